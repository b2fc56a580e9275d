package com.galleza.lovepiggy;

import android.view.View;
import android.widget.ImageButton;

/**
 * The image button at the right of a page's title bar (share, or what the page set).
 */
public class TitleRightButton {
    private final ImageButton button;

    public TitleRightButton(ImageButton button) {
        this.button = button;
    }

    public void setVisibility(int visibility) {
        if (button != null) {
            button.setVisibility(visibility);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }
}
