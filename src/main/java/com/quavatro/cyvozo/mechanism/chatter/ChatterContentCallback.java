/*
 * Receives the finished icon list for one chat row and posts a ChatterContentRunnable to the row's
 * TextView, so the text is rendered on the UI thread with the nick, colors and message captured at
 * bind.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.widget.TextView;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.util.List;

class ChatterContentCallback implements RoomChatterViewAdapter.BitmapsCallback {
    final RoomChatterViewAdapter adapter;
    final TextView textView;
    final String text;
    final int color1;
    final PublicMessage message;
    final int color2;

    ChatterContentCallback(RoomChatterViewAdapter adapter, TextView textView, String text, int color1, PublicMessage message, int color2) {
        this.adapter = adapter;
        this.textView = textView;
        this.text = text;
        this.color1 = color1;
        this.message = message;
        this.color2 = color2;
    }

    @Override
    public void onBitmapsLoaded(List<ChatterBitmapModel> bitmaps) {
        // Each delivery posts a new runnable over the same shared list.
        textView.post(new ChatterContentRunnable(this, bitmaps));
    }
}
