/*
 * A horizontal bar, inflated from view_edit, whose three buttons (select all, reset, delete) all
 * go through one onClick that forwards each click to a single caller-supplied listener by button
 * id.
 */
package com.jalmeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeto.R;

/**
 * The bottom bar of edit mode: select all, reset (select none), delete. Hidden until show().
 */
public class EditView extends LinearLayout implements View.OnClickListener {
    /**
     * Only one listener is held, so addOnClickListener replaces any listener set before rather
     * than adding another.
     */
    private OnClickListener mListener;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit, this, true);
        findViewById(R.id.bt_select_all).setOnClickListener(this);
        findViewById(R.id.bt_reset).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
        // Starts gone, so the bar takes no layout space until show() makes it visible.
        setVisibility(GONE);
    }

    public void addOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before any listener is set are dropped.
        if (mListener == null) return;
        int id = v.getId();
        if (id == R.id.bt_select_all) {
            mListener.OnSelectAllClick(v);
        } else if (id == R.id.bt_reset) {
            mListener.OnResetClick(v);
        } else if (id == R.id.bt_delete) {
            mListener.OnDeleteClick(v);
        }
    }

    public interface OnClickListener {
        void OnSelectAllClick(View view);

        void OnResetClick(View view);

        void OnDeleteClick(View view);
    }
}
