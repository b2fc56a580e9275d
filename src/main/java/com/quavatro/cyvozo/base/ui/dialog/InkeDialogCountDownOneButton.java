/*
 * One-button dialog that closes itself after a countdown: show() starts a one-second interval
 * whose ticks rewrite the confirm button as the saved confirm text plus the remaining seconds, and
 * completion or error dismisses it. The subscription field links show() and dismiss(), so a manual
 * close stops the timer.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;

import com.galleza.lovepiggy.MainThreadScheduler;
import rx.Subscription;
import rx.functions.Func1;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.setTranslationZ;

import java.util.concurrent.TimeUnit;

public class InkeDialogCountDownOneButton extends InkeDialogOneButton {

    /**
     * Last text passed to setConfirmText; it is the prefix of each tick's label, so set it before
     * show().
     */
    private String message;
    /**
     * Read again on each tick by both the stop test and the label; defaults to 5.
     */
    private int countDown = 5;

    public InkeDialogCountDownOneButton(Context context) {
        super(context);
    }

    @Override
    public void setConfirmText(String text) {
        super.setConfirmText(text);
        message = text;
    }

    public void setCountDown(int second) {
        countDown = second;
    }

    private Subscription subscription;

    @Override
    public void show() {
        super.show();
        // Ticks start at 0 and come once a second, observed on the main thread. They stop once a
        // tick equals countDown, after which onCompleted dismisses the dialog.
        subscription = CallObservable.intervalOf(0L, 1L, TimeUnit.SECONDS)
                .takeUntilMatching(new Func1() {
                    public Boolean matchesCountDown(Long countDown) {
                        return countDown == InkeDialogCountDownOneButton.this.countDown;
                    }

                    @Override
                    public Object call(Object o) {
                        return matchesCountDown((Long) o);
                    }

                }).observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(new setTranslationZ() {
                    @Override
                    public void onCompleted() {
                        // Cleared before dismiss() so the override does not unsubscribe the stream
                        // that is already finishing.
                        subscription = null;
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscription = null;
                        dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                        updateCountDownText((Long) o);
                    }

                    private void updateCountDownText(Long currentCount) {
                        // With countDown 5 and message "OK", tick 0 shows OK(5s) and tick 4 shows
                        // OK(1s).
                        confirmButton.setText(message + "(" + (countDown - currentCount) + "s)");
                    }
                });
    }

    @Override
    public void dismiss() {
        // Unsubscribing first means no later tick updates or re-dismisses a closed dialog.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        super.dismiss();
    }
}
