/*
 * Shows a "continue sending" button that counts down from 100 while visible and reports when the
 * countdown ends or the button is pressed. show() makes the view visible and starts CountdownTask,
 * which reposts itself on this view and decrements the shared countdown field. The stopped flag is
 * shared by stop(), finishCountdown() and the task. Calling stop() only raises the flag, and the
 * task's next tick then calls onFinish and ends the chain.
 */
package com.cyvozo.gift.giftwall.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

public class ContinueSendView extends FrameLayout {
    /**
     * Set by stop(), finishCountdown() and the task, and cleared only by startCountdown().
     */
    private boolean stopped;
    private CountdownTask countdownTask;
    private ContinueSendListener listener;
    private GiftModel giftModel;
    private int countdown;
    private Button continueSendButton;

    public ContinueSendView(Context context) {
        this(context, null);
    }

    public ContinueSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinueSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stopped = false;
        // Starting value of the label. Ticks show 100 down to 0, so the countdown lasts about 100
        // × 150 ms, or 15 seconds.
        countdown = 100;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.refactor_layout_giftwall_continue, this, true);
        // Tapping outside the button only raises the flag, so onFinish arrives on the task's next
        // tick.
        findViewById(R.id.rl_root).setOnClickListener(v -> stop());
        continueSendButton = (Button) findViewById(R.id.gift_btn_continue_send);
        continueSendButton.setOnClickListener(v -> {
            // Pressing the button restarts the countdown at 100 without reposting the task, then
            // reports the current gift through onCancel.
            resetCountdown();
            if (listener != null && giftModel != null) {
                listener.onCancel(giftModel);
            }
        });
        countdownTask = new CountdownTask();
    }

    public void startCountdown() {
        resetCountdown();
        stopped = false;
        if (countdownTask != null) {
            // Removing first keeps a single chain of the task running. Two chains would each
            // decrement the counter and count down twice as fast.
            removeCallbacks(countdownTask);
        }
        post(countdownTask);
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    public void resetCountdown() {
        countdown = 100;
    }

    public void setContinueSendListener(ContinueSendListener listener) {
        this.listener = listener;
    }

    public void hide(GiftModel giftModel, boolean stopCountDown) {
        this.giftModel = giftModel;
        stop();
        continueSendButton.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    /** Hides the view and stops the countdown, keeping the current gift. */
    public void hide() {
        hide(giftModel, true);
    }

    /**
     * A newly chosen gift: a valid choice becomes the gift of the next combo send, an invalid one
     * ends the running combo.
     */
    public void updateGift(GiftModel giftModel, boolean isValid) {
        if (isValid) {
            setGiftModel(giftModel);
        } else {
            hide(giftModel, true);
        }
    }


    public void show() {
        continueSendButton.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        startCountdown();
    }

    public void finishCountdown() {
        // Returns early once stopped, so onFinish is reported at most once per run through this
        // path.
        if (isStopped()) return;

        if (listener != null) {
            listener.onFinish();
        }
        if (countdownTask != null) {
            removeCallbacks(countdownTask);
        }
        stopped = true;
    }

    // Updates the button label every 150 ms until the countdown runs out or is stopped.
    class CountdownTask implements Runnable {
        @Override
        public void run() {
            // The label shows the value before the decrement below.
            continueSendButton.setText(getContext().getString(R.string.room_live_contine_send, countdown));
            if (stopped) {
                if (listener != null) {
                    listener.onFinish();
                }
                removeCallbacks(countdownTask);
            } else {
                // Post-decrement compares the old value. The tick that shows 0 finishes and leaves
                // countdown at -1.
                if (countdown-- <= 0) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    stopped = true;
                } else {
                    postDelayed(CountdownTask.this, 150L);
                }
            }
        }
    }

    public interface ContinueSendListener {
        void onFinish();

        void onCancel(GiftModel giftModel);
    }
}
