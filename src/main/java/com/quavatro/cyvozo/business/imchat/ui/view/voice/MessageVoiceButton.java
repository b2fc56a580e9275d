/*
 * Turns a press-and-hold gesture on an image button into a voice message. ACTION_DOWN vibrates,
 * checks microphone permission, then starts a recorder and a countdown sized to the maximum
 * length. Moving the finger far enough upward flags the gesture as canceling. Lifting it calls
 * finishRecording, which either drops the take, reports it as too short, or hands it to the
 * VoiceRecordListener with its length in whole seconds. isRecording and isCanceling are shared by
 * the touch handlers, the timer and onDetachedFromWindow, and VoiceGuideLayer mirrors that state
 * on screen. setVoiceListener must be called before any recording starts, because the listener is
 * used without a null check.
 */
package com.quavatro.cyvozo.business.imchat.ui.view.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galleza.lovepiggy.PermissionTips;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.hasVisibleItems;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.isStateValid;
import com.galleza.lovepiggy.VoiceRecordListener;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.VoiceMessagePlayer;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessTool;
import com.quavatro.cyvozo.tracker.Trackers;

public class MessageVoiceButton extends AppCompatImageButton {

    /**
     * Upward travel in pixels beyond which the gesture counts as canceling; converted from 60 dp
     * once for the whole class.
     */
    private final static int CANCEL_DISTANCE = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 60f);

    /**
     * isRecording holds from the start of a recording until finishRecording; isCanceling decides
     * whether the finished take skips the listener and is cleared after each finish.
     */
    private boolean isRecording, isCanceling;
    private boolean permissionRequested;
    private int startY;
    /**
     * Whole seconds left on the countdown, written by onTick and used to derive the elapsed time.
     */
    private int remainingSeconds;
    private long maxVoiceLength;

    private hasVisibleItems recorder;
    private Vibrator vibrator;
    private RecordCountDownTimer recordTimer;
    private VoiceGuideLayer guideLayer;
    private VoiceRecordListener voiceListener;

    public MessageVoiceButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MessageVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MessageVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        guideLayer = new VoiceGuideLayer(context);
        // The value from isStateValid is multiplied by 1000 so the limit is in the milliseconds
        // CountDownTimer expects: 60 gives 60000.
        maxVoiceLength = isStateValid.cancel().INotificationSideChannel$Default() * 1000L;
        guideLayer.setMaxVoiceLength(maxVoiceLength);
    }

    public void setVoiceListener(VoiceRecordListener listener) {
        voiceListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the button keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        switch (event.getAction()) {
            // touch down
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelState(event);
                break;
            // touch up
            case MotionEvent.ACTION_UP:
                release();
                setPressed(false);
                break;
            // Interrupted touch event
            case MotionEvent.ACTION_CANCEL:
                // Marking the gesture as cancelled makes finishRecording stop and discard the
                // recording of an interrupted gesture.
                isCanceling = true;
                release();
                setPressed(false);
                break;
        }
        return true;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // A recording still running when the view leaves the window is finished as cancelled, so
        // nothing reaches the listener from a detached view.
        if (isRecording) {
            isCanceling = true;
            finishRecording();
        }
    }

    /**
     * Returns true only while the "record_audio" preference is still true, which is its default;
     * it then creates a recorder, calls INotificationSideChannel$Stub on it and stores false, so
     * the gesture that triggers it stops early and later gestures go on to record.
     */
    private boolean startRecordIfGranted() {
        if (SharedPrefsStore.getInstance().getBoolean("record_audio", true)) {
            recorder = new hasVisibleItems();
            recorder.INotificationSideChannel$Stub();
            SharedPrefsStore.getInstance().putBoolean("record_audio", false);
            SharedPrefsStore.getInstance().commit();
            return true;
        }
        return false;
    }

    private void startRecording(MotionEvent event) {
        final int sdk = Build.VERSION.SDK_INT;
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                final AudioAttributes attributes = new AudioAttributes.Builder()
                        .build();
                vibrator.vibrate(100, attributes);
            } else {
                vibrator.vibrate(new long[]{100, 100}, -1);
            }
        }
        // Stored before the permission checks so updateCancelState measures upward travel from the
        // touch-down point.
        startY = (int) event.getY();
        //check permission
        if (sdk < Build.VERSION_CODES.M) {
            if (startRecordIfGranted()) return;
        } else {
            // On API 23 and up, a missing microphone grant ends the gesture here: either the
            // request with code 101 is shown and "record_audio" is cleared, or a tip dialog
            // appears when canRequestMicrophone is false. isRecording stays false, so the
            // following ACTION_UP does nothing.
            if (!InkePermission.hasPermissions(RuntimePermissions.MICROPHONE) && !permissionRequested) {
                final String[] permission = RuntimePermissions.getDeniedPermissions(getContext(), RuntimePermissions.MICROPHONE);
                if (!CollectionUtils.isEmpty(permission)) {
                    if (PermissionTips.canRequestMicrophone()) {
                        InkePermission.requestPermissions(getContext(), ApplicationContextHolder.getResString(R.string.apply_for_permission), 101, permission);
                        SharedPrefsStore.getInstance().putBoolean("record_audio", false);
                        SharedPrefsStore.getInstance().commit();
                    } else {
                        PermissionTips.showTipDialog(getContext(), PermissionTips.microphoneTip());

                    }
                    return;
                }
            }

            if (sdk >= Build.VERSION_CODES.M && startRecordIfGranted()) return;

        }

        //start recording
        VoiceMessagePlayer.getInstance().stopAndReset();
        // Set before the timer and recorder start so onTick, release and the delayed guide all see
        // an active recording.
        isRecording = true;
        // The timer is built once with the limit known at that point, ticks every 500 ms and is
        // restarted for each recording.
        if (recordTimer == null) {
            recordTimer = new RecordCountDownTimer(maxVoiceLength, 500);
        }
        recordTimer.start();
        // A recorder left from an earlier gesture has INotificationSideChannel called on it and is
        // dropped before a new one is created.
        if (recorder != null) {
            recorder.INotificationSideChannel();
            recorder = null;
        }
        voiceListener.onRecordStart();
        recorder = new hasVisibleItems();
        recorder.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        // The guide appears 200 ms later and only if the gesture is still recording, so a quick
        // tap never shows it; it is added at full width and wrap-content height, at the bottom of
        // the button's great-grandparent.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRecording) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                params.gravity = Gravity.BOTTOM;
                guideLayer.show((ViewGroup) getParent().getParent().getParent(), params);
                guideLayer.updateTime(0);
            }
        }, 200);
    }

    private void updateCancelState(MotionEvent event) {
        // Example: with CANCEL_DISTANCE at 120 px, touching down at y=500 and moving to y=370
        // gives 130 > 120, so canceling turns on; moving back to y=400 gives 100 and turns it off
        // again.
        if (startY - event.getY() > CANCEL_DISTANCE) {
            isCanceling = true;
        } else {
            isCanceling = false;
        }

        guideLayer.setIsCanceling(isCanceling);
    }

    private void release() {
        guideLayer.hide();
        // The guide is hidden on every release, but finishRecording runs only when a recording
        // actually started, so gestures that ended early in startRecording are ignored.
        if (!isRecording) {
            return;
        }
        finishRecording();
    }

    private void finishRecording() {
        guideLayer.hide();
        isRecording = false;
        // Cancelled takes skip the listener. Uncancelled takes where recorder.cancel() is under
        // 1000 get GiftWishUploadImageAdapter, a short-record toast and onShortPress; longer ones
        // send a tracking event and reach onRecordFinish.
        if (isCanceling) {
            if (recorder != null) {
                recorder.INotificationSideChannel();
                recorder.GiftWishUploadImageAdapter();
            }
        } else {
            if (recorder != null) {
                recorder.INotificationSideChannel();
                if (recorder.cancel() < 1000) {
                    recorder.GiftWishUploadImageAdapter();
                    MainThreadToast.showText(getContext().getString(R.string.chat_audio_record_short));
                    voiceListener.onShortPress(this);
                } else {
                    TrackMessTool track = new TrackMessTool();
                    track.tool = "5";
                    Trackers.getInstance().sendTrackData(track);

                    // The division is floating-point, so Math.ceil rounds the fraction up:
                    // 2500 gives 3.
                    voiceListener.onRecordFinish(recorder.cancelAll(), (int) Math.ceil(recorder.cancel() / 1000.0));
                }
            }

        }
        // isCanceling is cleared here so the next gesture starts in the normal state even if this
        // one ended in the cancel zone.
        recordTimer.cancel();
        isCanceling = false;
    }

    class RecordCountDownTimer extends CountDownTimer {

        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncated to whole seconds: 45300 ms left gives 45.
            MessageVoiceButton.this.remainingSeconds = (int) (millisUntilFinished / 1000f);

            if (!isRecording) {
                recordTimer.cancel();
                recordTimer.onFinish();
            }
            if (guideLayer != null) {
                // Elapsed seconds are the limit minus what remains: with a 60000 ms limit and 45 s
                // remaining it shows 15, and Math.max keeps the value from going negative.
                guideLayer.updateTime(Math.max(0, (int) (maxVoiceLength / 1000 - remainingSeconds)));
            }
        }

        @Override
        public void onFinish() {
            // Reaching the limit while still recording finishes the take as sent, overriding any
            // cancel state from the finger position.
            if (isRecording) {
                isCanceling = false;
                finishRecording();
            }
        }
    }

}
