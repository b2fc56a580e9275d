package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;

/**
 * Hears the hold-to-talk button of the chat input: a recording started, was too short, or
 * finished with a file of duration seconds.
 */
public interface VoiceRecordListener {

    void onRecordStart();

    void onShortPress(MessageVoiceButton voiceButton);

    void onRecordFinish(String path, int duration);
}
