package com.jalmeto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.R;

/**
 * A settings row: a label on the left (app:leftText), a value or a view such as a Switch on
 * the right.
 */
public class ItemView extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;
    private FrameLayout flRight;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        setClickable(true);
        if (getBackground() == null) setBackgroundResource(R.drawable.bg_item);
        LayoutInflater.from(context).inflate(R.layout.view_item, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        flRight = (FrameLayout) findViewById(R.id.fl_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        tvLeft.setText(a.getString(R.styleable.ItemView_leftText));
        a.recycle();
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * Puts view at the right end, in place of any view added before.
     */
    public void addRightView(View view) {
        flRight.removeAllViews();
        flRight.addView(view);
    }

    public View getRightView() {
        return flRight.getChildCount() > 0 ? flRight.getChildAt(0) : null;
    }
}
