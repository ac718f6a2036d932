package com.milavia.taohua.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the app's lists. It lays its rows out in a vertical list until a caller sets
 * another layout manager. When it is scrolled to its end while more pages exist (setHasMore), it
 * asks its OnLoadMoreListener for the next page, once per scroll to the end.
 */
public class LMRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore;

    public LMRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && loadMoreListener != null && (dy > 0 || dx > 0)
                        && !canScrollVertically(1) && !canScrollHorizontally(1)) {
                    // Cleared until the page arrives and the caller sets it again.
                    hasMore = false;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
