/*
 * Hosts a one-to-one chat screen. initView reads the launching intent's extras into a ViewParam
 * and shows an IMChattingView, and both the system back press and the view's back button ask that
 * view first. While the screen is resumed, a proximity sensor listener moves voice-message
 * playback between speakerphone and earpiece through switchAudioOutput, which pauses, reroutes and
 * resumes slightly earlier. Runtime permission results go through InkePermission, which calls back
 * permissionsGranted or permissionsDenied. Visitor accounts are sent to login and the screen is
 * closed.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galleza.lovepiggy.PermissionTips;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.MainThreadScheduler;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.ImmersiveOptions;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.VoiceMessagePlayer;
import com.galleza.lovepiggy.VoidCallback;
import com.galleza.lovepiggy.ServiceDirectory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
public class IMChatRoomActivity extends OnePageSwipebackActivity implements View.OnClickListener, InkePermission.PermissionCallbacks, SensorEventListener {

    /**
     * Set only once initView has shown the view; it stays null if initView closed the screen
     * early, hence the null checks in the back and permission handlers.
     */
    private IMChattingView chattingView = null;
    private AudioManager audioManager = null;
    /**
     * True while playback is paused for the earpiece switch; switching back to the speaker clears
     * it, so a resume that is still pending does nothing.
     */
    private boolean pausedByProximity;
    /**
     * Player position captured just before the earpiece pause, used to seek back on resume.
     */
    private int pausedPosition;
    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sensor manager is only fetched on Android M and later, so on older releases it stays
        // null and proximity switching never happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Visitors are sent to login and the activity is finished; the lines above have already
        // run by then.
        if (CurrentAccount.getInstance().isVisitor()) {
            ServiceLocator.get(LoginService.class).startLogin(this, "UNDEFINE");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // With the listener removed, playback is stopped here so no voice message keeps playing
        // unattended.
        VoiceMessagePlayer.getInstance().stopAndReset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the speakerphone back on when the screen goes away, so earpiece routing does not
        // outlast it.
        switchAudioOutput(true);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.inke_color_5;
    }

    @Override
    public void onBackPressed() {
        if ((chattingView != null) && chattingView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initView() {
        final Intent intent = getIntent();
        // Without extras there is no user to chat with, so the screen closes.
        if ((intent == null) || (intent.getExtras() == null)) {
            finish();
            return;
        }
        final Bundle bundle = intent.getExtras();
        UserModel user = (UserModel) bundle.getParcelable("user_info");
        final int peerType = bundle.getInt("peer_type", 0);
        Bundle extra = new Bundle();
        extra.putBoolean("is_shield", getIntent().getBooleanExtra("is_shield", false));
        extra.putString("follow_from", bundle.getString("follow_from"));
        extra.putBoolean("gift_show", getIntent().getBooleanExtra("gift_show", false));
        extra.putString("pv_enter", bundle.getString("pv_enter"));
        extra.putString("pv_manner", bundle.getString("pv_manner"));
        ViewParam viewParam = new ViewParam();
        viewParam.data = user;
        viewParam.peerType = peerType;
        viewParam.extras = extra;
        showView(IMChattingView.class, viewParam);
        // showView stores the view it created in currentView; the cast relies on it being the
        // IMChattingView just requested.
        this.chattingView = (IMChattingView) this.currentView;
        this.chattingView.setBackClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if ((chattingView != null) && chattingView.handleBackPressed()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void permissionsGranted(int requestCode, List<String> perms) {
        if (chattingView != null) {
            chattingView.onPermissionsGranted(requestCode,perms);
        }
    }

    @Override
    public void permissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission picks which tip dialog is shown.
        if (perms == null || perms.size() == 0) {
            return;
        }
        if (perms.get(0).equals(RuntimePermissions.MICROPHONE[0])) {
            PermissionTips.markMicrophoneDenied();
            PermissionTips.showTipDialog(this, PermissionTips.microphoneTip());
        }else if(perms.get(0).equals(RuntimePermissions.CHAT_CAMERA[0])){
            PermissionTips.markCameraDenied();
            // A camera request may also include storage, so a storage denial in the same list is
            // recorded too.
            if(perms.contains(RuntimePermissions.STORAGE[0])){
                PermissionTips.markStorageDenied();
            }

            PermissionTips.showTipDialog(this, PermissionTips.cameraTip());
        } else if(perms.get(0).equals(RuntimePermissions.STORAGE[0])){
            PermissionTips.markStorageDenied();
            PermissionTips.showTipDialog(this, PermissionTips.storageTip());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // InkePermission inspects the results and calls permissionsGranted or permissionsDenied on
        // this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }

        // A reading equal to the sensor's maximum range means nothing is near, so the speaker is
        // used; any other reading picks the earpiece, for example 0.0 against a maximum of 5.0.
        if (event.values[0] == proximitySensor.getMaximumRange()) {
            switchAudioOutput(true);
        } else {
            switchAudioOutput(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Routes audio to the speakerphone when useSpeaker is true, otherwise to the earpiece while a
     * voice message is playing; every exception is swallowed.
     */
    private void switchAudioOutput(boolean useSpeaker) {
        if (audioManager == null) {
            return;
        }
        try {
            // With a wired headset plugged in, routing is left untouched in both directions.
            if (audioManager.isWiredHeadsetOn()) {
                return;
            }
            if (useSpeaker) {
                pausedByProximity = false;
                // Only acts when the speaker is off, then selects normal mode and raises the
                // voice-call stream to its maximum volume.
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            } else {
                // The earpiece path only applies while a message is playing; otherwise nothing
                // changes.
                if (!VoiceMessagePlayer.getInstance().isPlaying()) {
                    return;
                }
                pausedByProximity = true;
                pausedPosition = VoiceMessagePlayer.getInstance().getCurrentPosition();
                VoiceMessagePlayer.getInstance().pause();

                // From Lollipop on, communication mode is set and AudioSystem.setForceUse is
                // called by reflection; if reflection fails the trace is printed and routing goes
                // on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }

                    try {
                        Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                        Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                        setForceUse.invoke(null, 1, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }

                // Turning the speaker off also raises the voice-call stream to its maximum.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }

                // restart after switch to earphone mode
                MainThreadScheduler.mainThread().createWorker().schedule(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // Skipped if a switch back to the speaker cleared the flag before this
                        // task ran.
                        if (pausedByProximity) {
                            // Rewinds by 1600 position units, clamped at zero: a pause at 5000
                            // resumes at 3400, one at 1000 resumes at 0.
                            VoiceMessagePlayer.getInstance().seekTo(Math.max(0, pausedPosition - 1600));
                            VoiceMessagePlayer.getInstance().start();
                        }
                    }
                }, 0L, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
        }
    }
}
