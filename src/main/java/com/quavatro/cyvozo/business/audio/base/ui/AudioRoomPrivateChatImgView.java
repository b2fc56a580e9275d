package com.quavatro.cyvozo.business.audio.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The private chat entry of an audio room's bottom bar; from names the place it is shown in
 * (e.g. "live"), for the private chat it opens.
 */
public class AudioRoomPrivateChatImgView extends AppCompatImageView {

    private String from = "";

    public AudioRoomPrivateChatImgView(Context context) {
        super(context);
    }

    public AudioRoomPrivateChatImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRoomPrivateChatImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
