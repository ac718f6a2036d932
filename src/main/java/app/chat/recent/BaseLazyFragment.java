/*
 * Base fragment that inflates its layout once per view lifetime, holds a subclass's lazyLoad back
 * until the fragment is reported visible, and offers two blocking dialogs that end the host
 * activity. setUserVisibleHint raises pendingLazyLoad and dispatchLazyLoad consumes it, so
 * lazyLoad runs at most once per switch to visible.
 */
package app.chat.recent;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public abstract class BaseLazyFragment extends Fragment {
    public View rootView;
    /**
     * Set when the fragment becomes visible and cleared after lazyLoad runs or when it is hidden;
     * dispatchLazyLoad acts only while it is true.
     */
    public boolean pendingLazyLoad;

    public abstract int getLayoutResId();

    public abstract void lazyLoad();

    public void showTipDialog(String tipInfo) {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setTitle(R.string.tip);
        // The message is parsed as HTML, so tags in tipInfo are rendered rather than shown as
        // text; with cancel and outside touch disabled, the single action is the only way to close
        // it.
        builder.setMessage(Html.fromHtml(tipInfo))
                .setChangeAlphaForPressOrDisable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.logout, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).create(R.style.MessageDialog)
                .show();
    }

    /**
     * Same non-cancelable pattern without a title; its action finishes the host activity and then
     * starts the login screen through LoginActivity.startWithKickOut.
     */
    public void showReLoginDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage(R.string.sso_tip_message);
        builder.setCancelable(false).
                setCanceledOnTouchOutside(false).
                addAction(0, R.string.logout, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        getActivity().finish();
                        LoginActivity.startWithKickOut(getActivity(), false);
                    }
                }).create(R.style.MessageDialog)
                .show();
    }

    public final void dispatchLazyLoad() {
        if (pendingLazyLoad) {
            // lazyLoad runs before the flag is cleared, so if it throws, the flag stays set and
            // the next dispatch tries again.
            lazyLoad();
            pendingLazyLoad = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        // A kept view may still sit in its previous container, and the framework cannot add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pendingLazyLoad = true;
            dispatchLazyLoad();
        } else {
            pendingLazyLoad = false;
        }
    }
}
