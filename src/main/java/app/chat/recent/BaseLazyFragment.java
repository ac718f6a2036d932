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

import e.s.a.q.c.h_2;
import e.s.a.q.c.i_2;

public abstract class BaseLazyFragment extends Fragment {
    public View rootView;
    public boolean pendingLazyLoad;

    public abstract int getLayoutResId();

    public abstract void lazyLoad();

    public void showTipDialog(String tipInfo) {
        final h_2.a builder = new h_2.a(getContext());
        builder.c(R.string.tip);
        builder.a(Html.fromHtml(tipInfo))
                .c(true)
                .b(false)
                .a(false)
                .a(0, R.string.logout, 0, new i_2.b() {
                    @Override
                    public void a(h_2 dialog, int index) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).a(R.style.MessageDialog)
                .show();
    }

    public void showReLoginDialog() {
        h_2.a builder = new h_2.a(getContext());
        builder.d(R.string.sso_tip_message);
        builder.b(false).
                a(false).
                a(0, R.string.logout, 0, new i_2.b() {
                    @Override
                    public void a(h_2 dialog, int index) {
                        dialog.dismiss();
                        getActivity().finish();
                        LoginActivity.startWithKickOut(getActivity(), false);
                    }
                }).a(R.style.MessageDialog)
                .show();
    }

    public final void dispatchLazyLoad() {
        if (pendingLazyLoad) {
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
