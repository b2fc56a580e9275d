/*
 * Orders entries ascending by priority, then by notice type when both entries carry a
 * RoomLiveNotice, and finally by the GiftWishUploadImageAdapter field. One constructor takes a tag
 * and an extra string, the other takes a notice.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;

/**
 * 按优先级排序的条目
 */
public class getHistorySize implements Comparable {

    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    public String cancel;
    public String INotificationSideChannel;
    public RoomLiveNotice cancelAll;
    public int GiftWishUploadImageAdapter;

    public getHistorySize(int priority, String tag, String extra) {
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = priority;
        this.cancel = tag;
        this.INotificationSideChannel = extra;
    }

    public getHistorySize(int priority, RoomLiveNotice notice) {
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = priority;
        this.cancelAll = notice;
    }

    @Override
    public int compareTo(Object another) {
        // Because of this cast, comparing against an object of any other type throws
        // ClassCastException.
        return INotificationSideChannel((getHistorySize) another);
    }

    public int INotificationSideChannel(getHistorySize another) {

        if (another == null) {
            // A null argument counts as equal instead of throwing.
            return 0;
        }
        if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != another.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder) {
            // Example: priorities 5 and 2 give 3, so the entry with priority 2 sorts first.
            return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder - another.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        }
        // This step is skipped when either notice is missing, and the comparison falls through to
        // the last field.
        if (cancelAll != null && another.cancelAll != null && cancelAll.type != another.cancelAll.type) {
            return cancelAll.type - another.cancelAll.type;
        }

        // Neither constructor sets this field, so it is 0 unless assigned from outside, and two
        // such entries compare as equal.
        return GiftWishUploadImageAdapter - another.GiftWishUploadImageAdapter;

    }
}
