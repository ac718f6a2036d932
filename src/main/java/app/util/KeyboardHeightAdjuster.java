/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so the view
 * shrinks when the soft keyboard covers part of the window. The constructor registers a global
 * layout listener that performs this on every layout pass. The listener holds the instance, so
 * attach needs no reference kept.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardHeightAdjuster {

    public ViewGroup.LayoutParams layoutParams;

    public View view;

    public int lastHeight;

    public KeyboardHeightAdjuster(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 视图高度跟随窗口可见区域的底部
                applyHeight(readVisibleBottom());
            }
        });
        // The view must already have layout params. The listener only fires on a later layout
        // pass, by which time this field has been set.
        layoutParams = this.view.getLayoutParams();
    }

    public static void attach(View view) {
        new KeyboardHeightAdjuster(view);
    }

    public final void applyHeight(int height) {
        // lastHeight starts at 0. Skipping unchanged heights avoids a requestLayout that would
        // trigger this listener again on every pass.
        if (height != lastHeight) {
            layoutParams.height = height;
            view.requestLayout();
            lastHeight = height;
        }
    }

    public final int readVisibleBottom() {
        final Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
