/*
 * Builds a TrackGiftContribution record with its enter field set to the given type, and hands it
 * to Trackers.getInstance() for sending.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContribution;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Description : 礼物贡献榜埋点
 */
public class getHintText {
    public static void GiftWishUploadImageAdapter(String type) {
        TrackGiftContribution data = new TrackGiftContribution();
        data.enter = type;
        Trackers.getInstance().sendTrackData(data);
    }
}
