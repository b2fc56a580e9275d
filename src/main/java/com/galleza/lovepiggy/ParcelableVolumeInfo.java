/*
 * Holds one eagerly created instance whose constructor passes a MediaSessionCompatApi21$QueueItem
 * wrapping it to both GuardedBy.GiftWishUploadImageAdapter() and unit.cancelAll(). The static
 * helper forwards a JSONObject to the given instance's inherited INotificationSideChannel method.
 */
package com.galleza.lovepiggy;

import org.json.JSONObject;

public class ParcelableVolumeInfo extends addCancellable {
    private static final ParcelableVolumeInfo INSTANCE = new ParcelableVolumeInfo();

    private ParcelableVolumeInfo() {
        GuardedBy.GiftWishUploadImageAdapter()
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new MediaSessionCompatApi21$QueueItem(this));
        unit.cancelAll()
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new MediaSessionCompatApi21$QueueItem(this));
    }

    public static ParcelableVolumeInfo GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ParcelableVolumeInfo instance,
            JSONObject data) {
        instance.INotificationSideChannel(data);
    }
}
