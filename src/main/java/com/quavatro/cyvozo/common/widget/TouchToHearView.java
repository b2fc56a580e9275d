/*
 * Abstract chat voice-message bubble that plays one message's audio through the player returned by
 * AudioPlayer.getInstance(), animating the voice icon while it plays. togglePlay either stops this
 * view's playback, or starts it after stopping any other audio the shared player is busy with. The
 * static IMChattingView.playingMessage and AudioPlayer's playing URL record what is playing.
 * onCompletion and onDetachedFromWindow return the player and the icon to idle. initViews must run
 * before the playback methods because they use animationDrawable, and subclasses supply
 * setMessageInfo.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galleza.lovepiggy.AudioPlayFinishEvent;
import com.galleza.lovepiggy.AudioPlayer;
import com.galleza.lovepiggy.ChatMessage;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioMessageBody;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;

import java.util.List;

public abstract class TouchToHearView extends CustomBaseViewLinear implements MediaPlayer.OnCompletionListener,View.OnClickListener {
    /**
     * Right paddings chosen by setDurationSeconds, converted from dp with the application context
     * when the view is built.
     */
    protected final int leftPadding = DensityUtils.dp2px(GlobalContext.getAppContext(), 20);
    protected final int paddingShort = DensityUtils.dp2px(GlobalContext.getAppContext(), 30);
    protected final int paddingMedium = DensityUtils.dp2px(GlobalContext.getAppContext(), 65);
    protected final int paddingLong = DensityUtils.dp2px(GlobalContext.getAppContext(), 100);
    protected  List<TouchToHearView> otherViews;
    public AnimationDrawable animationDrawable;
    public ImageView voiceImage;
    protected MediaPlayer mediaPlayer;
    public boolean playing = false;
    protected View bubbleView;
    protected boolean pendingSend = false;
    public String audioUrl = "";
    public ChatMessage messageInfo;
    protected boolean canPlay = true;

    public TouchToHearView(Context context) {
        super(context);
    }

    public TouchToHearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(){
        bubbleView = findViewById(R.id.bubble);
        voiceImage = (ImageView) findViewById(R.id.voice_image);
        animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
        // Stops the animation and shows its first frame so the icon starts idle.
        animationDrawable.stop();
        playing = false;
        animationDrawable.selectDrawable(0);
    }

    public abstract void setMessageInfo(ChatMessage ch);

    @Override
    public void onClick(View v) {
    }

    public void setAutoplay(){
        this.togglePlay();
    }

    public void togglePlay() {

        // canPlay is reset to true here and set false on each early return. Those returns happen
        // when there is no message, when the message has direction 1 and a non-zero status, or
        // when RoomManager.isCreator() is true, which also shows a toast.
        canPlay = true;

        if(messageInfo == null){
            canPlay = false;
            return;
        }

        if(messageInfo.direction == 1 && messageInfo.status!=0){
            canPlay = false;
            return;
        }

        if(RoomManager.isCreator()){
            ToastUtils.show(GlobalContext.getAppContext().getString(R.string.chat_audio_living_notice));
            canPlay = false;
            return;
        }

        pendingSend = false;
        if(mediaPlayer == null) mediaPlayer = AudioPlayer.getInstance();
        mediaPlayer.setOnCompletionListener(this);

        AudioPlayer.getInstance().addView(this);

        // This view is idle but the shared player is busy with other audio, so that audio is
        // stopped. When the registry holds exactly two views, the view at index 0 has its icon
        // reset.
        if(!playing && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            otherViews = AudioPlayer.getInstance().getViews();
            if(otherViews.size()==2){
                otherViews.get(0).resetPlayback();
            }
        }

        if (!playing) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                // prepareAsync() loads the source in the background and playback starts once prepared.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                final TouchToHearView self = this;
                // The error toast and cleanup are posted to a Handler on the calling thread's
                // looper, so they run after togglePlay returns. The early return leaves playing
                // false.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(GlobalContext.getAppContext().getString(R.string.chat_audio_play_error));
                        if(self.mediaPlayer!=null){
                            self.mediaPlayer.pause();
                            self.mediaPlayer.stop();
                            self.mediaPlayer.reset();
                            IMChattingView.playingMessage = null;
                        }
                        self.resetPlayback();
                    }
                });
                return;
            }
            // The animation and playing are set as soon as preparation is queued, before the audio
            // actually starts.
            animationDrawable.start();
            // The message body must be an AudioMessageBody; any other type makes this cast throw
            // ClassCastException.
            AudioPlayer.getInstance().setPlayingUrl(messageInfo != null ? ((AudioMessageBody) messageInfo.body).content.url : null);
            playing = true;
            IMChattingView.playingMessage = messageInfo;
        } else {
            if (mediaPlayer != null) {
                // Unhooking this view first means the shared player no longer calls back into it.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                IMChattingView.playingMessage = null;
            }
            AudioPlayer.getInstance().setPlayingUrl(null);
            resetPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer media) {
        animationDrawable.stop();
        playing = false;
        AudioPlayer.getInstance().setPlayingUrl(null);
        animationDrawable.selectDrawable(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // pendingSend decides between posting an AudioPlayFinishEvent for this message and letting
        // AudioPlayer handle the completion.
        if (pendingSend) {
            IMChattingView.playingMessage = null;
            EventCenter.getInstance()
                    .post(new AudioPlayFinishEvent(messageInfo));
        } else {
            AudioPlayer.getInstance().onPlayComplete();
        }
    }

    /**
     * Only resets the icon and the playing flag; the player itself is left untouched.
     */
    private void resetPlayback() {
        animationDrawable.stop();
        playing = false;
        animationDrawable.selectDrawable(0);
    }

    public void setDurationSeconds(int duration) {
        if(duration<=0) return;
        // Durations are capped at 60. Under 20 gives the short padding, 20 to 39 the medium and 40
        // or more the long, so 25 seconds gets 65dp.
        if (duration > 60) duration = 60;
        // 按时长调整气泡右侧留白
        int right;
        if (duration < 20) right = paddingShort;
        else if (duration < 40) right = paddingMedium;
        else right = paddingLong;
        // Top and bottom padding come from this view's own padding, even when the result is
        // applied to bubbleView.
        if(bubbleView!=null) bubbleView.setPadding(leftPadding, getPaddingTop(), right, getPaddingBottom());
        else this.setPadding(leftPadding, getPaddingTop(), right, getPaddingBottom());
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Once this view has played, mediaPlayer is the shared instance, so detaching stops
        // it only while this view is the one playing.
        if (playing && mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            IMChattingView.playingMessage = null;
            AudioPlayer.getInstance().setPlayingUrl(null);
        }
        // Runs even when nothing was playing, so the icon is always left on its first frame.
        resetPlayback();
    }
}
