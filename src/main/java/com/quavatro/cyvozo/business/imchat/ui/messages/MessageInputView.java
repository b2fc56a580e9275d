/*
 * Inflates the chat input bar into this vertical layout, sends every button click to one handler,
 * and watches the text field so send is enabled only while it holds text. A send click goes to the
 * InputListener, whose answer decides whether the field is cleared; every other button click is
 * passed on to the listener set by setMoreClickListener. Voice recording is handed to the
 * hold-to-talk button through setMessageVoiceListener. Callers open, close or hide the media panel
 * and reach the inner views through the getters.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.VoiceRecordListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;
import com.quavatro.cyvozo.common.widget.InkeEditText;

/**
 * The input bar of a chat: hold-to-talk button, text field, emoji, gift and more buttons, the
 * send button, and the panel of media buttons (album, camera) that the more button opens.
 */
public class MessageInputView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Hears the send button. onSubmit returns true when the text was taken, which empties the
     * field.
     */
    public interface InputListener {
        /**
         * Returning false keeps the typed text in the field.
         */
        boolean onSubmit(CharSequence input);
    }

    private View inputBar;
    private InkeEditText messageInput;
    private MessageVoiceButton voiceButton;
    private ImageView emojiButton;
    private ImageView giftButton;
    private ImageView moreButton;
    private View sendButton;
    private View attachmentPanel;
    private View albumButton;
    private View photoButton;

    private InputListener inputListener;
    private OnClickListener moreClickListener;

    public MessageInputView(Context context) {
        super(context);
        init(context);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor runs this; the layout is attached to this view, and the ids below are used
     * without null checks, so view_message_input must contain all of them.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_message_input, this, true);
        inputBar = findViewById(R.id.inputBar);
        messageInput = findViewById(R.id.messageInput);
        voiceButton = findViewById(R.id.voiceButton);
        emojiButton = findViewById(R.id.emojiButton);
        giftButton = findViewById(R.id.giftButton);
        moreButton = findViewById(R.id.attachmentButton);
        sendButton = findViewById(R.id.messageSendButton);
        attachmentPanel = findViewById(R.id.attachmentPanel);
        albumButton = findViewById(R.id.albumButton);
        photoButton = findViewById(R.id.photoButton);

        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        messageInput.addTextChangedListener(this);
        // Send starts disabled because the field starts empty; onTextChanged keeps it in step from
        // then on.
        sendButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            // The live Editable is passed; the field is cleared only when a listener exists and
            // returns true, and clearing fires onTextChanged, which disables send again.
            if (inputListener != null && inputListener.onSubmit(messageInput.getText())) {
                messageInput.setText("");
            }
            return;
        }
        // Emoji, gift, more, album and camera clicks all arrive here; this view does not open the
        // panel itself, the listener decides, for example by calling toggleAttachmentPanel.
        if (moreClickListener != null) {
            moreClickListener.onClick(view);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing one character enables send, and deleting back to empty disables it.
        sendButton.setEnabled(s != null && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /** Hears the emoji, gift, more, album and camera buttons. */
    public void setMoreClickListener(OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setMessageVoiceListener(VoiceRecordListener listener) {
        voiceButton.setVoiceListener(listener);
    }

    public void setEditHint(String hint) {
        messageInput.setHint(hint);
    }

    /** Opens the media panel when it is closed, closes it when open. */
    public void toggleAttachmentPanel() {
        // Any state other than VISIBLE, either INVISIBLE or GONE, counts as closed and opens the
        // panel.
        attachmentPanel.setVisibility(attachmentPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Text and emoji only: no voice, no media panel. */
    public void disableMediaInput() {
        // Emoji and gift buttons stay; the hidden buttons keep their listeners but cannot be
        // tapped while gone.
        voiceButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
        attachmentPanel.setVisibility(GONE);
    }

    public InkeEditText getInputEditText() {
        return messageInput;
    }

    public View getInputBar() {
        return inputBar;
    }

    public View getVoiceButton() {
        return voiceButton;
    }

    public ImageView getEmojiButton() {
        return emojiButton;
    }

    public ImageView getGiftButton() {
        return giftButton;
    }

    public ImageView getMoreButton() {
        return moreButton;
    }
}
