/*
 * Base for framework dialogs. In onCreate it sets the subclass layout, then lets subclasses adjust
 * the window and its layout attributes through two hooks that do nothing by default. Dialogs use
 * the bottom popup theme unless a theme is passed in.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.BottomPopupStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        setContentView(layoutId());

        Window window = getWindow();
        configureWindow(window);

        // The hook edits the attributes, and setAttributes writes them back so the window applies
        // the changes.
        WindowManager.LayoutParams lp = window.getAttributes();
        configureParams(lp);
        window.setAttributes(lp);

    }

    protected abstract int layoutId();

    protected void configureWindow(Window window) {}

    protected void configureParams(WindowManager.LayoutParams lp) {}

}
