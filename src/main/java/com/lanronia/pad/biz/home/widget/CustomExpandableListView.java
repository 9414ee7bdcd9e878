/*
 * An expandable list that always measures to the full height of its rows rather than scrolling
 * inside a bounded height.
 */
package com.lanronia.pad.biz.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import org.jetbrains.annotations.Nullable;

public final class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(@Nullable Context context) {
        super(context);
    }

    public CustomExpandableListView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomExpandableListView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec passes through unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so the size must fit in 30 bits:
        // Integer.MAX_VALUE >> 2 is 536870911, the largest such value. With AT_MOST the list
        // measures its children against that bound and reports their summed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
