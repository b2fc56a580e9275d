/*
 * Non-cancelable dialog shown when a user is removed from a room, running two one-second
 * countdowns on one main-thread handler. The countdown started by show counts the leave button
 * down from 5, then calls the listener and dismisses. The one started by setKickInfo shows a
 * remaining HH:mm:ss time and dismisses without calling the listener once it passes zero. dismiss
 * removes all pending callbacks and drops the listener, so neither countdown keeps running after
 * the dialog closes.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.TextChecks;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 踢人弹窗
 */
public class KickPersonDialog extends CommonDialog {
    private LeaveListener leaveListener;
    private Handler handler;
    private TextView countDownView, hintView;
    private long countdownSeconds;
    private TextView leaveButton;
    private SimpleDateFormat timeFormat;
    private long leaveSeconds;

    public KickPersonDialog(Activity activity, boolean isThemeRoom) {
        super(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.countdownSeconds = 5;
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_kick_person);
        setCancelable(false);
        bindViews();
    }

    public void setKickInfo(long leaveSecond, String hint) {
        if (!TextChecks.isEmpty(hint)) {
            this.hintView.setText(hint);
        }
        // Only a positive duration shows a time and starts the timer; zero or less leaves the
        // countdown view as the layout set it.
        if (leaveSecond > 0) {
            this.leaveSeconds = leaveSecond;
            this.countDownView.setText(formatTime(this.leaveSeconds));
            handler.postDelayed(timeCountdownRunnable, 1000L);
        }
    }

    public void setLeaveListener(LeaveListener leaveListener) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (leaveListener != null) {
            this.leaveListener = leaveListener;
        }
    }

    private void bindViews() {
        countDownView = (TextView) findViewById(R.id.tv_kick_count_down_time);
        hintView = (TextView) findViewById(R.id.tv_kick_hint_test);
        leaveButton = (TextView) findViewById(R.id.tv_kick_leave);
        leaveButton.setOnClickListener(this);
        // The label shows the starting value of 5 before the first tick.
        leaveButton.setText(String.format(getContext().getResources().getString(R.string.kick_person_leave_time), countdownSeconds));
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("ETC/GMT-8"));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the leave button gets the extra handling
        // below.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_kick_leave) {
            if (leaveListener != null) {
                leaveListener.onLeave();
            }
            // If dismiss throws, for example because the owning window has already gone, the error
            // is logged instead of crashing the click handler.
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String formatTime(long seconds) {
        // The seconds are taken as milliseconds since the epoch and printed as a time of day in
        // the formatter's zone, and negative values are made positive first.
        String dateString = timeFormat.format(Math.abs(seconds * 1000));
        return dateString;
    }

    @Override
    public void show() {
        super.show();
        // The leave countdown starts only once the dialog is visible, with its first tick one
        // second later.
        handler.postDelayed(leaveRunnable, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A null token removes every pending runnable on this handler, which stops both
        // countdowns.
        handler.removeCallbacksAndMessages(null);
        this.leaveListener = null;
    }

    public interface LeaveListener {
        void onLeave();
    }

    Runnable leaveRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, the fifth tick reaches 0, so the listener fires and the dialog
            // closes about five seconds after show.
            countdownSeconds--;
            leaveButton.setText(String.format(getContext().getResources().getString(R.string.kick_person_leave_time), countdownSeconds));
            if (countdownSeconds <= 0) {
                if (leaveListener != null) {
                    leaveListener.onLeave();
                }
                handler.removeCallbacks(leaveRunnable);
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };
    Runnable timeCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // With a starting value of 2, the display shows 1 and then 0, and the next tick
            // reaches -1 and dismisses, so the dialog stays open for one extra second at zero.
            leaveSeconds--;
            if (leaveSeconds < 0) {
                handler.removeCallbacksAndMessages(null);
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                countDownView.setText(formatTime(leaveSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };
}
