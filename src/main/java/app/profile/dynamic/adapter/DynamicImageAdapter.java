/*
 * Adapts a list of ContentLink items into a RecyclerView of plain ImageViews, one per item. Each
 * view fills its parent and is centre-cropped. Glide loads item.img into the view, tied to the
 * given fragment's lifecycle, and only while that fragment has an activity.
 */
package app.profile.dynamic.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.program.model.ContentLink;
import app.widget.recycler.base.BaseRecyclerAdapter;

import java.util.List;

public class DynamicImageAdapter extends BaseRecyclerAdapter<ContentLink, DynamicImageAdapter.ImageViewHolder> {

    /**
     * Used as the Glide lifecycle owner. It may be null, in which case no image is ever loaded.
     */
    private Fragment fragment;

    /**
     * 构造函数
     *
     * @param data
     */
    public DynamicImageAdapter(final List<ContentLink> data, Fragment fragment) {
        // BaseRecyclerAdapter holds the list and passes each item into the four-argument
        // onBindViewHolder.
        super(data);
        this.fragment = fragment;
    }

    /**
     * 创建铺满父布局的图片
     */
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT on both axes makes each image take the cell size that the parent layout
        // gives it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new DynamicImageAdapter.ImageViewHolder(imageView);
    }

    /**
     * 绑定view和数据
     *
     * @param holder
     * @param item
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @NonNull ContentLink item, int position, int itemType) {
        try {
            // Skips the load when the fragment is missing or has no activity, because
            // Glide.with(fragment) rejects a fragment that is not attached.
            if (fragment != null && fragment.getActivity() != null) {
                // Any exception from the load is dropped, and the cell keeps whatever image it
                // last showed.
                Glide.with(fragment).load(item.img).into(holder.imageView);
            }
        } catch (Exception e) {
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
