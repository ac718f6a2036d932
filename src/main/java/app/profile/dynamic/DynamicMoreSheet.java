package app.profile.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.milavia.taohua.R;

import e.s.a.q.c.c_2;

/**
 * Bottom-sheet content with delete and report buttons. Both clicks go to the listener along with
 * the sheet captured in d.
 */
public class DynamicMoreSheet extends c_2<DynamicMoreSheet> implements View.OnClickListener {

    public MoreActionListener listener;
    public ImageView deleteButton;
    public ImageView reportButton;
    public e.s.a.q.c.b sheet;
    public DynamicMoreSheet(Context context) {
        super(context);
    }

    public DynamicMoreSheet setListener(MoreActionListener l) {
        this.listener = l;
        return this;
    }
    @Override
    public View d(e.s.a.q.c.b actionSheet, QMUIBottomSheetRootLayout qmuiBottomSheetRootLayout, Context context) {
        // Kept so that clicks can pass it on; it stays null until d runs.
        this.sheet = actionSheet;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_more, null);
        deleteButton = v.findViewById(R.id.layout_dynamic_more_delete_btn);
        reportButton = v.findViewById(R.id.layout_dynamic_more_report_btn);
        reportButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing.
        if (listener == null) {
            return;
        }

        if (view.getId() == R.id.layout_dynamic_more_delete_btn) {
            listener.onDeleteClick(sheet);
        } else if (view.getId() == R.id.layout_dynamic_more_report_btn) {
            listener.onReportClick(sheet);
        }
    }

    public interface MoreActionListener {

        void onDeleteClick(e.s.a.q.c.b actionSheet);

        void onReportClick(e.s.a.q.c.b actionSheet);
    }
}
