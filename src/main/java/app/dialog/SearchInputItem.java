/*
 * Supplies a dialog body holding a single text input. onCreateContent inflates layoutId into the
 * dialog content, and findViews keeps the input so callers can read it through getEditText.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.milavia.taohua.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

/**
 * Dialog item with one text input. editText stays null until onCreateContent() inflates the view.
 */
public class SearchInputItem extends QMUIDialogBuilder<SearchInputItem> {
    public EditText editText;
    public int layoutId = R.layout.dialog_search_input_item;

    public SearchInputItem(Context context) {
        super(context);
    }

    @Override
    public View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        findViews(view);
        return view;
    }

    /**
     * The layout must contain message_input_view; otherwise editText, and so getEditText, stays
     * null.
     */
    public final void findViews(View view) {
        editText = view.findViewById(R.id.message_input_view);
    }

    public EditText getEditText() {
        return editText;
    }
}
