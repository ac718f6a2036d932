package com.milavia.taohua.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.banner.BannerImageLoader;
import app.ui.banner.OnBannerItemClickListener;
import app.widget.recycler.base.BaseRecyclerAdapter;

/**
 * The app's carousel: youth Banner paging over a plain RecyclerView adapter (one page per item of
 * the adapter), with a tap listener that gets the tapped item.
 */
public class Banner extends com.youth.banner.Banner {

    public RecyclerView.Adapter itemAdapter;
    public BannerImageLoader imageLoader;
    public OnBannerItemClickListener itemClickListener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the adapter's items as the banner's pages (in a loop). */
    public Banner setAdapter(RecyclerView.Adapter adapter) {
        this.itemAdapter = adapter;
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            positions.add(i);
        }
        super.setAdapter(new PageAdapter(positions));
        return this;
    }

    public Banner setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /** The item at a position of the adapter's list (its getData()), or null. */
    public Object getItem(int position) {
        return itemAdapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?, ?>) itemAdapter).getData().get(position) : null;
    }

    /** Pages are the adapter's positions; each is built and bound by the adapter itself. */
    public class PageAdapter extends BannerAdapter<Integer, RecyclerView.ViewHolder> {

        public PageAdapter(List<Integer> positions) {
            super(positions);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return itemAdapter.onCreateViewHolder(parent, itemAdapter.getItemViewType(0));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindView(@NonNull RecyclerView.ViewHolder holder, final Integer position, int pagePosition, int size) {
            itemAdapter.onBindViewHolder(holder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getItem(position), position);
                    }
                }
            });
        }
    }
}
