package com.milavia.taohua.widget.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import app.ui.banner.BannerImageLoader;
import app.ui.banner.OnBannerItemClickListener;
import app.widget.recycler.base.BaseRecyclerAdapter;

/**
 * A carousel: the adapter's pages in a horizontal pager that moves on to the next page every loop
 * time once started, back to the first after the last, with rounded corners and a listener told
 * which page was tapped.
 */
public class Banner extends FrameLayout {

    public ViewPager2 pager;
    public BaseRecyclerAdapter<?, ?> adapter;
    public BannerImageLoader imageLoader;
    public OnBannerItemClickListener listener;
    public long loopTime = 3000L;
    public int scrollTime = 800;
    public float bannerRound;
    public boolean started;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (!started || count <= 1) {
                return;
            }
            int next = (pager.getCurrentItem() + 1) % count;
            if (next == 0 || pager.getWidth() == 0 || !pager.beginFakeDrag()) {
                pager.setCurrentItem(next, next != 0);
            } else {
                slideToNext();
            }
            handler.postDelayed(this, loopTime);
        }
    };

    /** Drags the pager one page width to the left over the scroll time. */
    public final void slideToNext() {
        final int width = pager.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(scrollTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int dragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                pager.fakeDragBy(-(value - dragged));
                dragged = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pager.endFakeDrag();
            }
        });
        animator.start();
    }

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = pages.getChildAdapterPosition(v);
                        List<?> data = adapter == null ? null : adapter.getData();
                        if (listener != null && data != null && position >= 0 && position < data.size()) {
                            listener.onItemClick(data.get(position), position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public Banner setAdapter(BaseRecyclerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    public Banner setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Rounds the banner's corners by the given radius in dp. */
    public Banner setBannerRound(float radius) {
        this.bannerRound = radius * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), bannerRound);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        restart();
        return this;
    }

    /** The duration of one page change, in ms. */
    public Banner setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerItemClickListener<?> listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the loop over the pages. */
    public Banner start() {
        started = true;
        restart();
        return this;
    }

    public final void restart() {
        handler.removeCallbacks(loopTask);
        if (started) {
            handler.postDelayed(loopTask, loopTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }
}
