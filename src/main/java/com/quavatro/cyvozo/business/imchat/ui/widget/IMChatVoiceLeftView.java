/*
 * Binds a voice ChatMessage to a TouchToHearView bubble. setMessageInfo syncs the play animation
 * with VoicePlayManager, then shows either a deleted placeholder or the duration and unread
 * marker, builds the local .voc cache path, and starts a download when that file is absent. The
 * bound message is shared state: setState, the download callbacks and onClick all write its
 * voiceState or read flag. Clicks toggle playback, mark the message read and pass the click on to
 * a child view. Detaching from the window cancels the shared downloader.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.StoragePathProvider;
import com.galleza.lovepiggy.AudioDownloadListener;
import com.galleza.lovepiggy.AudioDownloader;
import com.galleza.lovepiggy.ChatMessage;
import com.galleza.lovepiggy.DownloadTask;
import com.galleza.lovepiggy.DownloadTaskStore;
import com.galleza.lovepiggy.FileNameUtil;
import com.galleza.lovepiggy.VoicePlayManager;
import com.galleza.lovepiggy.VoiceStorage;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioFileDownloadModel;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioMessageBody;
import com.quavatro.cyvozo.common.widget.TouchToHearView;

import java.io.File;

public class IMChatVoiceLeftView extends TouchToHearView {

    /**
     * Stays empty until a message with content is bound, and downloadVoice does nothing while it
     * is empty.
     */
    private String voiceUrl = "";
    private TextView timeView;
    private View unreadView;
    private View clickView;
    private Drawable forbiddenIcon;
    private int iconPadding;

    public IMChatVoiceLeftView(Context context) {
        super(context);
    }

    public IMChatVoiceLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_touch_hear_left;
    }

    @Override
    public void initViews() {
        super.initViews();

        unreadView = findViewById(R.id.tv_second);
        timeView = (TextView) findViewById(R.id.tv_time);
        clickView = findViewById(R.id.imchat_left_click);

        setOnClickListener(this);
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Runs after the parent's duration handling so the icon sits at the start edge of the
        // image view.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    public void setMessageInfo(ChatMessage message) {
        this.messageInfo = message;
        if (this.messageInfo == null) return;

        AudioMessageBody playBody = (AudioMessageBody) messageInfo.body;
        // The assignment inside the test also sets isPlaying, so the flag matches the branch
        // taken. A running animation is not restarted. Otherwise the animation is stopped and
        // rewound to its first frame.
        if (isPlaying = playBody != null && playBody.content != null && VoicePlayManager.getInstance().isPlaying(playBody.content.url)) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

        // status 2: the message was deleted
        if (this.messageInfo.status == 2) {
            // This branch returns before the duration, unread and file logic, so a deleted message
            // starts no download.
            timeView.setTextColor(getResources().getColor(R.color.inke_color_89));
            // getForbiddenIcon must run before the padding call on the next line, because it is
            // what loads iconPadding on first use.
            timeView.setCompoundDrawables(getForbiddenIcon(), null, null, null);
            timeView.setCompoundDrawablePadding(iconPadding);
            timeView.setTextSize(12.0f);
            timeView.setText(R.string.msg_delete_str);
            unreadView.setVisibility(GONE);
            return;
        }

        if (this.messageInfo.body != null) {
            AudioMessageBody voiceBody = (AudioMessageBody) this.messageInfo.body;
            if (voiceBody.content != null) {
                setDuration(voiceBody.content.duration);
                int sec = voiceBody.content.duration;
                timeView.setTextColor(getResources().getColor(R.color.inke_color_100));
                timeView.setCompoundDrawables(null, null, null, null);
                timeView.setCompoundDrawablePadding(0);
                timeView.setTextSize(16.0f);
                // Shows whole seconds followed by a double quote; for example, a duration of 7
                // becomes 7".
                timeView.setText(new StringBuffer(sec + "\""));
                // A read value of 0 shows the unread marker, and onClick sets it to 1.
                if (voiceBody.read == 0) {
                    unreadView.setVisibility(VISIBLE);
                } else {
                    unreadView.setVisibility(GONE);
                }
                // A relative URL gets the download base prefixed. The cache name is built from
                // that full URL, so the same voice always maps to root + voice dir + name +
                // ".voc".
                voiceUrl = IMChatVoiceRightView.buildVoiceUrl(voiceBody.content.url);
                String name = FileNameUtil.fromUrl(voiceUrl) + ".voc";
                filePath = StoragePathProvider.getRootPath() + VoiceStorage.getVoiceDir() + name;
                File file = new File(filePath);
                // When the file is already cached, the message is marked with voiceState 0 and no
                // network call is made; otherwise a download is requested.
                if (file.exists()) {
                    setState(0);
                } else {
                    downloadVoice();
                }
            }
        }
    }

    /**
     * Loads and caches the icon once. Its bounds are set because TextView.setCompoundDrawables
     * draws with the drawable's existing bounds, and iconPadding is filled in at the same time.
     */
    private Drawable getForbiddenIcon() {
        if (forbiddenIcon != null) return forbiddenIcon;
        forbiddenIcon = getResources().getDrawable(R.drawable.icon_forbidden);
        forbiddenIcon.setBounds(0, 0, forbiddenIcon.getIntrinsicWidth(), forbiddenIcon.getIntrinsicHeight());
        iconPadding = getResources().getDimensionPixelSize(R.dimen.dimens_dip_6);
        return forbiddenIcon;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a deleted message are ignored, so it can neither play nor be marked read.
        if (messageInfo != null && messageInfo.status == 2) return;
        togglePlay();
        unreadView.setVisibility(GONE);
        ((AudioMessageBody) messageInfo.body).read = 1;
        // Fires the click listener of the imchat_left_click child programmatically, after the read
        // flag has been set.
        clickView.callOnClick();
    }

    private void downloadVoice() {
        // Nothing happens without a bound message and a resolved URL.
        if (messageInfo != null && !TextUtils.isEmpty(voiceUrl)) {
            String path = StoragePathProvider.getRootPath();
            String cachePath = VoiceStorage.getVoiceDir();
            File file = new File(path + cachePath);
            // Creates the cache directory tree so it exists before the download starts.
            if (!file.exists()) file.mkdirs();

            DownloadTask model = DownloadTaskStore.find(voiceUrl);
            // If a task is already recorded for this URL with status 4, the method ends without
            // calling the downloader.
            if (model != null && model.getStatus() == 4) {
                return;
            }

            // The callbacks write to the message captured here, not to messageInfo, so if this
            // view is later bound to another message, that message does not receive this
            // download's result.
            final ChatMessage target = messageInfo;
            AudioDownloader.getInstance().download(new AudioFileDownloadModel(messageInfo.messageId, voiceUrl), new AudioDownloadListener() {
                @Override
                public void onSuccess(AudioFileDownloadModel audioFileDownloadModel) {
                    // Success stores 0, the same value setState uses for an already cached file;
                    // failure stores 1.
                    target.voiceState = 0;
                }

                @Override
                public void onFailure(AudioFileDownloadModel audioFileDownloadModel) {
                    target.voiceState = 1;
                }
            });
        }
    }

    private void setState(int state) {
        if (messageInfo != null) {
            messageInfo.voiceState = state;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels through the shared downloader instance before the parent's detach handling runs.
        AudioDownloader.getInstance().cancel();
        super.onDetachedFromWindow();
    }

}
