package com.galleza.lovepiggy;

/**
 * The stored form of a chat message's content (CHAT_MESSAGE.content): the content object as JSON.
 * encode and decode must stay inverse to each other, since rows written by one are read by the
 * other.
 */
public final class ContentCodec {

    private ContentCodec() {
    }

    /** The JSON of content, or null for a null content. */
    public static String encode(Object content) {
        return content == null ? null : JsonUtils.toJson(content);
    }

    /** The content of a stored string, or null when it is empty or not valid JSON of that type. */
    public static <T> T decode(String stored, Class<T> type) {
        return JsonUtils.fromJson(stored, type);
    }
}
