/*
 * Base dialog that, in onCreate, inflates the layout id returned by bindContentView, passes the
 * Window and then its LayoutParams to two hooks that do nothing here, and writes the params back
 * so subclass changes take effect. The one-argument constructor uses the BaseNoTitleDialog style.
 */
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.luck.picture.lib.R;

public abstract class AbsCommonDialog extends Dialog implements IDialogRecycle {

    /**
     * Assigned in onCreate, so it is null until the dialog is first created.
     */
    protected Context mContext;

    public AbsCommonDialog(Context context) {
        this(context, R.style.BaseNoTitleDialog);
    }

    public AbsCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        setContentView(bindContentView());

        // handle window
        Window window = getWindow();
        handleWindow(window);
        // handle params
        WindowManager.LayoutParams params = window.getAttributes();
        handleLayoutParams(params);
        window.setAttributes(params);
    }

    /**
     * handle window
     *
     * @param window {@link Window}
     */
    public void handleWindow(Window window) {

    }

    /**
     * handle params
     *
     * @param params {@link WindowManager.LayoutParams}
     */
    public void handleLayoutParams(WindowManager.LayoutParams params) {

    }

    public abstract int bindContentView();
}
