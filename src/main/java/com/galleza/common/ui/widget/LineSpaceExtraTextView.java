/*
 * A TextView that subtracts the trailing line spacing below its last visible line from its
 * measured height, and that can convert full-width characters to half-width before showing text.
 * Measurement runs the normal TextView pass first, then removes the gap computed from the laid-out
 * line bounds.
 */
package com.galleza.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.common.ui.R;

@SuppressLint("AppCompatCustomView")
public class LineSpaceExtraTextView extends TextView {
    private Rect visibleLineRect;
    private Rect lastLineRect;

    private boolean useFullWidth = false;

    public LineSpaceExtraTextView(Context context) {
        super(context);

        initRects();
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.LineSpaceExtraTextView);
        // Only this constructor reads the useFullWidth attribute; the others leave it false.
        useFullWidth = a.getBoolean(R.styleable.LineSpaceExtraTextView_useFullWidth, false);
        a.recycle();

        initRects();
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initRects();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must run after super.onMeasure, which produces the layout and measured height that
        // calculateExtraHeight reads.
        final int measuredHeight = getMeasuredHeight() - calculateExtraHeight();
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    // Space left below the descent of the last visible line, i.e. the trailing line spacing.
    private int calculateExtraHeight() {
        if (getLineCount() > 0) {
            final int originalLineCount = getLineCount();
            // Index of the last line actually shown. With 5 lines and maxLines 3 this is 2; a
            // maxLines of 0 gives -1, and no trim happens.
            final int effectiveDisplayLineCount = Math.min(getMaxLines(), getLineCount()) - 1;
            if (effectiveDisplayLineCount >= 0) {
                final Layout layout = getLayout();
                // getLineBounds returns the line's baseline, so top holds a baseline. The result
                // below is the distance from baseline plus font descent to the bottom of that
                // line's bounds.
                final int top = getLineBounds(effectiveDisplayLineCount, visibleLineRect);
                getLineBounds(originalLineCount - 1, lastLineRect);
                // Trims only when the measured height equals the full layout height minus the
                // lines hidden past maxLines, meaning the view wraps its visible text exactly. Any
                // other measured height is left untouched.
                if (getMeasuredHeight() == layout.getHeight() - (lastLineRect.bottom - visibleLineRect.bottom)) {
                    return visibleLineRect.bottom - (top + layout.getPaint().getFontMetricsInt().descent);
                }
            }
        }

        return 0;
    }

    private void initRects() {
        visibleLineRect = new Rect();
        lastLineRect = new Rect();
    }

    /**
     * text must be non-null when the flag is true, since it is converted through toString.
     */
    public void setUseFullWidthText(CharSequence text, boolean useFullWidth) {
        this.useFullWidth = useFullWidth;
        if (useFullWidth) {
            setText(toHalfWidth(text.toString()));
        } else {
            setText(text);
        }
    }

    // Maps the ideographic space and full-width ASCII forms to their half-width counterparts.
    public String toHalfWidth(String input) {
        // Works on a copy of the characters, so the input string itself is not changed.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
