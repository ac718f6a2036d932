package com.milavia.taohua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from the centre and fade, one after another, while started (a "calling"
 * or "recording" ripple). start() begins the animation, stop() ends it and clears the rings.
 */
public class DiffuseView extends View {

    /** A new ring starts each time the newest one has grown by this fraction of the radius. */
    private static final float RING_GAP = 0.33f;
    private static final float STEP = 0.02f;
    private static final long FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Each ring's size, 0 (centre) to 1 (edge). */
    private final List<Float> rings = new ArrayList<>();
    private boolean running;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6A9A);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        running = true;
        if (rings.isEmpty()) {
            rings.add(0f);
        }
        invalidate();
    }

    public void stop() {
        running = false;
        rings.clear();
        invalidate();
    }

    public boolean isDiffuse() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = rings.size() - 1; i >= 0; i--) {
            float size = rings.get(i);
            paint.setAlpha((int) (255 * (1 - size)));
            canvas.drawCircle(cx, cy, maxRadius * size, paint);
            if (running) {
                size += STEP;
                if (size >= 1f) {
                    rings.remove(i);
                } else {
                    rings.set(i, size);
                }
            }
        }
        if (running) {
            if (rings.isEmpty() || rings.get(rings.size() - 1) >= RING_GAP) {
                rings.add(0f);
            }
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
