package app.profile.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.milavia.taohua.R;

/**
 * Bottom-sheet content with delete and report buttons. Both clicks go to the listener along with
 * the sheet captured in onCreateContentView.
 */
public class DynamicMoreSheet extends QMUIBottomSheetBaseBuilder<DynamicMoreSheet> implements View.OnClickListener {

    public MoreActionListener listener;
    public ImageView deleteButton;
    public ImageView reportButton;
    public QMUIBottomSheet sheet;
    public boolean publishMode;
    public DynamicMoreSheet(Context context) {
        super(context);
    }

    public DynamicMoreSheet setListener(MoreActionListener l) {
        this.listener = l;
        return this;
    }
    /** In publish mode the two buttons offer a program (delete slot) and a post (report slot). */
    public DynamicMoreSheet setPublishMode(boolean publishMode) {
        this.publishMode = publishMode;
        return this;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet actionSheet, QMUIBottomSheetRootLayout qmuiBottomSheetRootLayout, Context context) {
        // Kept so that clicks can pass it on; it stays null until onCreateContentView runs.
        this.sheet = actionSheet;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_more, null);
        deleteButton = v.findViewById(R.id.layout_dynamic_more_delete_btn);
        reportButton = v.findViewById(R.id.layout_dynamic_more_report_btn);
        if (publishMode) {
            deleteButton.setImageResource(R.drawable.ic_release_program);
            reportButton.setImageResource(R.drawable.ic_release_dynamic);
        }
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

        void onDeleteClick(QMUIBottomSheet actionSheet);

        void onReportClick(QMUIBottomSheet actionSheet);
    }
}
