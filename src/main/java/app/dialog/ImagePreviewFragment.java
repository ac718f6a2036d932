/*
 * Shows a full-screen pager of images taken from the "urls" argument, with a "current/total"
 * counter. The click listener is handed to ImagePagerAdapter, so a tap it reports closes the
 * preview, as does back press. The counter is hidden when there are fewer than two images.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.milavia.taohua.main.park.model.ImgUrlBean;

import app.ui.base.BaseFragment;
import app.user.bean.ViewClickListener;
import app.gallery.album.grid.ImagePagerAdapter;

import java.util.ArrayList;

public class ImagePreviewFragment extends BaseFragment {
    private ViewPager viewPager;
    private TextView pageCounter;

    /**
     * Read from the "urls" argument in onCreateView before initViews builds the adapter from it.
     */
    private ArrayList<ImgUrlBean> imageUrls;
    private ImagePagerAdapter previewAdapter;

    private void closeFragment(){
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        closeFragment();

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        imageUrls = bundle.getParcelableArrayList("urls");

        View contentView = LayoutInflater.from(getActivity()).inflate(2131493086,null);

        initViews(contentView);

        // A clickable root consumes touches so they do not reach the screen underneath the
        // preview.
        contentView.setClickable(true);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static ImagePreviewFragment newInstance(ArrayList<ImgUrlBean> imageUrls){
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("urls",imageUrls);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Passed to ImagePagerAdapter, which decides which views call it; each call removes the
     * preview.
     */
    ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            //关闭预览，回到之前的页面
            closeFragment();
        }
    };
    public void initViews(View contentView){
        viewPager = contentView.findViewById(2131296681);
        pageCounter = contentView.findViewById(2131296680);

        previewAdapter = new ImagePagerAdapter(imageUrls,clickListener);
        viewPager.setAdapter(previewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = viewPager.getAdapter().getCount();
                pageCounter.setText((position+1)+"/"+count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With zero or one image the counter stays hidden. Otherwise it starts at "1/N" by hand,
        // since onPageSelected does not fire for the first page.
        if (imageUrls.size() < 2){
            pageCounter.setVisibility(View.GONE);
        }else {
            int count = viewPager.getAdapter().getCount();
            pageCounter.setText(1+"/"+count);
        }

    }
}
