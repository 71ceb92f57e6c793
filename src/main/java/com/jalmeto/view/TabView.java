package com.jalmeto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.R;

/**
 * A clickable icon with a label under it (app:tabPic, app:tabText).
 */
public class TabView extends LinearLayout {
    private ImageView ivTabPic;
    private TextView tvTabText;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        ivTabPic = (ImageView) findViewById(R.id.iv_tab_pic);
        tvTabText = (TextView) findViewById(R.id.tv_tab_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        int pic = a.getResourceId(R.styleable.TabView_tabPic, 0);
        if (pic != 0) ivTabPic.setImageResource(pic);
        tvTabText.setText(a.getString(R.styleable.TabView_tabText));
        a.recycle();
    }

    public ImageView getTabPic() {
        return ivTabPic;
    }

    public TextView getTabText() {
        return tvTabText;
    }

    public void setTabText(String text) {
        tvTabText.setText(text);
    }
}
