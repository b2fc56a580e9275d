/*
 * Adapts chat messages to the chat data ChatMessage type, either from an aid entity or by copying
 * another IChatMessage field by field. The body stays encoded: setValue stores it through
 * ContentCodec.encode, and getContentBean decodes it back into IMChatContent.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.galleza.lovepiggy.ContentCodec;
import com.galleza.lovepiggy.StringUtils;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/******************************************************************************
 * <p>
 * 聊天消息
 * <p>
 */
public class IMChatMessageEntity extends ChatMessage implements ProguardKeep {

    public IMChatMessageEntity(IMChatMessageAidEntity entity) {
        super();
        setValue(entity);
    }

    /**
     * Copies every field of another IChatMessage through the superclass constructor, including its
     * id and error state.
     */
    public IMChatMessageEntity(IChatMessage message) {
        super(message.getId(), message.getCreate_time(), message.getUpdate_time(), message.getMsgid(),
                message.getContent(), message.getStatus(), message.getType(), message.getHas_read(),
                message.getIs_sender(), message.getSeq_id(), message.getDelete_flag(), message.getPeer_id(),
                message.getVersion_id(), message.getMsg_error(), message.getSort_Key());
    }

    public void setValue(IMChatMessageAidEntity entity) {
        this.setPeer_id(entity.peer_id);
        this.setMsgid(entity.msgid);
        this.setType(entity.type);
        this.setStatus(entity.status);
        // Only is_sender == 1 sets the sender flag; 0 or any other value gives false.
        this.setIs_sender(entity.is_sender == 1);
        this.setCreate_time(entity.create_time);
        this.setUpdate_time(entity.update_time);
        // The structured content is encoded into the string form the stored message keeps.
        this.setContent(ContentCodec.encode(entity.content));
        this.setSeq_id(entity.seq_id);
        this.setVersion_id(entity.version_id);
        this.setHas_read(entity.has_read);
        this.setSort_key(entity.sort_key);
        this.setDelete_flag(entity.delete_flag);
    }

    /**
     * Returns null for null or empty content instead of calling the decoder.
     */
    public static IMChatContent getContentBean(IChatMessage message) {
        IMChatContent content = null;
        if (!StringUtils.isEmpty(message.getContent())) {
            content = ContentCodec.decode(message.getContent(), IMChatContent.class);
        }
        return content;
    }
}
