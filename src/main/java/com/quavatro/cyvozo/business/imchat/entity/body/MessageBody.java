package com.quavatro.cyvozo.business.imchat.entity.body;

/**
 * The typed payload of a chat message; each kind of message (e.g. {@link AudioMessageBody}) extends it.
 */
public abstract class MessageBody {
}
