/*
 * Feeds a FragmentPagerAdapter from a title array. The array's length gives the page count, and
 * each position gives the title. Subclasses build each page's fragment.
 */
package com.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per title; the pages are made by createChildFragment.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titleArr;

    public BaseFragmentPagerAdapter(FragmentManager fm, CharSequence[] titleArr) {
        super(fm);
        this.titleArr = titleArr;
    }

    public abstract Fragment createChildFragment(int position);

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its manager holds no fragment for that
        // position yet, so each call should return a new fragment.
        return createChildFragment(position);
    }

    @Override
    public int getCount() {
        return titleArr.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArr[position];
    }
}
