/*
 * EditText that can show a clear icon as its right compound drawable and empties the text when
 * that icon is tapped. The feature is off until setShowClear(true) or setEnabled(true). While it
 * is on, the text watcher and focus changes keep the icon visible only when the field has focus
 * and holds text, and remove it on blur.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quavatro.cyvozo.R;

public class InkeEditText extends EditText {

    // ==========================
    // 成员
    // ==========================

    private Drawable clearDrawable;
    private ClearTextWatcher textWatcher;
    /**
     * Off by default. setEnabled overwrites it with the enabled state.
     */
    private boolean showClear = false;

    // ==========================
    // 初始化 方法
    // ==========================

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no drawable or watcher is set up, so clearDrawable stays null
        // there.
        if (isInEditMode()) {
            return;
        }
        this.clearDrawable = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
        this.textWatcher = new ClearTextWatcher();
        this.addTextChangedListener(this.textWatcher);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Gaining focus re-evaluates the icon from the current text, while losing focus hides it
        // whatever the text.
        if (focused) {
            // focused
            if (this.showClear) {
                updateClearIcon();
            }
        } else {
            // unfocused
            if (this.showClear) {
                hideClearIcon();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.showClear) {
            final int x = (int) event.getX();
            // Hit area is the strip from the right edge inward by the right padding plus the icon
            // width. For example, width 300, padding 10 and icon 40 clears on x >= 250. It fires
            // only on ACTION_UP while the icon is drawn, and super still gets the event.
            if (event.getAction() == MotionEvent.ACTION_UP && this.getCompoundDrawables()[2] != null
                    && x >= (this.getWidth() - this.getPaddingRight() - this.clearDrawable.getIntrinsicWidth())) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        // Only changes the flag. The icon updates on the next text or focus change.
        this.showClear = showClear;
    }

    protected void updateClearIcon() {
        final String value = this.getText().toString();
        // Empty text removes the icon, and since the tap check in onTouchEvent needs a right
        // drawable, tapping an empty field clears nothing.
        if (value.length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearDrawable, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int length) {
        // Replaces every existing input filter with a single length limit.
        this.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)
        });
    }

    protected void hideClearIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean value) {
        // Enabling also turns the clear feature on, and disabling turns it off.
        this.setShowClear(value);
        super.setEnabled(value);
    }

    /**
     * Both onTextChanged and afterTextChanged refresh the icon. afterTextChanged also hides it
     * when the field lacks focus, which covers text set while the field is blurred.
     */
    class ClearTextWatcher implements TextWatcher {

        private ClearTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (InkeEditText.this.showClear)
                updateClearIcon();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editor) {
            if (InkeEditText.this.showClear) {
                if (InkeEditText.this.hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }
    }

}
