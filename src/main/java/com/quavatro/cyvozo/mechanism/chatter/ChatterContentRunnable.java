/*
 * Runs on the TextView's UI thread and renders one chat row by passing the callback's TextView,
 * nick, both colors, message content and icon list to ChatTextStyler.setTextWithBitmaps.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import com.galleza.lovepiggy.ChatTextStyler;

import java.util.List;

class ChatterContentRunnable implements Runnable {
    final ChatterContentCallback callback;
    final List bitmaps;

    ChatterContentRunnable(ChatterContentCallback callback, List bitmaps) {
        this.callback = callback;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        ChatTextStyler.setTextWithBitmaps(this.callback.textView, this.callback.text, this.callback.color1, this.callback.message.content, this.callback.color2, this.bitmaps);
    }
}
