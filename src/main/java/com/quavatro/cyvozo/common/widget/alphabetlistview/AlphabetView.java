/*
 * Draws a column of index entries: the 26 letters and a final "其他" entry, optionally preceded by a
 * search mark, each in an equal slice of the view's height. A touch maps the finger's y to a
 * slice, and the listener hears the entry each time that slice changes. The selected field records
 * the current slice, so onDraw paints it in selectColor until the finger lifts or the gesture is
 * cancelled.
 */
package com.quavatro.cyvozo.common.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a list: the letters stand one under the other, and touching or sliding
 * over them reports the letter under the finger.
 */
public class AlphabetView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Shown as entry 0 only while showSearchIcon is on, which shifts every letter down by one
     * index.
     */
    private static final String SEARCH = "\uD83D\uDD0D";
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int defaultColor = Color.GRAY;
    private int selectColor = Color.BLACK;
    private boolean showSearchIcon;
    /**
     * -1 means no entry is selected; a touch down or move sets it, and an up or cancel resets it.
     */
    private int selected = -1;

    public AlphabetView(Context context) {
        super(context);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    /** A search mark above the letters. */
    public void setShowSearchIcon(boolean show) {
        showSearchIcon = show;
        invalidate();
    }

    private int entryCount() {
        return LETTERS.length + (showSearchIcon ? 1 : 0);
    }

    /**
     * With the search mark on, index 0 is the mark and index i is LETTERS[i - 1]; for example,
     * index 1 is "A".
     */
    private String entry(int index) {
        if (showSearchIcon) {
            return index == 0 ? SEARCH : LETTERS[index - 1];
        }
        return LETTERS[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = entryCount();
        // Every entry gets an equal slice; for example, 540 px of height over 27 entries gives 20
        // px each. The text size is then the smaller of 14 (70% of the slice) and half the width.
        float cell = (float) getHeight() / count;
        paint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.5f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectColor : defaultColor);
            // Centres the text in its slice: ascent is negative, so subtracting half of descent
            // plus ascent lowers the baseline below the slice's middle.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(entry(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = entryCount();
        // Maps y to a slice: for example, y 110 in 540 px with 27 entries gives 110/540*27 = 5.5,
        // truncated to 5, which is "F" without the search mark. A y at or past the bottom edge
        // gives count or more, which the range check below ignores.
        int index = (int) (event.getY() / getHeight() * count);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears an entry only when the slice changes, so holding still over
                // one entry does not repeat the callback.
                if (index != selected && index >= 0 && index < count) {
                    selected = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(entry(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears only the highlight; the listener is not told that the touch ended.
                selected = -1;
                invalidate();
                return true;
            default:
                // Every action is consumed, so the view keeps getting the rest of any gesture it
                // began.
                return true;
        }
    }
}
