/*
 * Holds subscription fields and serializes them, after a command code, into one byte array. create
 * derives the topic from the live id, and encode then writes the command code followed by domain,
 * group, topic and liveId, each preceded by its UInt16 length.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class FontRes {

    private String domain = "domain";
    private String group = "group";
    private String topic = "";
    private String liveId;

    /**
     * A null liveId throws a NullPointerException in lastTwoChars; for example, liveId "98765"
     * gives topic "topic_65".
     */
    public static FontRes create(String liveId) {
        FontRes subscribeParams = new FontRes();
        subscribeParams.liveId = liveId;
        subscribeParams.topic = "topic_" + lastTwoChars(liveId);
        return subscribeParams;
    }

    /**
     * Returns the string unchanged when it has two or fewer characters, so "7" gives "7" and
     * "abc123" gives "23".
     */
    private static String lastTwoChars(String str) {
        int length = str.length();
        if (length <= 2) return str;
        return str.substring(length - 2, length);
    }

    // Layout: command code, then each string prefixed by its UInt16 length.
    static byte[] encode(UInt16 commandCode, FontRes subscribeParams) {
        byte[] domainBytes = AnyThread.toBytes(subscribeParams.domain);
        UInt16 domainLength = UInt16.valueOf(domainBytes.length);
        byte[] groupBytes = AnyThread.toBytes(subscribeParams.group);
        UInt16 groupLength = UInt16.valueOf(groupBytes.length);
        byte[] topicBytes = AnyThread.toBytes(subscribeParams.topic);
        UInt16 topicLength = UInt16.valueOf(topicBytes.length);
        byte[] liveIdBytes = AnyThread.toBytes(subscribeParams.liveId);
        UInt16 liveIdLength = UInt16.valueOf(liveIdBytes.length);

        // The 5 * 2 term matches the five UInt16 values written below (the command code and four
        // lengths), and it is added to the four values returned by INotificationSideChannel.
        int capacity = 5 * 2
                + domainLength.INotificationSideChannel()
                + groupLength.INotificationSideChannel()
                + topicLength.INotificationSideChannel()
                + liveIdLength.INotificationSideChannel();
        ByteBuf byteBuf = Unpooled.buffer(capacity);
        // The command code goes first, so a reader sees it before any of the length-prefixed
        // fields.
        commandCode.GiftWishUploadImageAdapter(byteBuf);

        domainLength.GiftWishUploadImageAdapter(byteBuf);
        byteBuf.writeBytes(domainBytes);

        groupLength.GiftWishUploadImageAdapter(byteBuf);
        byteBuf.writeBytes(groupBytes);

        topicLength.GiftWishUploadImageAdapter(byteBuf);
        byteBuf.writeBytes(topicBytes);

        liveIdLength.GiftWishUploadImageAdapter(byteBuf);
        byteBuf.writeBytes(liveIdBytes);

        // The heap buffer's backing array is taken before release, which then drops the buffer's
        // reference count.
        byte[] array = byteBuf.array();
        byteBuf.release();
        return array;
    }

    @Override
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domain + '\'' +
                ", group='" + group + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveId + '\'' +
                '}';
    }
}
