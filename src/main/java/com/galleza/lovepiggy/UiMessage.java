package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.entity.ChatUser;

import java.util.Date;
import java.util.List;

/**
 * A chat message as the chat page shows it: ids, text, tips, error, time, sender and status.
 */
public interface UiMessage {
    Long getLocalIdId();

    String getMsgUiId();

    String getMsgUiText();

    String getMsgUiTips();

    List<String> getMsgUiTipsHighlight();

    String getMsgUiErrorMsg();

    Date getMsgUiCreatedAt();

    ChatUser getMsgUiUser();

    long getMsgUiSeqId();

    int getMsgUiStatus();

    String getSenderUid();

    String getReceiverUid();

    /** True when other shows the same message with the same content and status. */
    boolean isEquals(UiMessage other);
}
