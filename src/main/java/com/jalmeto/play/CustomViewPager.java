package com.jalmeto.play;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only when there is another page to go to, so with a single page a
 * one-finger drag stays with the page (PlayLayout turns it into PTZ).
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when a drag pages: there is more than one page.
     */
    public boolean isCanScroll() {
        return getAdapter() != null && getAdapter().getCount() > 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll() && super.onTouchEvent(ev);
    }
}
