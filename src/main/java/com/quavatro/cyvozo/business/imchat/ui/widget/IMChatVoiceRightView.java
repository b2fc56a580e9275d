/*
 * Binds a voice ChatMessage to a TouchToHearView bubble, using a tinted animation and the
 * imchat_layout_touch_hear layout. setMessageInfo syncs the play animation with VoicePlayManager
 * and shows either a deleted placeholder or the duration. It then resolves the audio to a file: a
 * content URL containing the storage root is used directly, while anything else becomes a download
 * URL and a .voc cache path, with a download requested when that file is missing. The static
 * buildVoiceUrl is also used by IMChatVoiceLeftView. Voice state is written to the bound message,
 * and detaching cancels the shared downloader.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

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
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import java.io.File;

public class IMChatVoiceRightView extends TouchToHearView {

    /**
     * Empty means there is nothing to download, either because no content is bound or because the
     * content already names a local file.
     */
    private String voiceUrl = "";
    private TextView timeView;
    private Drawable forbiddenIcon;
    private int iconPadding;

    public IMChatVoiceRightView(Context context) {
        super(context);
    }

    public IMChatVoiceRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_touch_hear;
    }

    @Override
    public void initViews() {
        super.initViews();
        timeView = (TextView) findViewById(R.id.tv_time);
        setOnClickListener(this);
        // Tints the wave animation once, when the views are created.
        DrawableCompat.setTint(animationDrawable,getResources().getColor(R.color.inke_color_74));
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Runs after the parent's duration handling so the icon sits at the end edge of the image
        // view.
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
    }

    @Override
    public void setMessageInfo(ChatMessage message) {
        this.messageInfo = message;
        if (this.messageInfo == null) return;

        AudioMessageBody playBody = (AudioMessageBody) messageInfo.body;
        // The flag and the animation follow whether VoicePlayManager reports the raw content URL
        // as playing. When it does not, the animation is stopped and rewound to frame 0.
        if (playBody != null && playBody.content != null && VoicePlayManager.getInstance().isPlaying(playBody.content.url)) {
            isPlaying = true;
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            isPlaying = false;
            animationDrawable.selectDrawable(0);
        }

        // status 2: the message was deleted
        if (this.messageInfo.status == 2) {
            // This branch returns before any path or download work, so a deleted message starts no
            // download.
            timeView.setTextColor(getResources().getColor(R.color.inke_color_89));
            // getForbiddenIcon must run before setCompoundDrawablePadding, because it is what
            // loads iconPadding on its first call.
            timeView.setCompoundDrawables(getForbiddenIcon(), null, null, null);
            timeView.setCompoundDrawablePadding(iconPadding);
            timeView.setTextSize(12.0f);
            timeView.setText(R.string.msg_delete_str);
            return;
        }

        if (this.messageInfo.body != null) {
            AudioMessageBody voiceBody = (AudioMessageBody) this.messageInfo.body;
            if (voiceBody.content != null) {
                // a sent voice may already point to a local file under the storage root
                voiceUrl = "";
                filePath = voiceBody.content.url;
                // A null URL or one outside the storage root is treated as remote. For example, a
                // relative "x.amr" becomes the download base + "x.amr", and the file path becomes
                // root + voice dir + name + ".voc".
                if (filePath == null || !filePath.contains(StoragePathProvider.getRootPath())) {
                    voiceUrl = buildVoiceUrl(voiceBody.content.url);
                    String name = FileNameUtil.fromUrl(voiceUrl) + ".voc";
                    filePath = StoragePathProvider.getRootPath() + VoiceStorage.getVoiceDir() + name;
                }
                setDuration(voiceBody.content.duration);
                int sec = voiceBody.content.duration;
                timeView.setTextColor(getResources().getColor(R.color.inke_color_100));
                timeView.setCompoundDrawables(null, null, null, null);
                timeView.setCompoundDrawablePadding(0);
                timeView.setTextSize(16.0f);
                // Shows whole seconds followed by a double quote; for example, 12 shows as 12".
                timeView.setText(new StringBuffer(sec + "\""));
                File file = new File(filePath);
                // If a local path taken from the content is missing, downloadVoice returns at once
                // because voiceUrl is empty, and voiceState is left unchanged.
                if (file.exists()) {
                    setState(0);
                } else {
                    downloadVoice();
                }
            }
        }
    }

    /**
     * Lazily loads and caches the icon, with bounds set from its intrinsic size as
     * setCompoundDrawables requires, and fills iconPadding at the same time.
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
        // Clicks go straight to the parent's togglePlay, and no read flag is set here.
        togglePlay();
    }

    private void downloadVoice() {
        // Requires a bound message and a remote URL; content that names a local file leaves
        // voiceUrl empty, so the method ends here.
        if (messageInfo != null && !TextUtils.isEmpty(voiceUrl)) {
            String path = StoragePathProvider.getRootPath();
            String cachePath = VoiceStorage.getVoiceDir();
            File file = new File(path + cachePath);
            if (!file.exists()) file.mkdirs();

            DownloadTask model = DownloadTaskStore.find(voiceUrl);
            // If a task is already recorded for this URL with status 4, the method ends without
            // calling the downloader.
            if (model != null && model.getStatus() == 4) {
                return;
            }

            // The callbacks write to the message captured here, so if this view is later bound to
            // another message, that message does not receive this download's result.
            final ChatMessage target = messageInfo;
            AudioDownloader.getInstance().download(new AudioFileDownloadModel(messageInfo.messageId, voiceUrl), new AudioDownloadListener() {
                @Override
                public void onSuccess(AudioFileDownloadModel audioFileDownloadModel) {
                    // Success stores 0, matching setState(0) for a cached file; failure stores 1.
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

    public static String buildVoiceUrl(String voiceUrl) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(voiceUrl))
            return voiceUrl;
        // Absolute http or https URLs pass through unchanged. Anything else is treated as a path
        // under the VOICE_DOWNLOAD base; for example, "v/1.amr" becomes that base followed by
        // "v/1.amr".
        if ((voiceUrl.startsWith("http://") || voiceUrl.startsWith("https://")))
            return voiceUrl;
        return ConfigUrl.VOICE_DOWNLOAD.getUrl() + voiceUrl;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels through the shared downloader instance before the parent's detach handling runs.
        AudioDownloader.getInstance().cancel();
        super.onDetachedFromWindow();
    }

}
