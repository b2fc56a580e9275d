package com.galleza.common.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose clickable spans take touches; a touch outside any span is left to the parent
 * (for example the chat row's own click).
 */
public class SpanTouchTextView extends AppCompatTextView {

    public SpanTouchTextView(Context context) {
        super(context);
    }

    public SpanTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the clickable spans of the text react to taps.
     */
    public void setMovementMethodDefault() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setFocusable(false);
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spanned) || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = getLayout().getLineForVertical(y);
        int offset = getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
