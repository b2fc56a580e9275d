/*
 * Sets isStreamAction when the first result in the list has type "stream_action"; a null or empty
 * list, or a null first entry, gives false.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.room.sdkstream.entry.SDKStreamResult;

import java.util.List;

public class StreamActionCheck {
    public boolean isStreamAction;

    public StreamActionCheck(List<SDKStreamResult> results) {
        isStreamAction = results != null && results.size() > 0
                && results.get(0) != null
                && TextUtils.equals("stream_action", results.get(0).getType());
    }
}
