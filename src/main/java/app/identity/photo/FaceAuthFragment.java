/*
 * Supplies the authentication layout resource to the lazy base fragment and adds no loading, no
 * input handling and no state of its own.
 */
package app.identity.photo;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.chat.recent.BaseLazyFragment;

public class FaceAuthFragment extends BaseLazyFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.user_authentication_fragment_layout;
    }

    @Override
    public void lazyLoad() {
    }

    public static FaceAuthFragment newInstance() {
        return new FaceAuthFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
