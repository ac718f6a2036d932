package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util.ScreenUtils;

/**
 * A popup shown beside an anchor view. The subclass gives its layout, binds its views (already in
 * the constructor, so they can be set up before showAt) and its size as shares of the screen,
 * 0 for wrap content. A touch outside closes it.
 */
public abstract class AnchorPopup extends PopupWindow {

    public enum AnchorPosition {
        // Below the anchor, its left edges lined up.
        BOTTOM_LEFT
    }

    protected Context context;

    public AnchorPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(layoutId(), null);
        setContentView(view);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        setWidth(getWidthRatio() > 0 ? (int) (dm.widthPixels * getWidthRatio()) : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(getHeightRatio() > 0 ? (int) (dm.heightPixels * getHeightRatio()) : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        bindViews(view);
    }

    protected abstract int layoutId();

    protected abstract void bindViews(View view);

    protected abstract double getWidthRatio();

    protected abstract double getHeightRatio();

    public void showAt(View anchor, AnchorPosition position, int xOffset, int yOffset) {
        switch (position) {
            case BOTTOM_LEFT:
                showAsDropDown(anchor, xOffset, yOffset, Gravity.START);
                break;
        }
    }
}
