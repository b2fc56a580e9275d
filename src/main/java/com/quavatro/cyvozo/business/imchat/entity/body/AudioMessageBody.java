/*
 * Message body for audio, carrying the audio content and an int read value as public fields.
 */
package com.quavatro.cyvozo.business.imchat.entity.body;

import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent;

public class AudioMessageBody extends MessageBody {
    public IMChatMessageAudioContent content;
    public int read;
}
