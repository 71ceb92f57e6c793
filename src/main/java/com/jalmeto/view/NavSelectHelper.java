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
    private final OnTabChangedListener<T> listener;
    private Tab<T> currentTab;

    public NavSelectHelper(Context context, @IdRes int containerId, FragmentManager fragmentManager,
                           OnTabChangedListener<T> listener) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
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
            Tab<T> oldTab = currentTab;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (oldTab != null && oldTab.fragment != null) {
                ft.detach(oldTab.fragment);
            }
            if (tab.fragment == null) {
                tab.fragment = Fragment.instantiate(context, tab.clx.getName(), null);
                ft.add(containerId, tab.fragment, tab.clx.getName());
            } else {
                ft.attach(tab.fragment);
            }
            ft.commit();
            currentTab = tab;
            if (listener != null) listener.onTabChanged(tab, oldTab);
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
        public T extra;
        Fragment fragment;

        public Tab(Class<?> clx, T extra) {
            this.clx = clx;
            this.extra = extra;
        }
    }

    public interface OnTabChangedListener<T> {
        void onTabChanged(Tab<T> newTab, Tab<T> oldTab);
    }
}
