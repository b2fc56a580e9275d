/*
 * Bottom panel view for an audio room, holding shortcut switches (music list, sound console, PK,
 * wish, room VIP skin, mic leave, gift effects) and a volume slider. Showing goes through
 * cancel(), which slides and fades the panel in, starts the music icon spin, registers LiveData
 * observers and the event bus, and asks the activity-scoped view models for the current switch
 * states. cancelAll() undoes this: it drops the observers, slides the panel out and unregisters.
 * The room VIP and mic leave toggles flip the last observed value and send it to the view model,
 * while the gift switch is a local boolean preference. The slider's 0–100 progress maps to the
 * session volume as 0.0–1.0, and each change is broadcast.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.galleza.lovepiggy.AppConfig;
import com.galleza.lovepiggy.AudioSettings;
import com.galleza.lovepiggy.BottomContentView;
import com.galleza.lovepiggy.BottomViewCallback;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.LiveRoomUtil;
import com.galleza.lovepiggy.LiveSessionManager;
import com.galleza.lovepiggy.MicLeaveManager;
import com.galleza.lovepiggy.OpenPlaylistEvent;
import com.galleza.lovepiggy.OpenSoundConsoleEvent;
import com.galleza.lovepiggy.RoomConfig;
import com.galleza.lovepiggy.StringUtil;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.VisibilityEvent;
import com.galleza.lovepiggy.VolumeChangeEvent;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.PreferenceStores;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel;
import com.quavatro.cyvozo.business.audio.playlist.viewmodel.MusicOperaViewModel;
import com.quavatro.cyvozo.business.room.model.RoomVipSkinSwitchModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.view.PKConfigSettingDialog;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel;
import com.quavatro.cyvozo.business.room.wish.view.GiftWishEditDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class MusicOperView extends CustomBaseViewLinear implements
        View.OnClickListener, BottomContentView, SeekBar.OnSeekBarChangeListener {

    private BottomViewCallback callback;
    private View musicLayout;
    private View soundLayout;
    private View pkSwitchLayout;
    private View wishSwitchLayout;
    private View roomVipSwitchLayout;
    private ImageView roomVipIcon;
    private TextView roomVipText;
    private ImageView leaveSwitchIcon;
    private TextView leaveSwitchText;
    private ImageView giftSwitchIcon;
    private TextView giftSwitchText;
    private ImageView musicIcon;
    private SeekBar volumeSeekBar;
    private ImageView volumeIcon;

    /**
     * Null until the first show, when animateShow() fetches the stored preference (default true);
     * click and update paths return early while it is null.
     */
    private PreferenceStores.BooleanStore giftSwitch = null;
    /**
     * Volume as a slider percentage, 0–100; 0 selects the muted icon and seek bar drawable.
     */
    private int volume;

    /**
     * Natural height from initViews(); both animators use it as the slide distance and capture it
     * when they are first built.
     */
    private int panelHeight;

    private ObjectAnimator rotateAnimator;
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private MusicOperaViewModel musicViewModel;
    private RoomVipViewModel roomVipViewModel;


    public MusicOperView(Context context) {
        super(context);
    }

    public MusicOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_room_music;
    }

    @Override
    public void initViews() {
        // Measuring with UNSPECIFIED gives the panel's full content height before layout, so the
        // slide-out distance is known before the view is ever shown.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        panelHeight = this.getMeasuredHeight();

        musicLayout = findViewById(R.id.ll_music);
        musicLayout.setOnClickListener(MusicOperView.this);
        soundLayout = findViewById(R.id.ll_sound);
        soundLayout.setOnClickListener(MusicOperView.this);
        pkSwitchLayout = findViewById(R.id.ll_pk_switch);
        pkSwitchLayout.setOnClickListener(MusicOperView.this);
        wishSwitchLayout = findViewById(R.id.ll_wish_switch);
        wishSwitchLayout.setOnClickListener(MusicOperView.this);

        roomVipSwitchLayout = findViewById(R.id.ll_room_vip_switch);
        roomVipIcon = findViewById(R.id.iv_room_vip_switch);
        roomVipText = findViewById(R.id.tv_room_vip_switch);
        roomVipSwitchLayout.setOnClickListener(MusicOperView.this);

        leaveSwitchIcon = findViewById(R.id.iv_leave_switch);
        leaveSwitchText = findViewById(R.id.tv_leave_switch);
        findViewById(R.id.ll_leave_switch).setOnClickListener(this);

        findViewById(R.id.ll_gift_switch).setOnClickListener(this);
        giftSwitchIcon = findViewById(R.id.iv_gift_switch);
        giftSwitchText = findViewById(R.id.tv_gift_switch);

        musicIcon = findViewById(R.id.iv_music);
        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeIcon = findViewById(R.id.iv_volume);

        initViewModels();
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within one second
        if (ClickUtils.isFastClick(1000L, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_music:
                EventBusWrapper.getDefault().post(new OpenPlaylistEvent());
                break;
            case R.id.ll_sound:
                EventBusWrapper.getDefault().post(new OpenSoundConsoleEvent());
                break;
            case R.id.ll_gift_switch:
                // The preference store is only set once the panel has been shown, so a click
                // before that does nothing.
                if (giftSwitch == null) {
                    return;
                }
                // Flips the stored value, e.g. stored true gives giftSwitchOn false, then saves it
                // and shows the "off" toast.
                boolean giftSwitchOn = !giftSwitch.getValue();
                updateGiftSwitch(giftSwitchOn);
                ToastUtil.show(giftSwitchOn ?
                        getContext().getResources().getString(R.string.audio_effect_toast_on) :
                        getContext().getResources().getString(R.string.audio_effect_toast_off));
                break;
            case R.id.ll_pk_switch:
                // Only live modes 0 and 1 reach the PK dialog; any higher mode just shows a toast.
                if (RoomManager.ins().currentLive.mode > 1) {
                    ToastUtil.showRes(R.string.pk_not_support_this_mode);
                } else if (context instanceof FragmentActivity) {
                    final PKConfigSettingDialog settingDialog =
                            new PKConfigSettingDialog(((FragmentActivity) context), RoomManager.ins().currentLive.mode);
                    settingDialog.show();
                    // Hides this panel so the PK dialog is not covered by it.
                    cancelAll();
                }
                break;
            case R.id.ll_room_vip_switch:
                toggleRoomVip();
                break;
            case R.id.ll_leave_switch:
                toggleLeave();
                break;
            case R.id.ll_wish_switch:
                if (context instanceof FragmentActivity) {
                    // The wish editor opens only in mode 1; other modes get a hint toast instead.
                    if (RoomManager.ins().currentLive.mode != 1) {
                        ToastUtil.show(StringUtil.getString(R.string.room_wish_setting_enter_hint));
                    } else {
                        GiftWishEditDialog.showDialog(((FragmentActivity) context).getSupportFragmentManager());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateGiftSwitch(boolean on) {
        if (giftSwitch == null || giftSwitchText == null) {
            return;
        }
        setGiftSwitchOn(on);
        giftSwitchIcon.setImageResource(on ?
                R.drawable.icon_gift_switch_on : R.drawable.icon_gift_switch_off);
        // The label shows the string for the opposite state (audio_effect_off while on), so it
        // names the action a tap would take.
        giftSwitchText.setText(on ?
                getContext().getResources().getString(R.string.audio_effect_off) :
                getContext().getResources().getString(R.string.audio_effect_on)
        );
    }

    private void updateVolumeIcon() {
        if (volumeIcon == null || volumeSeekBar == null) {
            return;
        }
        volumeIcon.setImageResource(volume == 0 ?
                R.drawable.icon_volume_close : R.drawable.icon_volume_open);
        // keep the old bounds so the new progress drawable does not jump
        Rect bounds = volumeSeekBar.getProgressDrawable().getBounds();
        volumeSeekBar.setProgressDrawable(volume == 0 ?
                getContext().getResources().getDrawable(R.drawable.volume_seekbar) :
                getContext().getResources().getDrawable(R.drawable.volume_seekbar_open));
        volumeSeekBar.getProgressDrawable().setBounds(bounds);
    }

    private void setGiftSwitchOn(boolean on) {
        // Skips the preference write when the value is unchanged.
        if (on == giftSwitch.getValue()) {
            return;
        }
        giftSwitch.setValue(on);
    }

    private void initViewModels() {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // Scoped to the activity, so these view models and their LiveData are shared with
            // other users of the same activity; both stay null when the context is not a
            // FragmentActivity, and later calls check for null.
            roomVipViewModel = ViewModelProviders.of(activity)
                    .get(RoomVipViewModel.class);
            musicViewModel = ViewModelProviders.of((FragmentActivity) context).get(MusicOperaViewModel.class);
        }
    }

    private void observeRoomVip() {
        // Registers a new observer on every show; cancelAll() removes it through removeObservers().
        // Also requests a fresh load for the current user.
        if (roomVipViewModel != null && context instanceof LifecycleOwner) {
            roomVipViewModel.getSkinSwitch().observe((LifecycleOwner) context,
                    this::updateRoomVipSwitch);
            roomVipViewModel.fetchSkinSwitch(RoomManager.ins().currentLive.id);
        }
    }

    private void updateRoomVipSwitch(RoomVipSkinSwitchModel model) {
        // The row appears only when isVip() is 1; when the model is null or the user is not VIP it
        // is removed from layout.
        if (model != null && model.isVip() == 1) {
            roomVipSwitchLayout.setVisibility(View.VISIBLE);
            roomVipText.setText(StringUtil.getString(
                    model.isOpen() == 1 ? R.string.audio_vip_off : R.string.audio_vip_on));
            roomVipIcon.setImageResource(model.isOpen() == 1 ?
                    R.drawable.icon_room_vip_switch_on : R.drawable.icon_room_vip_switch_off);
        } else {
            roomVipSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void toggleRoomVip() {
        if (roomVipViewModel != null) {
            RoomVipSkinSwitchModel value = roomVipViewModel.getSkinSwitch().getValue();
            if (value == null) {
                return;
            }
            // Sends 0 when the skin is currently open (1) and 1 otherwise; the icon and text
            // change only when the observed skin-switch value is updated.
            int isOpen = value.isOpen() == 1 ? 0 : 1;
            roomVipViewModel.setSkinSwitch(RoomManager.ins().currentLive.id, isOpen);
        }
    }

    private void removeObservers() {
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        if (roomVipViewModel != null) {
            // removeObservers(owner) drops every observer tied to this activity on that LiveData,
            // not just the ones added here.
            roomVipViewModel.getSkinSwitch().removeObservers((LifecycleOwner) context);
        }
        if (musicViewModel != null) {
            musicViewModel.getMicLeaveStatusEvent().removeObservers((LifecycleOwner) context);
            musicViewModel.getWishSwitchEvent().removeObservers((LifecycleOwner) context);
        }
    }

    private void observeMusicData() {
        if (musicViewModel != null && context instanceof LifecycleOwner) {
            // Observers are attached before the requests are made, so the replies reach the UI.
            musicViewModel.getMicLeaveStatusEvent().observe((LifecycleOwner) context,
                    this::onLeaveStatusChanged);
            musicViewModel.getWishSwitchEvent().observe((LifecycleOwner) context,
                    this::onWishSwitchChanged);
            musicViewModel.requestWishSwitch(RoomManager.ins().currentLive.id);
            musicViewModel.requestMicLeaveSwitch(RoomManager.ins().currentLive.id);
        }
    }

    public void onLeaveStatusChanged(MicLeaveStatusModel status) {
        updateLeaveSwitch(status);
    }

    public void onWishSwitchChanged(WishSwitchModel model) {
        updateWishSwitch(model);
    }

    private void updateLeaveSwitch(MicLeaveStatusModel model) {
        if (model == null) {
            return;
        }
        // Leave status 1 shows the "off" text and the cancel icon; any other value shows the
        // option to turn leave on.
        leaveSwitchText.setText(StringUtil.getString(
                model.getLeaveStatus() == 1 ? R.string.audio_leave_off : R.string.audio_leave_on));
        leaveSwitchIcon.setImageResource(model.getLeaveStatus() == 1 ?
                R.drawable.icon_room_mic_leave_cancel : R.drawable.icon_room_mic_leave);
    }

    private void updateWishSwitch(WishSwitchModel model) {
        // The wish row is shown only when isShow() is 1, and showing it also calls
        // MicLeaveManager.refresh().
        if (model != null && model.isShow() == 1) {
            wishSwitchLayout.setVisibility(VISIBLE);
            MicLeaveManager.refresh();
        } else {
            wishSwitchLayout.setVisibility(GONE);
        }
    }

    private void toggleLeave() {
        if (musicViewModel != null) {
            MicLeaveStatusModel value = musicViewModel.getMicLeaveStatusEvent().getValue();
            if (value == null) {
                return;
            }
            int leaveStatus = value.getLeaveStatus() == 1 ? 0 : 1;
            // MicLeaveManager is updated at once, before the view model request is sent.
            MicLeaveManager.setLeaveStatus(leaveStatus);
            musicViewModel.setMicLeaveSwitch(RoomManager.ins().currentLive.id, leaveStatus);
        }
    }

    private void animateHide() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // Built once, on the first hide: it slides down by panelHeight while fading from
            // opaque to transparent, both over 200 ms.
            ObjectAnimator y = ObjectAnimator.ofFloat(this, "translationY", 0, panelHeight);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            hideAnimator.play(alpha).with(y);
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The spin stops at the start of the hide, not the end.
                    stopRotation();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The music and sound rows are hidden only after the slide-out ends, then the
                    // owning callback is told to close everything.
                    setPanelItemsVisible(false);
                    if (callback != null) {
                        callback.cancelAll();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        hideAnimator.start();
    }

    private void animateShow() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            // The reverse of the hide animation: it slides up from panelHeight to 0 while fading
            // in, also over 200 ms.
            ObjectAnimator y = ObjectAnimator.ofFloat(this, "translationY", panelHeight, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            showAnimator.play(alpha).with(y);
            showAnimator.setDuration(200);
        }
        showAnimator.start();
        startNotifyRotation();
        // The music and sound rows are shown only when sound is enabled in AudioSettings.
        setPanelItemsVisible(AudioSettings.getInstance().isSoundEnabled());
        updatePkSwitchVisibility();
        observeRoomVip();
        observeMusicData();
        // Reads the gift preference again on each show; "sp_key_gift_switch" defaults to true.
        giftSwitch = PreferenceStores.booleanStore("sp_key_gift_switch", true);
        if (giftSwitch != null) {
            updateGiftSwitch(giftSwitch.getValue());
        }
        volumeSeekBar.setMax(100);
        // The session volume is a 0.0–1.0 fraction, e.g. 0.35 gives 35; the cast truncates, so
        // 0.357 also gives 35.
        volume = (int) (100 * LiveSessionManager.getInstance().getVolume());
        volumeSeekBar.setProgress(volume);
        // setProgress() here is not from the user, so onProgressChanged() ignores it; this call
        // applies and broadcasts the value instead.
        applyVolume();

        // Calls GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this) only when
        // EventBusWrapper.getDefault().isRegistered(this) is false. cancelAll() makes the opposite call only when it is true.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    @Override
    public void cancel() {
        // Runs the show path: animation, observers, stored states and event bus registration.
        animateShow();
    }

    @Override
    public void cancelAll() {
        // Observers are removed first so no LiveData update changes the rows while the panel
        // slides out.
        removeObservers();
        animateHide();
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
    }

    @Override
    public void setCallBack(BottomViewCallback panelCallback) {
        callback = panelCallback;
    }

    /**
     * Event bus handler, called only while this view is registered, between a show and
     * cancelAll(); a visible event stops the icon spin.
     */
    public void onEventMainThread(VisibilityEvent visibilityEvent) {
        if (visibilityEvent == null) {
            return;
        }
        if (visibilityEvent.visible) {
            stopRotation();
        }
    }

    private void startNotifyRotation() {
        if (musicIcon == null || !AppConfig.getInstance().isRotateEnabled()) {
            return;
        }
        // Makes a new animator on each call: one full turn every 5000 ms at constant speed,
        // repeating until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // Cancel leaves the icon at whatever angle it had reached, so it is reset upright.
            musicIcon.setRotation(0);
        }
    }

    private void setPanelItemsVisible(boolean visible) {
        if (musicLayout != null) {
            musicLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (soundLayout != null) {
            soundLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePkSwitchVisibility() {
        // The PK row shows for audience or guest mode, or when the room type check returns 2.
        boolean visible = LiveRoomUtil.isAudienceMode() || LiveRoomUtil.isGuestMode() ||
                LiveSessionManager.getInstance().checkRoomType(RoomConfig.getInstance().getRoomType()) == 2;
        pkSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored; only user drags set the volume here.
        if (!fromUser) {
            return;
        }
        volume = progress;
        applyVolume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the final position once more when the drag ends, so listeners get a last
        // VolumeChangeEvent even if the value is unchanged.
        applyVolume();
    }

    private void applyVolume() {
        updateVolumeIcon();
        // Converts the percentage to a fraction, e.g. progress 50 gives 0.5, then posts the
        // integer percentage.
        LiveSessionManager.getInstance().setVolume(((float) volume) / 100);
        EventBusWrapper.getDefault().post(new VolumeChangeEvent(volume));
    }

}
