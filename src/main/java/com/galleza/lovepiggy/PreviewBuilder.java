package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatMessage;

/** Builds the last_msg text kept on a conversation from its last message. */
public interface PreviewBuilder {
    String buildPreview(IChatMessage message);
}
