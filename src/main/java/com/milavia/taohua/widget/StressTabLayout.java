package com.milavia.taohua.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that stresses the selected tab: the texts in its view (the custom view when it has
 * one) turn bold, and back to normal when another tab is selected.
 */
public class StressTabLayout extends TabLayout {

    public StressTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                stress(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                stress(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    private void stress(Tab tab, boolean selected) {
        setTypeface(tab.getCustomView() != null ? tab.getCustomView() : tab.view, selected);
    }

    private void setTypeface(View view, boolean bold) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), bold);
            }
        }
    }
}
