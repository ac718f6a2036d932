package com.milavia.taohua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A FloatingActionButton that can be dragged within its parent; a touch that does not move past
 * the touch slop is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    private boolean dragging;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                dragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    // The press state and the pending click are dropped once the button moves.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    View parent = (View) getParent();
                    float x = Math.max(0, Math.min(event.getRawX() + offsetX, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(event.getRawY() + offsetY, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                if (dragging) {
                    return true;
                }
                return super.onTouchEvent(event);
        }
    }
}
