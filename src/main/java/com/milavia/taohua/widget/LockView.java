package com.milavia.taohua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. The finger links dots; on release the drawn pattern is reported as the dot
 * numbers 1-9 in the order touched, e.g. "1235".
 */
public class LockView extends View {

    public interface OnDrawCompleteListener {
        void onPatternComplete(String password, boolean success);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private OnDrawCompleteListener listener;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#FF4081"));
        linePaint.setStrokeWidth(8f);
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int index) {
        float size = cellSize();
        float left = (getWidth() - size * 3) / 2f;
        return left + size * (index % 3) + size / 2f;
    }

    private float centerY(int index) {
        float size = cellSize();
        float top = (getHeight() - size * 3) / 2f;
        return top + size * (index / 3) + size / 2f;
    }

    /** The dot under a point, or -1. */
    private int dotAt(float x, float y) {
        float radius = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                drawing = true;
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(touchX, touchY);
                if (dot >= 0 && !selected.contains(dot)) {
                    selected.add(dot);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                StringBuilder password = new StringBuilder();
                for (int index : selected) {
                    password.append(index + 1);
                }
                selected.clear();
                invalidate();
                if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onPatternComplete(password.toString(), password.length() > 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 6f;
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(selected.contains(i) ? Color.parseColor("#FF4081") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(centerX(i), centerY(i), radius, dotPaint);
        }
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
