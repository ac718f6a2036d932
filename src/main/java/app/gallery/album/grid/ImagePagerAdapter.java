/*
 * Supplies ViewPager pages that each show one zoomable image from a list of ImgUrlBean entries.
 * instantiateItem builds a black FrameLayout holding a centred ZoomPhotoView, adds it to the
 * container, starts a Glide load and returns the frame as the page key. destroyItem removes that
 * same frame, and isViewFromObject matches the two by identity. A tap on any photo is forwarded to
 * the shared ViewClickListener.
 */
package app.gallery.album.grid;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.user.bean.ViewClickListener;
import app.widget.photo.OnPhotoTapListener;
import app.widget.photo.ZoomPhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.taohua.R;
import com.milavia.taohua.main.park.model.ImgUrlBean;

import java.util.ArrayList;
import java.util.List;

//缩放图片的PagerAdapter
public class ImagePagerAdapter extends PagerAdapter {
    public ViewClickListener tapListener;
    public List<ImgUrlBean> imgUrls;

    public ImagePagerAdapter(List<ImgUrlBean> imgUrls, ViewClickListener tapListener) {
        // The entries are copied into a new list, so later changes to the caller's list do not
        // change the pages.
        this.imgUrls = new ArrayList<>();
        this.imgUrls.addAll(imgUrls);
        this.tapListener = tapListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Null or non-View keys are ignored, which covers the null that instantiateItem returns
        // for an out-of-range position.
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }


    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An out-of-range position yields no page and adds nothing to the container.
        if (position >= imgUrls.size() ||  position < 0) return null;
        ImgUrlBean bean = imgUrls.get(position);
        //创建Framelayout view, 作为Adapter的View
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setBackgroundColor(Color.BLACK);
        // The page has to be added to the container here, because ViewPager does not add the
        // returned object itself.
        container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //创建布局参数, FrameLayout的子view居中显示
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        ZoomPhotoView photoView = new ZoomPhotoView(container.getContext());
        frameLayout.addView(photoView, flp);
        // 加载大图
        if (container.getContext() != null) {
            // Load priority runs in three steps. First comes the original image, with the
            // thumbnail as a preview while it loads. Next comes the thumbnail alone, and last the
            // placeholder drawable when both URLs are empty. None of these loads is written to the
            // disk cache.
            if (!TextUtils.isEmpty(bean.getOrigImg())) {
                RequestBuilder<Drawable> builder = Glide.with(container.getContext()).load(bean.getOrigImg());
                builder.thumbnail(Glide.with(container.getContext()).load(bean.getThumbImg()));
                builder.placeholder(R.drawable.ic_stat_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            } else if (!TextUtils.isEmpty(bean.getThumbImg())) {
                Glide.with(container.getContext()).load(bean.getThumbImg()).placeholder(R.drawable.ic_stat_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            } else {
                Glide.with(container.getContext()).load(R.drawable.ic_stat_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            }
        }
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // The listener receives the tapped image view; the tap coordinates are dropped.
                if (tapListener != null) {
                    tapListener.onClick(view);
                }
            }
        });
        return frameLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the very view it added.
        return view == object;
    }
}
