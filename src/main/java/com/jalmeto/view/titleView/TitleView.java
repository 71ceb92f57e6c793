package com.jalmeto.view.titleView;

import android.view.View;

/**
 * Title bar clicks (see OnViewClickImpl).
 */
public class TitleView {

    public interface OnViewClick {
        void OnLeftClick(View view);

        void OnRightClick(View view);
    }
}
