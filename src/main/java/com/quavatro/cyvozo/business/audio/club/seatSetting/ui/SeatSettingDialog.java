/*
 * Shows a bottom sheet of seat actions: cancel, mic up or down, hold mic, and a seat-set action.
 * updateSeat must run after initViews, because it writes to the views found there. It also stores
 * the role and seat that the confirm alert reads later. onClick passes up-mic and hold clicks
 * straight to an optional listener, while seat-set first opens a confirm alert and reports
 * onSeatSetConfirmed only from that alert's callback. Every button closes the sheet.
 */
package com.quavatro.cyvozo.business.audio.club.seatSetting.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MicLinkState;
import com.galleza.lovepiggy.onPrepareActionMode;
import com.galleza.lovepiggy.AudioRoomRole;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

/**
 * 音乐派对-设置麦配置dialog
 */

public class SeatSettingDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView upMic;
    private TextView holdMic;
    private TextView seatSetButton;

    /**
     * Both fields keep the values from the last updateSeat call and stay 0 until it runs. The
     * confirm alert reads them for its text and seat number.
     */
    private int seatIndex = 0;
    private int userRole = 0;

    private SeatSettingListener listener = null;

    public SeatSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        cancelButton = (TextView) findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(this);

        upMic = (TextView) findViewById(R.id.txt_up_mic);
        upMic.setOnClickListener(this);

        holdMic = (TextView) findViewById(R.id.txt_hold_mic);
        holdMic.setOnClickListener(this);

        seatSetButton = (TextView) findViewById(R.id.txt_seat_set);
        seatSetButton.setOnClickListener(this);
    }


    /**
     * Layout for this sheet. It has to contain all four ids looked up in initViews.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_seat_setting;
    }

    /**
     * 更新设置界面
     *
     * @param role 用户角色
     * @param seat 麦位
     */
    public void updateSeat(int role, int seat) {
        // Stored first so that showConfirmDialog, which can run later, sees the same role and seat
        // shown here.
        seatIndex = seat;
        userRole = role;

        // The label follows the global mic state: down-mic text when already on mic, up-mic text
        // otherwise.
        boolean isOnMic = MicLinkState.getInstance().isOnMic();

        int upMicString = isOnMic ? R.string.seat_setting_down_mic : R.string.seat_setting_up_mic;
        upMic.setText(ApplicationContextHolder.getResString(upMicString));

        // Room creators never see this button; everyone else does, whatever the role argument
        // says.
        if (AudioRoomRole.isRoomCreator()) {
            upMic.setVisibility(View.GONE);
        } else {
            upMic.setVisibility(View.VISIBLE);
        }

        // 管理上麦，文案有区别
        int uplinkString = (userRole == 1) ? R.string.seat_setting_cancel_self_up_mic : R.string.seat_setting_self_up_mic;
        // Role 1 gets the cancel wording, and any other role, including 0, gets the plain
        // self-up-mic wording.
        seatSetButton.setText(ApplicationContextHolder.getResString(uplinkString));
    }

    public void setSeatSettingListener(SeatSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // Each branch closes the sheet after acting. A null listener only skips the callback, and
        // ids not listed are ignored.
        switch (view.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_up_mic:
                if (this.listener != null) {
                    this.listener.onUpMic();
                }
                dismiss();
                break;
            case R.id.txt_hold_mic:
                if (this.listener != null) {
                    this.listener.onHoldMic();
                }
                dismiss();
                break;
            case R.id.txt_seat_set:
                // The alert is built from this sheet's context before the sheet is dismissed, so
                // it stays on screen on its own.
                showConfirmDialog();
                dismiss();
                break;
        }
    }

    /**
     * 显示上麦或下麦确认框
     */
    private void showConfirmDialog() {
        // 上麦与取消上麦提示不同

        int tipString = (userRole == 1) ? R.string.seat_setting_cancel_self_up_mic_tip : R.string.seat_setting_self_up_mic_tip;

        // The message is the tip string formatted with seatIndex passed through
        // onPrepareActionMode.INotificationSideChannel. The title and both button labels are fixed
        // literals.
        ConfirmDialogs.showAlertDialog(getContext(), "提示",
                ApplicationContextHolder.getResString(tipString, onPrepareActionMode.INotificationSideChannel(seatIndex)), "取消",
                "确定", new InkeAlertDialog.GiftWishUploadImageAdapter() {
                    @Override
                    public void INotificationSideChannel(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(InkeAlertDialog dialog) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onSeatSetConfirmed();
                        }

                    }
                });
    }

    /**
     * Callbacks fired from onClick, each before the sheet is dismissed.
     */
    public interface SeatSettingListener {
        /**
         * 设置,上麦按钮点击
         */
        void onUpMic();

        /**
         * 设置,HOLD按钮点击
         */
        void onHoldMic();

        /**
         * 设置,上麦/下麦,确认按钮点击
         */
        void onSeatSetConfirmed();
    }
}
