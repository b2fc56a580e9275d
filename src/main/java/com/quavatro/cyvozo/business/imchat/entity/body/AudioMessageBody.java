package com.quavatro.cyvozo.business.imchat.entity.body;

import com.galleza.lovepiggy.AudioResource;

/**
 * Audio payload: the resource plus an int read marker.
 */
public class AudioMessageBody extends MessageBody {
    public AudioResource content;
    public int read;
}
