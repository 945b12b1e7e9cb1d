/*
 * Draws a list of strings as equal-height rows and maps a vertical touch to one of them. addAll
 * replaces the list and redraws. While the view is pressed or dragged, the listener gets
 * onLetterChange only when the row under the finger changes. Lifting or cancelling clears the
 * highlight and calls onReset. With no letters nothing is drawn, and touches are still consumed.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical index bar. It draws only the letters handed to addAll, one per row, and reports the
 * letter under the finger while it is touched, then onReset when the finger lifts.
 */
public class SideBarView extends View {

    public interface OnLetterChangeListener {
        void onReset();

        void onLetterChange(String letter);
    }

    private final List<String> mLetters = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener mListener;
    /**
     * Highlighted row, or -1 while the view is not touched.
     */
    private int mTouchIndex = -1;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted with the scaled density, so the text follows the user's font-size
        // setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void addAll(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / mLetters.size();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves from the row top to a baseline that centres the glyphs: ascent is negative, so
        // subtracting the mean of ascent and descent lowers the text by half its height.
        float baselineOffset = rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            // the touched letter is drawn in a second colour
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#1976D2") : Color.parseColor("#616161"));
            canvas.drawText(mLetters.get(i), x, i * rowHeight + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a row by proportion, e.g. 26 letters on a 520px view with y=100 gives
                // 100/520*26 = 5, the sixth letter; the clamp holds drags beyond either edge on
                // the first or last row.
                int index = (int) (event.getY() / getHeight() * mLetters.size());
                index = Math.max(0, Math.min(index, mLetters.size() - 1));
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChange(mLetters.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onReset();
                }
                return true;
            default:
                return true;
        }
    }
}
