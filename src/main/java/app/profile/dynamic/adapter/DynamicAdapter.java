/*
 * Binds paged posts to RecyclerView rows, with an optional banner row at position 0. The banner
 * row exists only when bannerMode is 1 and the banner list is not empty. getItemCount,
 * onBindViewHolder and the observer wrappers all shift by one in that case. This lets the paged
 * list and its callers keep using post indices while the RecyclerView sees row positions. Rows are
 * matched by id and redrawn when the items are not equal.
 */
package app.profile.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.station.model.DynamicItem;

import app.program.model.ContentLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdapter extends PagedListAdapter<DynamicItem, RecyclerView.ViewHolder> {
    /**
     * Handed to every view holder for navigation and image loading.
     */
    public Fragment fragment;

    // 1: banner shown as the first list item
    public int bannerMode;

    /**
     * Starts empty, so no banner row appears until setBanners supplies a non-empty list.
     */
    public List<ContentLink> banners = new ArrayList<>();

    public DynamicAdapter(Fragment fragment, int bannerMode) {
        super(DIFF_CALLBACK);
        this.fragment = fragment;
        this.bannerMode = bannerMode;
    }

    /**
     * A full refresh is needed because adding or removing the banner row moves every post by one
     * position.
     */
    public void setBanners(List<ContentLink> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Example: in mode 1, ten loaded posts and a non-empty banner list give 11 rows; without
     * banners they give 10.
     */
    @Override
    public int getItemCount() {
        // The banner row comes on top of the posts.
        return super.getItemCount() + (getItemViewType(0) == 0 ? 1 : 0);
    }

    /**
     * Each observer's wrapper. The paged list and the fragment notify by post index, so every
     * position is moved down past the banner row on its way to the RecyclerView.
     */
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> observers = new HashMap<>();

    /**
     * Each observer the RecyclerView registers is wrapped and remembered, so unregistering it
     * later removes the wrapper that was actually registered.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull final RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver wrapper = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change carries no positions, so it passes through unchanged.
                observer.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with the banner row, a change at post index 2 reaches the RecyclerView
                // as row 3.
                observer.onItemRangeChanged(positionStart + (getItemViewType(0) == 0 ? 1 : 0), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                observer.onItemRangeChanged(positionStart + (getItemViewType(0) == 0 ? 1 : 0), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                observer.onItemRangeInserted(positionStart + (getItemViewType(0) == 0 ? 1 : 0), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                observer.onItemRangeRemoved(positionStart + (getItemViewType(0) == 0 ? 1 : 0), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends of a move shift by the same offset.
                int offset = getItemViewType(0) == 0 ? 1 : 0;
                observer.onItemRangeMoved(fromPosition + offset, toPosition + offset, itemCount);
            }
        };
        observers.put(observer, wrapper);
        super.registerAdapterDataObserver(wrapper);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Looks up the wrapper stored at registration and unregisters that.
        super.unregisterAdapterDataObserver(observers.remove(observer));
    }

    public void updateItems(List<DynamicItem> item) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be the banner. Every other row is a post, and so is every row outside
        // mode 1 or without banners.
        if (1 == bannerMode && banners.size() > 0 && position == 0) {
            return 0;//banner item
        }
        return 1;//normal item
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            BannerViewHolder holder = (BannerViewHolder) viewholder;
            holder.bindBanners(fragment, banners);
        } else if (type == 1) {
            if (1 == bannerMode) {

                if (banners.size() > 0) {
                    // 0 is have banner entity
                    DynamicItem item = getItem(position - 1);
                    ((StationDynamicViewHolder) viewholder).bind(item);
                } else {

                    // Without banners, the row position and the post index are the same.
                    DynamicItem item = getItem(position);

                    ((StationDynamicViewHolder) viewholder).bind(item);

                }

            } else {

                // Outside banner mode, the row position and the post index are the same.
                DynamicItem item = getItem(position);

                ((StationDynamicViewHolder) viewholder).bind(item);

            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 gets the banner layout, and any other type gets a post row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_banner, parent, false);
            return new BannerViewHolder(view, fragment);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_dynamic, parent, false);
            return new StationDynamicViewHolder(view, fragment);
        }
    }

    /**
     * DiffUtil recyclerView组件需要使用的工具类
     */
    public static final DiffUtil.ItemCallback<DynamicItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicItem>() {
        @Override
        public boolean areItemsTheSame(DynamicItem oldItem, DynamicItem newItem) {
            // The same id means the same post, so the diff can update the row instead of removing
            // and inserting it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(DynamicItem oldItem, DynamicItem newItem) {
            // Contents count as the same only when the items are equal, so a changed post from a
            // refreshed page is redrawn. In-place changes need notifyItemChanged, as the fragment
            // does for burned media.
            return oldItem.equals(newItem);
        }
    };
}
