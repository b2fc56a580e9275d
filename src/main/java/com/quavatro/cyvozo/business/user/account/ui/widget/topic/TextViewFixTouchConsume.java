/*
 * A TextView whose onTouchEvent returns the handled flag instead of the framework's result while
 * cancelOnTouch is true. The flag is cleared before each event.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
    public TextViewFixTouchConsume(Context context) { super(context); }
    public TextViewFixTouchConsume(Context context, AttributeSet attrs) { super(context, attrs); }
    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Reset to false before each event reaches the superclass. Its value when super.onTouchEvent
     * returns is what gets reported while cancelOnTouch holds.
     */
    boolean handled;
    boolean cancelOnTouch = true;
    @Override public boolean onTouchEvent(MotionEvent event) {
        handled = false;
        boolean superResult = super.onTouchEvent(event);
        if (cancelOnTouch) return handled;
        return superResult;
    }
}
