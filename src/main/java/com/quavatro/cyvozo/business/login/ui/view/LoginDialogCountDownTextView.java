/*
 * A text view that works as a send-code button. Once setTime has created a timer, a click disables
 * the view, swaps in the disabled background and counts down the remaining seconds in its text.
 * When the timer finishes, or the view is detached, the initial label, background and enabled
 * state come back.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quavatro.cyvozo.R;

public class LoginDialogCountDownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    private int totalSeconds;

    public LoginDialogCountDownTextView(Context context) {
        super(context);
        initView();
    }

    public LoginDialogCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoginDialogCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setText("发验证码");
        setEnabled(true);
        setBackgroundResource(R.drawable.bg_login_count_down);
    }


    public void setTime(int time) {
        totalSeconds = time;
        // Builds the timer but does not start it; it starts on the next click. Seconds are
        // converted to milliseconds with one tick per second, so time 60 gives 60000 ms.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows "59s".
                setText(millisUntilFinished / 1000+ "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setBackgroundResource(R.drawable.bg_login_count_down);
                setText("发验证码");
            }
        };
    }

    @Override
    public boolean performClick() {
        // The countdown starts before super.performClick, so click listeners already see the view
        // disabled.
        startCountDown();
        return super.performClick();
    }

    private void startCountDown() {
        // Until setTime has been called the timer is null, and a click only runs the normal click
        // handling.
        if (countDownTimer != null) {
            setEnabled(false);
            setClickable(false);
            setBackgroundResource(R.drawable.btn_count_down_disable);
            countDownTimer.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancel so the timer cannot update a view that is no longer attached, and restore the
        // clickable label so a reattached view is not left disabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        super.onDetachedFromWindow();
    }
}
