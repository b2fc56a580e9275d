/*
 * Shows a bottom-sheet dialog where the signed-in user applies for a mic link in an audio club
 * room, cancels the request, ends the link or toggles mute. The presenter holds the link state,
 * and the dialog reads it in three places: the constructor renders it, onShow renders it again
 * each time the sheet appears, and onClick uses it to pick which presenter call to make. States 0,
 * 1 and 2 map to the idle, applicant-list and on-mic layouts. The on-mic layout runs a one-second
 * Rx timer that redraws elapsed time; showIdle, showApplying, showOnMic and dismiss cancel it
 * first, so at most one timer runs.
 */
package com.quavatro.cyvozo.business.audio.club.apply.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.ClubGuestPresenter;
import com.galleza.lovepiggy.ClubGuestView;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.MuteIconUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.SessionHolder;
import rx.Observable;
import rx.Subscription;
import com.galleza.lovepiggy.RxSchedulers;
import com.galleza.lovepiggy.RxSubscriber;
import com.galleza.lovepiggy.TimeFormatUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.apply.ui.ClubApplyButton;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener and show listener, so the buttons and the show event all go back
 * through this one instance.
 */
public class GuestDialog extends CustomBottomSheetDialog implements ClubGuestView, View.OnClickListener, DialogInterface.OnShowListener {

    private ClubGuestPresenter presenter;
    private ClubApplyButton applyButton;
    private ImageView muteButton;
    private RecyclerView userList;
    private GuestAdapter guestAdapter;
    private View profileContainer;
    private TextView timeView;
    private TextView tipView;
    private TextView titleView;
    /**
     * Set by showMuted and cleared only by setMuteState(0); while it is true, timer ticks leave
     * the muted notice in place.
     */
    private boolean isMuted;
    /**
     * Holds the on-mic timer, or null when none has been started.
     */
    private Subscription subscription;
    private WeakReference<Context> contextRef;

    /**
     * Views are looked up before the state switch because every branch writes to those fields. The
     * presenter gets this view before the first render. Any state outside 0 to 2 keeps the default
     * apply look set in initViews.
     */
    public GuestDialog(Context context, ClubGuestPresenter presenter) {
        super(context);
        setContentView(getLayoutId());
        initViews();
        setupListeners();
        contextRef = new WeakReference<>(context);
        this.presenter = presenter;
        presenter.attachView(this);
        switch (presenter.getLinkState()) {
            case 0:
                showIdle();
                break;
            case 1:
                updateUsers(presenter.getApplyUsers());
                break;
            case 2:
                showOnMic();
                break;
        }
        // Maps the presenter's boolean to the int mute state: muted gives 1, otherwise 0.
        setMuteState(presenter.isMuted() ? 1 : 0);
    }

    protected int getLayoutId() {
        return R.layout.inke_club_guest_layout;
    }

    protected void initViews() {
        titleView = findViewById(R.id.link_apply_title);
        applyButton = findViewById(R.id.link_apply_btn);
        applyButton.setOnClickListener(this);
        muteButton = findViewById(R.id.link_apply_mute);
        muteButton.setOnClickListener(this);
        // Default button look before the presenter's state is applied.
        applyButton.showApply();

        userList = findViewById(R.id.rv_users);
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        userList.addItemDecoration(new BottomSpaceDecoration());
        guestAdapter = new GuestAdapter(getContext());
        userList.setAdapter(guestAdapter);

        profileContainer = findViewById(R.id.link_apply_profile_container);
        timeView = findViewById(R.id.tv_time);
        tipView = findViewById(R.id.txt_tip);
    }

    /**
     * Loads a 100x100 thumbnail of the session user's portrait into Fresco's small-image cache.
     * With no session user, the view keeps whatever the layout shows.
     */
    private void loadAvatar() {
        SimpleDraweeView avatarView = findViewById(R.id.link_apply_profile);
        UserModel user = SessionHolder.get().getUser();
        if (user != null) {
            FrescoHelper.loadDefault(avatarView, ImageUrlUtils.getThumbnailUrl(user.getPortrait(), 100, 100), ImageRequest.CacheChoice.SMALL);
        }
    }

    protected void setupListeners() {
        // Registering here lets onShow re-render from the current presenter state each time the
        // sheet appears.
        setOnShowListener(this);
        loadAvatar();
    }

    @Override
    public void hide() {
        // Stops the timer before dismissing; dismiss also cancels it, so calling both is harmless.
        cancelTimer();
        dismiss();
    }

    @Override
    public void showApplying() {
        cancelTimer();
        muteButton.setVisibility(View.GONE);
        applyButton.showCancel();
        applyButton.setEnabled(true);
        userList.setVisibility(View.VISIBLE);
        profileContainer.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        setTitle("申请上麦");
    }

