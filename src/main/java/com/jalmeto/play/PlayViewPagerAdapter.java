/*
 * Serves a fixed array of ready-made pages to a ViewPager; each page view is also the key object
 * the pager tracks, so nothing is inflated per position.
 */
package com.jalmeto.play;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * One page per layout of video windows.
 */
public class PlayViewPagerAdapter extends PagerAdapter {
    private final RelativeLayout[] pages;

    public PlayViewPagerAdapter(RelativeLayout[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout page = pages[position];
        // The pager can ask for a page that is still attached somewhere, and addView throws for a
        // view that already has a parent, so it is detached first.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
