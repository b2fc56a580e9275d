package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatMessage;

/** The preview the conversation list reads (see MessageFormatter). */
public class DefaultPreviewBuilder implements PreviewBuilder {
    @Override
    public String buildPreview(IChatMessage message) {
        return MessageFormatter.format(message);
    }
}
