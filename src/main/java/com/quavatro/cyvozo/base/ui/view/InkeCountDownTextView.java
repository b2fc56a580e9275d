/*
 * Text button that disables itself and shows a seconds countdown when clicked, then restores its
 * label and background when the timer finishes or is reset. setTime must be called before a click
 * does anything, because it builds the CountDownTimer that performClick starts; resetCountDown
 * cancels that timer and builds a fresh one of the same length.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.base.ui.R;

public class InkeCountDownTextView extends TextView {

    private CountDownTimer countDownTimer;
    private int time;

    public InkeCountDownTextView(Context context) {
        super(context);
        resetButton();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetButton();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetButton();
    }

    private void resetButton() {
        setText("获取验证码");
        setEnabled(true);
        setBackgroundResource(R.drawable.bg_btn_count_down);
    }

    public void setTime(int time) {
        this.time = time;
        // Seconds become milliseconds with one-second ticks; for time 60 the timer runs 60000 ms.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms remaining shows as 59s.
                setText((millisUntilFinished/1000) + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setBackgroundResource(R.drawable.bg_btn_count_down);
                setText("获取验证码");
            }
        };
    }

    @Override
    public boolean performClick() {
        // The countdown starts before any click listener runs.
        startCountDown();
        return super.performClick();
    }

    private void startCountDown(){
        if (countDownTimer != null) {
            setEnabled(false);
            setClickable(false);
            setBackgroundResource(R.drawable.btn_count_down_disable);
            countDownTimer.start();
        }
    }

    public void resetCountDown(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setText("获取验证码");
            setEnabled(true);
            setClickable(true);
            setBackgroundResource(R.drawable.bg_btn_count_down);
            // The cancelled timer is replaced with a new one so the next click starts a full
            // countdown again.
            setTime(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null){
            resetCountDown();
        }
        super.onDetachedFromWindow();
    }
}
