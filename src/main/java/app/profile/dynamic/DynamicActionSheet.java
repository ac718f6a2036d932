/*
 * Shows a small anchored popup with one action row whose text and icon switch between delete and
 * report through updateForOwnership. A tap on that row calls the registered ActionClickListener,
 * if one is set, and then always dismisses the popup.
 */
package app.profile.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.dialog.AnchorPopup;

public class DynamicActionSheet extends AnchorPopup implements View.OnClickListener {

    public ActionClickListener listener;

    public TextView actionText;

    public DynamicActionSheet(Context context) {
        super(context);
    }


    @Override
    public int layoutId() {
        return R.layout.layout_dynamic_actions;
    }

    @Override
    public double getWidthRatio() {
        return 0.0;
    }

    @Override
    public double getHeightRatio() {
        return 0.0;
    }

    @Override
    public void bindViews(View v) {
        actionText = v.findViewById(R.id.layout_dynamic_actions_action);
        // The popup itself is the click handler, so onClick has to filter by view id.
        actionText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_dynamic_actions_action) {
            if (listener != null) {
                listener.onActionClick();
            }
            dismiss();
        }
    }

    public interface ActionClickListener {

        void onActionClick();
    }

    public void setListener(ActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Relies on actionText, which is assigned in bindViews, so calling this before bindViews
     * dereferences null. The owner gets the delete label ("delete this post") and delete icon;
     * anyone else gets the report label and report icon.
     */
    public void updateForOwnership(boolean isOwner) {
        if (isOwner) {
            actionText.setText("删除该条动态");
            actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_delete, 0, 0, 0);
        } else {
            actionText.setText("举报该条动态");
            actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_report, 0, 0, 0);
        }
    }
}
