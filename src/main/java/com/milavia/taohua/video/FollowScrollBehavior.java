/*
 * Makes a LinearLayout inside a CoordinatorLayout follow a NestedScrollView. The coordinator links
 * the two through layoutDependsOn, then calls onDependentViewChanged each time the scroll view
 * changes.
 */
package com.milavia.taohua.video;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class FollowScrollBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (dependency instanceof NestedScrollView) {
            // The translation equals the scroll offset, so 120 px scrolled moves the child down
            // 120 px.
            child.setTranslationY(dependency.getScrollY());
        }
        return true;
    }
}
