/*
 * Holds one chat message as the chat UI shows it. The constructor sets the ids, text, status, user
 * and creation time; optional payloads (image, voice, gift, gift reminder, card, business card,
 * tip, link, relationship invite) are attached afterwards through setters. Each content getter
 * reads its payload and returns null when that payload was never set; the relationship getters
 * return -1, 0 or default text instead. equals matches messages by sequence id alone, while
 * isEquals compares content step by step through id, status, tip, text, image and card.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import android.text.TextUtils;

import com.galleza.lovepiggy.RelationshipInviteInfo;
import com.galleza.lovepiggy.UiMessage;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every payload field below starts null and is optional, so callers test the getter result rather
 * than checking the message kind first.
 */
public class UiMessageEntity implements UiMessage, RelationshipInviteInfo.ImageContent
        , RelationshipInviteInfo.VoiceContent, RelationshipInviteInfo.GiftContent,RelationshipInviteInfo.GiftRemindContent, RelationshipInviteInfo.CardContent, RelationshipInviteInfo.BusinessCardContent, RelationshipInviteInfo.LinkContent, RelationshipInviteInfo.TipContent, RelationshipInviteInfo.InviteInfo, RelationshipInviteInfo, ProguardKeep {

    /**
     * Sender and receiver ids are not constructor arguments; they stay null until setSenderUid and
     * setReceiverUid are called.
     */
    private String senderUid;
    private String receiverUid;

    /**
     * Kept as a primitive, so getLocalIdId boxes it into a Long that is never null.
     */
    private long localId;
    // [ 消息id
    private String uiId;
    /**
     * The sole key used by equals, and it can be reassigned later through setUiSeqId.
     */
    private long uiSeqId;
    // ] 消息id
    // [ 文本
    private String uiText;
    /**
     * The short constructor fills these with an empty string and an immutable empty list.
     */
    private String uiTips;
    private List<String> uiHighlight;
    // ] 文本
    // [ 状态
    private int uiStatus;
    // ] 状态
    // [ 错误消息
    private String errorMsg;
    // ] 错误消息
    // [ 创建消息的时间
    private Date uiCreatedAt;
    // ] 创建消息的时间
    // [ 消息用户信息
    private ChatUser uiUser;
    // ] 消息用户信息
    // [ 消息图片信息
    private Image uiImage;
    // ] 消息图片信息
    // [ 语音消息体
    private Voice uiVoice;
    // ] 语音消息体
    //礼物
    private UiMessageEntity.Gift uiGift;

    //礼物提醒
    private UiMessageEntity.GiftRemind uiGiftRemind;

    // [ 卡片类型
    private UiMessageEntity.Card uiCard;
    // ] 卡片类型

    // [ 商务卡片
    private UiMessageEntity.BusinessCard uiBusinessCard;
    // ] 商务卡片

    // [ TIP类型
    private UiMessageEntity.UiTip uiTip;
    // ] TIP类型

    // [ UiWithLink类型
    private UiMessageEntity.UiWithLink uiLink;
    // ] UiWithLink类型

    // 关系
    private Relationship relationship;

    /**
     * Delegates with an empty tip string and Collections.emptyList(), which rejects add and
     * remove, so code that mutates getMsgUiTipsHighlight on such a message gets
     * UnsupportedOperationException.
     */
    public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser chatUser, String uiText, Date uiCreatedAt, int uiStatus, String errorMsg) {
        this(localId, uiId, uiSeqId, chatUser, uiText, "", Collections.emptyList(), uiCreatedAt, uiStatus, errorMsg);
    }

    /**
     * Stores every argument by reference, including the highlight list, so later changes to that
     * list show through getMsgUiTipsHighlight; payloads and sender/receiver ids are not set here.
     */
    public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser chatUser, String uiText, String uiTips, List<String> uiHighlight, Date uiCreatedAt, int uiStatus, String errorMsg) {
        this.localId = localId;
        this.uiId = uiId;
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiTips = uiTips;
        this.uiHighlight = uiHighlight;
        this.uiUser = chatUser;
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
        this.errorMsg = errorMsg;
    }

    @Override
    public Long getLocalIdId() {
        return this.localId;
    }

    @Override
    public String getMsgUiId() {
        return uiId;
    }

    @Override
    public String getMsgUiText() {
        return uiText;
    }

    @Override
    public String getMsgUiTips() {
        return uiTips;
    }

    @Override
    public List<String> getMsgUiTipsHighlight() {
        return uiHighlight;
    }

    @Override
    public String getMsgUiErrorMsg() {
        return errorMsg;
    }

    @Override
    public Date getMsgUiCreatedAt() {
        return uiCreatedAt;
    }

    @Override
    public ChatUser getMsgUiUser() {
        return uiUser;
    }

    @Override
    public long getMsgUiSeqId() {
        return uiSeqId;
    }

    /**
     * Status can change after construction, and isEquals treats the other message's status 4 as a
     * mismatch, so a status update also changes content comparison.
     */
    public void setMsgUiStatus(int status) {
        this.uiStatus = status;
    }

    @Override
    public int getMsgUiStatus() {
        return uiStatus;
    }

    /**
     * Since equals compares only this value, reassigning it changes which messages this one
     * equals.
     */
    public void setUiSeqId(long uiSeqId) {
        this.uiSeqId = uiSeqId;
    }


    @Override
    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    @Override
    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    /**
     * Any UiMessage, including other implementations, equals this one when the seq ids match,
     * whatever the id, text or content: two messages with seq id 42 but different texts are equal.
     * Objects that are not UiMessage fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UiMessage) {
            return this.getMsgUiSeqId() == ((UiMessage) obj).getMsgUiSeqId();
        }
        return super.equals(obj);
    }

    /**
     * Checks run in order and stop at the first decision: a different uiId gives false, the
     * other's status 4 gives false, and differing tip content gives false (two null tips count as
     * equal). If both texts are non-empty, the texts decide. Otherwise image contents decide when
     * both have images, then card contents when both have cards. Anything else gives false,
     * including voice, gift, link or business-card messages without text, and any other UiMessage
     * type.
     */
    @Override
    public boolean isEquals(UiMessage other) {
        if (other instanceof UiMessageEntity) {
            UiMessageEntity otherIml = (UiMessageEntity) other;

            // 消息Id不一样，视为不同消息
            if (!TextUtils.equals(otherIml.getMsgUiId(), this.getMsgUiId())) {
                return false;
            }

            // 对方状态为4时视为不同
            if (other.getMsgUiStatus() == 4) {
                return false;
            }

            if( !TextUtils.equals(otherIml.getTipContent(),this.getTipContent())){
                return false;
            }

            // 两边都有文字时，直接比较文字
            if (!TextUtils.isEmpty(otherIml.getMsgUiText()) && !TextUtils.isEmpty(this.getMsgUiText())) {
                return TextUtils.equals(otherIml.getMsgUiText(), this.getMsgUiText());
            }
            // 图片和卡片，比较内容

            if (this.uiImage != null && otherIml.uiImage != null) {
                // Image.content is private, but the enclosing class can read it because private
                // members of a nested class are visible to the outer class.
                return TextUtils.equals(this.uiImage.content, otherIml.uiImage.content);
            }

            if (this.uiCard != null && otherIml.uiCard != null) {
                return TextUtils.equals(this.uiCard.content, otherIml.uiCard.content);
            }

            // 其余情况视为不同
        }

        return false;
    }

    public void setImage(Image uiImage) {
        this.uiImage = uiImage;
    }

    /**
     * Image.content is private, so this getter is the only way code outside this class reads it.
     */
    @Override
    public String getImageContent() {
        return this.uiImage == null ? null : this.uiImage.content;
    }

    public void setVoice(Voice uiVoice) {
        this.uiVoice = uiVoice;
    }

    @Override
    public String getVoiceContent() {
        return this.uiVoice == null ? null : this.uiVoice.content;
    }

    /**
     * A missing voice payload reads as 0, which cannot be told apart from a voice whose unread
     * value is 0.
     */
    @Override
    public int getVoiceUnRead() {
        return this.uiVoice == null ? 0 : this.uiVoice.unRead;
    }

    /**
     * Does nothing when no voice is set, so setVoice must come first for the value to stick; it
     * mutates the Voice object in place.
     */
    public void setVoiceUnRead(int unRead) {
        if (this.uiVoice != null) {
            this.uiVoice.unRead = unRead;
        }
    }

    public void setGift(Gift uiGift) {
        this.uiGift = uiGift;
    }

    @Override
    public String getGiftContent() {
        return this.uiGift != null ? this.uiGift.content : null;
    }

    public void setUiGiftRemind(GiftRemind uiGiftRemind) {
        this.uiGiftRemind = uiGiftRemind;
    }

    @Override
    public String getGiftRemindContent() {
        return this.uiGiftRemind != null ? this.uiGiftRemind.content : null;
    }

    public void setUiCard(Card uiCard) {
        this.uiCard = uiCard;
    }

    @Override
    public String getCardContent() {
        return this.uiCard != null ? this.uiCard.content : null;
    }

    public void setUiBusinessCard(BusinessCard uiBusinessCard) {
        this.uiBusinessCard = uiBusinessCard;
    }

    @Override
    public String getBusinessCardContent() {
        return this.uiBusinessCard != null ? this.uiBusinessCard.content : null;
    }

    @Override
    public String getBusinessCardTips() {
        return this.uiBusinessCard != null ? this.uiBusinessCard.tips : null;
    }

    public void setUiTip(UiTip uiTip) {
        this.uiTip = uiTip;
    }

    @Override
    public String getTipContent() {
        return this.uiTip != null ? this.uiTip.content : null;
    }

    public void setUiLink(UiWithLink uiLink) {
        this.uiLink = uiLink;
    }

    @Override
    public String getLinkContent() {
        return this.uiLink != null ? this.uiLink.content : null;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    /**
     * A result of -1 means no relationship was attached.
     */
    @Override
    public int getRelationshipStatus() {
        return this.relationship != null ? this.relationship.status : -1;
    }

    /**
     * Writes into the attached Relationship object, so every holder of that object sees the
     * change; without a relationship the call is dropped and the status keeps reading -1.
     */
    @Override
    public void setRelationshipStatus(int status) {
        if (this.relationship != null) {
            this.relationship.status = status;
        }
    }

    // 邀请ID
    @Override
    public int getInviteId() {
        return this.relationship != null ? this.relationship.invite_id : -1;
    }

    // 邀请文案
    @Override
    public String getInviteContent() {
        // Unlike the other content getters, this falls back to fixed default text rather than null
        // when no relationship is set.
        return this.relationship != null ? this.relationship.content : "你可以选择";
    }

    @Override
    public int getInviteType() {
        // Without a relationship the type reads as 0.
        return this.relationship != null ? this.relationship.inviteType : 0;
    }




    @Override
    public String toString() {
        // Covers only part of the state: localId, sender and receiver ids, tips, highlight, error,
        // gift reminder, business card, link and relationship are left out. The nested payload
        // classes do not override toString, so they print as class name and hash.
        return "UiMessageEntity{" +
                "uiId='" + uiId + '\'' +
                ", uiText='" + uiText + '\'' +
                ", uiStatus=" + uiStatus +
                ", uiCreatedAt=" + uiCreatedAt +
                ", uiUser=" + uiUser +
                ", uiImage=" + uiImage +
                ", uiVoice=" + uiVoice +
                ", uiCard=" + uiCard +
                ", uiTip=" + uiTip +
                ", uiSeqId=" + uiSeqId +
                ", uiGift=" + uiGift +
                '}';
    }
    //礼物
    public static class Gift implements ProguardKeep {
        public String content;

        public Gift(String content) {
            this.content = content;
        }
    }

    //礼物提醒
    public static class GiftRemind implements ProguardKeep {
        public String content;

        public GiftRemind(String content) {
            this.content = content;
        }
    }

    // 卡片
    public static class Card implements ProguardKeep {
        public String content;

        public Card(String content) {
            this.content = content;
        }
    }

    // 商务卡片
    public static class BusinessCard implements ProguardKeep {
        public String content;
        public String tips;

        public BusinessCard(String content, String tips) {
            this.content = content;
            this.tips = tips;
        }
    }

    // UiTip
    public static class UiTip implements ProguardKeep {
        public String content;
        /**
         * Not part of isEquals, which compares only the tip content.
         */
        public long bindSeqId;

        public UiTip(String content, long bindSeqId) {
            this.content = content;
            this.bindSeqId = bindSeqId;
        }
    }

    // UiWithLink
    public static class UiWithLink implements ProguardKeep {
        public String content;

        public UiWithLink(String content) {
            this.content = content;
        }
    }

    // 语音
    public static class Voice implements ProguardKeep {
        public String content;
        public int unRead;

        public Voice(String content, int unRead) {
            this.content = content;
            this.unRead = unRead;
        }
    }

    // 图片
    public static class Image implements ProguardKeep {
        /**
         * Private, unlike the other payloads' content fields.
         */
        private String content;

        public Image(String content) {
            this.content = content;
        }
    }

    // 关系
    public static class Relationship implements ProguardKeep {
        public int invite_id;
        /**
         * The only field this entity updates after construction, through setRelationshipStatus.
         */
        public int status;
        public String content;
        public int inviteType;

        public Relationship(int invite_id, int status, String content, int inviteType) {
            this.status = status;
            this.invite_id = invite_id;
            this.content = content;
            this.inviteType = inviteType;
        }
    }
}
