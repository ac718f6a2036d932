/*
 * Builds a dialog body that shows one string with a copy button or, in private mode, a fixed
 * notice with the button hidden. Callers chain showText or setPrivate before the dialog is shown.
 * onCreateContent then keeps the dialog's context, inflates the layout and lets findViews bind it
 * for the current mode. A click copies the text and shows a toast only when the text is non-empty
 * and the copy succeeded.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class CopyableTextItem extends QMUIDialogBuilder<CopyableTextItem> {
    public String text;
    public boolean privateMode;
    public TextView titleView;
    public TextView copyButton;
    public int layoutId = R.layout.dialog_copyable_text_item;
    public Context context;

    public CopyableTextItem(Context context) {
        super(context);
    }

    /**
     * This also clears private mode, so order matters: setPrivate after showText gives a private
     * item, but showText after setPrivate does not.
     */
    public CopyableTextItem showText(String text) {
        this.text = text;
        privateMode = false;
        return this;
    }

    public CopyableTextItem setPrivate() {
        this.privateMode = true;
        return this;
    }

    public final void findViews(View view) {
        titleView = view.findViewById(R.id.title_view);
        copyButton = view.findViewById(R.id.copy_button);
        // Read once when the view is built, so mode and text must be set before onCreateContent() runs.
        if (privateMode) {
            titleView.setText("请通过私聊向我索取");
            copyButton.setVisibility(View.GONE);
        } else {
            titleView.setText(text);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(text) && copyToClipboard(text)) {
                        ToastUtils2.makeText(context, "复制成功", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        // The context is stored before findViews so that the click handler and copyToClipboard
        // have one; until then the field is null.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        findViews(view);
        return view;
    }

    /**
     * Any exception, including one from a null context or clipboard service, is caught and
     * returned as false, so the click shows no toast.
     */
    public final boolean copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
