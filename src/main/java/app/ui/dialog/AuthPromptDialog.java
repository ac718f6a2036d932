/*
 * Shows a prompt fragment dialog at 95% of the screen width with two buttons, and both buttons
 * close it. The submit button also opens AuthCancelActivity from the host activity, while the
 * cancel button only dismisses. bindViews looks up and wires the views, and onClick routes each
 * click by view id.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

import com.milavia.taohua.main.me.ui.AuthCancelActivity;

public class AuthPromptDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView confirmView;
    public TextView cancelView;

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        // The width is a fraction of the display width, truncated to int: on a 1080 px wide
        // screen, 1080 × 0.95 gives 1026 px.
        params.width = (int) ((double) dm.widthPixels * 0.95);
    }

    @Override
    public int layoutId() {
        return R.layout.d_auth_prompt;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.cancelView) {
            this.dismiss();
            /* 跳转认证 */
        } else if (id == R.id.submitView) {
            this.dismiss();
            // The activity start receives the fragment's host activity, read right after dismiss
            // is requested.
            AuthCancelActivity.start(this.getActivity());
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        this.confirmView = view.findViewById(R.id.submitView);
        this.cancelView = view.findViewById(R.id.cancelView);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }
}
