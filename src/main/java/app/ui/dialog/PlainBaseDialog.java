/*
 * Base for framework dialogs that sets the subclass layout in onCreate. It then lets subclasses
 * adjust the window and its layout attributes through two hooks that do nothing by default. Unlike
 * BaseDialog, it keeps no context field.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

public abstract class PlainBaseDialog extends Dialog {

    public PlainBaseDialog(Context context) {
        this(context, R.style.BottomPopupStyle);
    }

    public PlainBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext();

        setContentView(layoutId());

        Window window = getWindow();
        configureWindow(window);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Changes made in the hook take effect when setAttributes writes them back.
        configureParams(lp);
        window.setAttributes(lp);

    }

    protected abstract int layoutId();

    protected void configureWindow(Window window) {}

    protected void configureParams(WindowManager.LayoutParams lp) {}
}
