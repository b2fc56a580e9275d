/*
 * Wraps an image button so a web activity receives its clicks, and applies visibility changes only
 * when the current account is not a visitor.
 */
package com.galleza.lovepiggy;

import android.view.View;
import android.widget.ImageButton;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;

public class BackButtonController {

    private final View button;

    public BackButtonController(ImageButton button) {
        this.button = button;
    }

    public void bindClick(InKeWebActivity context) {
        button.setOnClickListener(context);
    }

    public void setVisible(int visible) {
        if (!CurrentAccount.getInstance().isVisitor()) {
            button.setVisibility(visible);
        }
    }
}