    @Override
    public void showOnMic() {
        muteButton.setVisibility(View.VISIBLE);
        applyButton.showCut();
        applyButton.setEnabled(true);
        cancelTimer();
        // Refresh the on-mic duration once per second
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Interval items are Long tick counts; their value is ignored and each
                        // tick just triggers a redraw.
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        updateOnMicTime();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        userList.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        setTitle("上麦互动");
    }

    @Override
    public void showIdle() {
        muteButton.setVisibility(View.GONE);
        userList.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        timeView.setText(ResUtils.getString(R.string.audio_link_apply_tip));
        timeView.setTextColor(ResUtils.getResources().getColor(R.color.inke_color_1));
        tipView.setVisibility(View.VISIBLE);
        applyButton.showApply();
        applyButton.setEnabled(true);
        cancelTimer();
        setTitle("申请上麦");
    }

    @Override
    public void showApplyButton() {
        applyButton.showCancel();
        applyButton.setEnabled(true);
        muteButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAwaitingApply() {
        // Restores the apply button without touching the timer or the panels.
        applyButton.showApply();
        applyButton.setEnabled(true);
        muteButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUsers(List<LinkApplyUserEntity> users) {
        // A non-empty list gets a trailing footer entry
        if (!CollectionUtils.isEmpty(users)) {
            users.add(new LinkApplyUserEntity(true));
        }
        guestAdapter.setItems(users);
        guestAdapter.notifyDataSetChanged();

        // Panels change only in the applicant-list state. Because the footer was already added,
        // the emptiness check below is true only when the incoming list had no applicants; in that
        // case the profile panel shows the apply tip.
        if (presenter.getLinkState() == 1) {
            if (CollectionUtils.isEmpty(users)) {
                profileContainer.setVisibility(View.VISIBLE);
                timeView.setText(ResUtils.getString(R.string.audio_link_apply_tip));
                timeView.setTextColor(ResUtils.getResources().getColor(R.color.inke_color_1));
                tipView.setVisibility(View.VISIBLE);
            } else {
                profileContainer.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStateChange(int newState) {
        showApplying();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Repeats the constructor's state switch so a reopened sheet matches the presenter's
        // current state.
        switch (presenter.getLinkState()) {
            case 0:
                showIdle();
                break;
            case 1:
                updateUsers(presenter.getApplyUsers());
                break;
            case 2:
                showOnMic();
                break;
        }
    }

    /**
     * Elapsed seconds are (now - start) / 1000 with integer division. For example, a start 90,500
     * ms ago gives 90 s, which is passed to formatDuration. Returns early while muted so the muted
     * notice stays visible.
     */
    private void updateOnMicTime() {
        if (isMuted) {
            return;
        }
        long startTime = presenter.getLinkStartTime();
        long now = System.currentTimeMillis();
        String time = TimeFormatUtils.formatDuration((now - startTime) / 1000L);
        timeView.setText(time);
        timeView.setTextColor(ResUtils.getResources().getColor(R.color.inke_color_1));
    }

    private void cancelTimer() {
        // Unsubscribes and clears the field only when a live timer exists; an already-unsubscribed
        // one is left as is.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void showMuted() {
        isMuted = true;
        timeView.setText(ResUtils.getString(R.string.muted_by_anchor_tip));
        timeView.setTextColor(Color.parseColor("#EA574B"));
    }

    @Override
    public void setMuteState(int state) {
        // Only state 0 clears isMuted; any other state updates the icon and keeps the flag.
        if (state == 0) {
            isMuted = false;
        }
        MuteIconUtils.update(muteButton, state);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onReady() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_apply_btn:
                if (ClickUtils.isFastClick(v))
                    return;
                switch (presenter.getLinkState()) {
                    case 0:
                        presenter.applyLink(-1);
                        break;
                    case 1:
                        presenter.cancelApply();
                        break;
                    case 2:
                        showCutLinkDialog();
                        break;
                }
                break;
            case R.id.link_apply_mute:
                if (ClickUtils.isFastClick(v))
                    return;
                presenter.toggleMute();
                break;
        }
    }

    /**
     * presenter.cutLink runs only from the confirm button, after the confirmation dialog closes;
     * cancel just closes the dialog.
     */
    private void showCutLinkDialog() {
        DialogUtils.showTwoButtonDialog(getContext(), ResUtils.getString(R.string.audio_cut_link_title), ResUtils.getString(R.string.audio_cut_link_prompt), ResUtils.getString(R.string.audio_cut_link_cancel), ResUtils.getString(R.string.audio_cut_link_cut), new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                dialog.dismiss();
                presenter.cutLink();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled before the window goes away so ticks stop writing to the views.
        // Any exception from super.dismiss is logged at debug level and swallowed.
        cancelTimer();
        try {
            super.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    // Leaves extra space below the last item
    static class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

        private BottomSpaceDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) AndroidUnit.DP.toPx(80f);
            }
        }
    }
}
