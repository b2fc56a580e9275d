package com.galleza.lovepiggy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Page call "shareUrl" as the share panel reads it: what to share, the channels to offer and
 * per-channel overrides.
 */
public class ShareUrlParams {
    @SerializedName("data")
    public ShareData data;

    public static class ShareData {
        @SerializedName("title")
        public String title;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("url")
        public String url;
        @SerializedName("content")
        public String content;
        @SerializedName("channels")
        public ArrayList<String> channels;
        @SerializedName("notify")
        public String notify;
        @SerializedName("channelInfos")
        public ArrayList<ChannelInfo> channelInfos;
    }

    /**
     * What one channel shares instead of the common values; channel is the channel's name.
     */
    public static class ChannelInfo {
        public static final String CHANNEL_MOMENTS = "moments";
        public static final String CHANNEL_WECHAT = "wechat";

        @SerializedName("channel")
        public String channel;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("url")
        public String url;
        @SerializedName("imageUrl")
        public String imageUrl;
    }
}
