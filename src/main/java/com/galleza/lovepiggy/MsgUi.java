/*
 * Defines what a message item exposes to the UI: ids, sequence, creation time, status and error
 * text, content, sender and receiver, tips and user, plus equality.
 */
package com.galleza.lovepiggy;

import java.util.Date;
import java.util.List;

public interface MsgUi {

    boolean isEquals(MsgUi msgUi);

    String getMsgUiId();

    long getMsgUiSeqId();

    Date getMsgUiCreatedAt();

    Long getLocalIdId();

    int getMsgUiStatus();

    String getMsgUiErrorMsg();

    String getMsgUiText();

    String getSenderUid();

    String getReceiverUid();

    List<String> getMsgUiTipsHighlight();

    String getMsgUiTips();

    hasIcon getMsgUiUser();
}
