/*
 * Holds the decoded body of a chat message, with one field per kind of content. Each getter
 * returns its field, or a shared static empty instance when that field is null, so callers can
 * read nested values without null checks. Every IMChatContent shares those placeholders, so
 * anything written to a returned default shows up for every other message missing that kind.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.Collections;
import java.util.List;

/******************************************************************************
 * <p>
 *  聊天消息内容，各类型内容为空时返回默认对象
 * <p>
 */
public class IMChatContent implements ProguardKeep {
	public String tips;
    /**
     * Collections.emptyList() is immutable, so replace the list instead of adding to it.
     */
    public List<String> highlight = Collections.emptyList();//默认空列表，避免为null

    public IMChatMessageBusinessCardContent business_card_content;
    public IMChatMessageAudioContent audio_content;
    public IMChatMessageImageContent image_content;
    public IMChatMessageTextContent text_content;
    public IMChatMessageGiftContent gift_content;
    public IMChatMessageCardContent card_content;
    public IMChatMessageGiftRemindContent giftRemind_content;
    /**
     * Read through getRelationshipContent rather than a getter named after the field.
     */
    public IMChatRelationshipContent invite_content;

    /**
     * Every message without business card content gets this same instance, so treat it as
     * read-only.
     */
    private static IMChatMessageBusinessCardContent CARD_NOTHING = new IMChatMessageBusinessCardContent();
    public IMChatMessageBusinessCardContent getBusiness_card_content() {
        if (business_card_content != null)
            return business_card_content;
        return CARD_NOTHING;
    }

    private static IMChatMessageAudioContent AUDIO_NOTHING = new IMChatMessageAudioContent();
    public IMChatMessageAudioContent getAudio_content() {
        if (audio_content != null)
            return audio_content;
        return AUDIO_NOTHING;
    }
    private static IMChatMessageImageContent IMAGE_NOTHING = new IMChatMessageImageContent();
    public IMChatMessageImageContent getImage_content() {
        if (image_content != null)
            return image_content;
        return IMAGE_NOTHING;
    }
    private static IMChatMessageTextContent TEXT_NOTHING = new IMChatMessageTextContent();
    public IMChatMessageTextContent getText_content() {
        if (text_content != null)
            return text_content;
        return TEXT_NOTHING;
    }
    private static IMChatMessageGiftContent GIFT_NOTHING = new IMChatMessageGiftContent();
    public IMChatMessageGiftContent getGift_content() {
        if (gift_content != null)
            return gift_content;
        return GIFT_NOTHING;
    }
    /**
     * Shared fallback like the others, despite its different naming.
     */
    private static IMChatMessageCardContent CARD_CONTENT = new IMChatMessageCardContent();
    public IMChatMessageCardContent getCard_content() {
        if (card_content != null)
            return card_content;
        return CARD_CONTENT;
    }
    private static IMChatMessageGiftRemindContent GIFT_REMIND_NOTHING = new IMChatMessageGiftRemindContent();
    public IMChatMessageGiftRemindContent getGiftRemind_content() {
        if (giftRemind_content != null)
            return giftRemind_content;
        return GIFT_REMIND_NOTHING;
    }
    private static IMChatRelationshipContent RELATIONSHIP_CONTENT = new IMChatRelationshipContent();
    /**
     * Falls back to an empty relationship payload whose numeric fields are all 0.
     */
    public IMChatRelationshipContent getRelationshipContent() {
        if (invite_content != null)
            return invite_content;
        return RELATIONSHIP_CONTENT;
    }
}
