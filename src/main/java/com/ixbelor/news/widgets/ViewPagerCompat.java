/*
 * Returns false from both touch methods while noScroll is set, so the pager neither intercepts nor
 * handles swipes and the touches stay with its children.
 */
package com.ixbelor.news.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem (e.g. from tabs) still works.
 */
public class ViewPagerCompat extends ViewPager {
    /**
     * False by default, so paging by swipe stays on until setNoScroll(true) is called.
     */
    private boolean noScroll;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
