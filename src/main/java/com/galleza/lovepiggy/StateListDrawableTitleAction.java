/*
 * Push action that forwards the pushModel and channel fixed at construction to
 * DrawerArrowDrawable$ArrowDirection with "1", skipping channel "3" tasks already seen. It also
 * carries a private char-shifting decode helper.
 */
package com.galleza.lovepiggy;

import android.media.AudioTrack;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

final class StateListDrawableTitleAction implements StreamAction<PushModel> {

    /**
     * Subtracted from every char in decode after the offset is added.
     */
    private static final int CHAR_KEY = 160;

    final String channel;
    final PushModel pushModel;

    StateListDrawableTitleAction(String channel, PushModel pushModel) {
        this.channel = channel;
        this.pushModel = pushModel;
    }

    @Override
    public void call(PushModel model) {
        handleModel(model);
    }

    public void handleModel(PushModel model) {
        // Only channel "3" is filtered by task id; any other channel always forwards, and the
        // model passed to call is not read.
        if (!TextUtils.equals(channel, "3") || !PagerIndicator.isRepeatedPushTask(pushModel.taskid + "")) {
            DrawerArrowDrawable$ArrowDirection.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(pushModel, channel, "1");
        }

    }

    // shifts each char by offset minus the key, rotates left by rotate and optionally reverses
    private static String decode(int rotate, boolean reverse, int length, char[] chars, int offset) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Char arithmetic wraps modulo 65536 through the casts; length must not exceed
            // chars.length.
            result[i] = (char) (chars[i] + offset);
            result[i] = (char) (result[i] - CHAR_KEY);
        }
        if (rotate > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            // Left rotation: with length 5 and rotate 2, abcde becomes cdeab; a rotate above
            // length gives a negative tail, and arraycopy throws.
            int tail = length - rotate;
            System.arraycopy(copy, 0, result, tail, rotate);
            System.arraycopy(copy, rotate, result, 0, tail);
        }
        // Reversal runs after rotation, so abcde with rotate 2 ends as baedc.
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }
        return new String(result);
    }
}
