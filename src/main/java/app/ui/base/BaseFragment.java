/*
 * Shared fragment base offering one loading dialog at a time, a non-cancelable re-login dialog, an
 * HTML notice dialog that closes the activity, and a full-screen retry view laid over the activity
 * content. Back presses go to child fragments through BackPressHelper, and the loading dialog is
 * dismissed when the view is destroyed. onTouch consumes every event it receives.
 */
package app.ui.base;

import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.widget.RetryView;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class BaseFragment extends Fragment implements BackPressListener, View.OnTouchListener {

    /**
     * Holds the only live loading dialog; showLoadingDialog replaces it and hideLoadingDialog
     * clears it, so null means none is showing.
     */
    public QMUITipDialog loadingDialog = null;

    //重试后的回调，子类按需重写
    public void onRetry() {

    }

    //显示网络请求loading
    public void showLoadingDialog(String text) {
        // Dismissing the previous dialog first stops repeated calls from stacking several loading
        // dialogs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // getContext() is null when the fragment is not attached, so call this only while
        // attached.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(text);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //token过期或者是被其他设备登录
    public void showLoginExpiredDialog() {
        // Back and outside touches cannot close this dialog, so the confirm action is the only way
        // out.
        QMUIDialog.MessageDialogBuilder messageBuilder = new QMUIDialog.MessageDialogBuilder(getContext());
        messageBuilder.setMessage("登录信息过期,请重新登录");
        messageBuilder.setCancelable(false);
        messageBuilder.setCanceledOnTouchOutside(false);
        messageBuilder.addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE,
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                        // finish() only schedules destruction, so getActivity() still returns the
                        // activity for the login launch that follows.
                        getActivity().finish();
                        LoginActivity.startWithKickOut(getActivity(), false);
                    }
                });

        messageBuilder.create(R.style.MessageDialogTheme).show();
    }


    @Override
    public boolean onBackPressed() {
        // Returns true only when a child fragment or the child back stack took the press, so the
        // parent falls back otherwise.
        boolean handled = BackPressHelper.dispatchFragmentBack(this);
        if (!handled) {
            return false;
        }
        return true;
    }

    /**
     * Built like the expiry dialog, but the message is parsed as HTML and confirming only finishes
     * the activity, without opening login.
     */
    public void showHtmlDialog(String htmlMessage) {
        QMUIDialog.MessageDialogBuilder messageBuilder = new QMUIDialog.MessageDialogBuilder(getContext());
        messageBuilder.setTitle(R.string.common_all_hints);
        messageBuilder.setMessage(Html.fromHtml(htmlMessage));
        messageBuilder.setChangeAlphaForPressOrDisable(true);
        messageBuilder.setCancelable(false);
        messageBuilder.setCanceledOnTouchOutside(false);
        messageBuilder.addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        messageBuilder.create(R.style.MessageDialogTheme).show();
    }

    /**
     * Each call adds a new RetryView to the activity's content frame, matching its size and drawn
     * above the fragment's views.
     */
    public void showRetryView() {
        RetryView retryView = new RetryView(getContext());
        retryView.setFitsSystemWindows(true);
        retryView.setRetryCallBack(new RetryView.OnRetryListener() {
            @Override
            public void onRetry(RetryView v) {
                // The content frame is looked up again at click time, and only this view is
                // removed before onRetry runs.
                Window window = BaseFragment.this.getActivity().getWindow();
                FrameLayout decode = window.getDecorView().findViewById(android.R.id.content);
                decode.removeView(v);
                BaseFragment.this.onRetry();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        Window window = BaseFragment.this.getActivity().getWindow();
        FrameLayout decode = window.getDecorView().findViewById(android.R.id.content);
        decode.addView(retryView, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and the reference dropped here, so a later hideLoadingDialog()
        // has nothing to dismiss.
        hideLoadingDialog();
    }

    /**
     * Returning true marks every event as consumed, whatever the view or action.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //用来屏蔽后面可以滚动的布局
        return true;
    }
}
