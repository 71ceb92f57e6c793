package com.jalmeto.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * Shows one fragment per bottom navigation item in a container. Each tab's fragment is made
 * once, then detached and attached again as the tabs change.
 */
public class NavSelectHelper<T> {
    private final SparseArray<Tab<T>> tabs = new SparseArray<>();
    private final Context context;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private Tab<T> currentTab;

    public NavSelectHelper(Context context, @IdRes int containerId, FragmentManager fragmentManager,
                           OnTabChangedListener<T> listener) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public NavSelectHelper<T> add(int menuId, Tab<T> tab) {
        tabs.put(menuId, tab);
        return this;
    }

    /**
     * Shows the tab of the menu item; false when no tab was added for it.
     */
    public boolean performClickMenu(int menuId) {
        Tab<T> tab = tabs.get(menuId);
        if (tab == null) return false;
        if (tab != currentTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.detach(currentTab.fragment);
            }
            if (tab.fragment == null) {
                tab.fragment = Fragment.instantiate(context, tab.clx.getName(), null);
                ft.add(containerId, tab.fragment, tab.clx.getName());
            } else {
                ft.attach(tab.fragment);
            }
            ft.commit();
            currentTab = tab;
        }
        return true;
    }

    /**
     * Keeps every item's label shown and the items still (no shifting).
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }

    public static class Tab<T> {
        Class<?> clx;
        Fragment fragment;

        /** The extra (the tab's title) isn't kept: nothing reads it. */
        public Tab(Class<?> clx, T extra) {
            this.clx = clx;
        }
    }

    /** The caller's listener of tab changes; MainActivity hands in none, and none is called. */
    public interface OnTabChangedListener<T> {
    }
}
