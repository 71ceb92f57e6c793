/*
 * Empty OnLeftClick and OnRightClick bodies let subclasses override only the title-view clicks
 * they need.
 */
package com.jalmeto.view.titleView;

import android.view.View;

public abstract class OnViewClickImpl implements TitleView.OnViewClick {
    @Override
    public void OnLeftClick(View view) {

    }

    @Override
    public void OnRightClick(View view) {

    }
}
