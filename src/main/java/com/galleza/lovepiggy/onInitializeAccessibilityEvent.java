package com.galleza.lovepiggy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Page call "shareUrl" as the share panel reads it: what to share, the channels to offer and
 * per-channel overrides.
 */
public class onInitializeAccessibilityEvent {
    @SerializedName("data")
    public ShareData INotificationSideChannel;

    public static class ShareData {
        @SerializedName("title")
        public String INotificationSideChannel$Stub;
        @SerializedName("imageUrl")
        public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        @SerializedName("url")
        public String asBinder;
        @SerializedName("content")
        public String INotificationSideChannel;
        @SerializedName("channels")
        public ArrayList<String> INotificationSideChannel$Default;
        @SerializedName("notify")
        public String asInterface;
        @SerializedName("channelInfos")
        public ArrayList<cancel> GiftWishUploadImageAdapter;
    }

    /**
     * What one channel shares instead of the common values; notify is the channel's name.
     */
    public static class cancel {
        public static final String cancel = "moments";
        public static final String cancelAll = "wechat";

        @SerializedName("channel")
        public String notify;
        @SerializedName("title")
        public String INotificationSideChannel$Stub;
        @SerializedName("content")
        public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        @SerializedName("url")
        public String asBinder;
        @SerializedName("imageUrl")
        public String INotificationSideChannel;
    }
}
