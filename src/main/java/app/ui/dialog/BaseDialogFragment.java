/*
 * Base for fragment dialogs. Layout and view binding happen in onCreateView, and window
 * adjustments happen in onActivityCreated, once the dialog window exists. Showing goes through a
 * guarded transaction so a given tag is added at most once, and both dismissing and showing
 * tolerate a host whose state is already saved.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.taohua.R;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Context hostContext;

    private View rootView;

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw if the host has already saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置对话框显示的属性
        Window window = getDialog().getWindow();
        // This runs after onCreateView, so subclasses can rely on configureWindow and
        // configureParams running after bindViews.
        configureWindow(window);
        final WindowManager.LayoutParams lp = window.getAttributes();
        configureParams(lp);
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        // The style must be set before the dialog is created, which is why it is applied here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomPopupStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId(), container);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (getView() instanceof ViewGroup) {
            ViewGroup rootContainer = (ViewGroup) getView();
            rootContainer.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // add the dialog only if no fragment with this tag is attached yet
        fragmentManager.executePendingTransactions();
        // Running pending transactions first lets an add that was committed but not yet executed
        // be found by its tag. As a result, two quick calls with the same tag add only one dialog.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // Allowing state loss avoids an exception when the host's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    protected abstract int layoutId();

    protected void bindViews(View view) {}

    protected void configureWindow(Window window) {}

    protected void configureParams(WindowManager.LayoutParams lp) {}

}
