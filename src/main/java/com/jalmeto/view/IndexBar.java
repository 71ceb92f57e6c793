/*
 * A custom-drawn vertical strip that splits its height into equal cells, one per letter passed to
 * setLetters, and draws each letter centred in its cell. Touch down and move events map the
 * finger's y to a cell, highlight it and report it to the listener. selectLetter only highlights
 * and reports nothing. Drawing, touch handling and selectLetter all share mSelected.
 */
package com.jalmeto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The A–Z,# side index of a list: touching or sliding over a letter reports it.
 */
public class IndexBar extends View {
    private List<String> mLetters = new ArrayList<>();
    private OnLetterChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is highlighted. selectLetter also yields -1 for a letter that isn't in the
     * list, since indexOf returns -1.
     */
    private int mSelected = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Highlights letter (when it is one of the bar's).
     */
    public void selectLetter(String letter) {
        mSelected = mLetters.indexOf(letter);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) return;
        float cell = (float) getHeight() / mLetters.size();
        float density = getResources().getDisplayMetrics().density;
        // The text is 80% of a cell but at most 12dp, so a tall bar with few letters doesn't draw
        // huge glyphs.
        mPaint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(),
                    i == mSelected ? R.color.colorPrimary : R.color.color_text));
            mPaint.setFakeBoldText(i == mSelected);
            // Puts the baseline so the glyph is centred in cell i. Ascent is negative, so
            // subtracting half of descent+ascent moves the baseline down by half the text height.
            // Example: cell 20, i 2, ascent -9, descent 3 gives 40 + 10 + 3 = 53.
            float y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty() || getHeight() == 0) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps y to a cell, e.g. y 150 on a height of 300 with 27 letters gives 13. During a
            // move the finger can leave the bar, so y can be negative or past the height, hence
            // the clamp below.
            int i = (int) (event.getY() / getHeight() * mLetters.size());
            i = Math.max(0, Math.min(mLetters.size() - 1, i));
            // Moves within the same cell don't repeat the callback, but a fresh down always
            // reports, even on the letter already highlighted.
            if (i != mSelected || action == MotionEvent.ACTION_DOWN) {
                mSelected = i;
                invalidate();
                if (mListener != null) mListener.onLetterChange(i, mLetters.get(i));
            }
        }
        // Claims every event, so the bar keeps receiving the rest of the gesture.
        return true;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(int position, String letter);
    }
}
