/*
 * Slides a banner with the sender's name and an optional count in from the right and, on request,
 * out to the left. showGift sets the texts, measures the name and starts a slide-in and a fade-in
 * together; hideGift cancels those and, if the banner is visible, starts a slide-out that leaves
 * it invisible. Both distances come from the name's last measured width.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.StringUtil;
import com.galleza.lovepiggy.TextUtil;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;

public class SpineGiftSenderView extends CustomBaseViewRelative {


    /**
     * Package-private, unlike the other animators; replaced by a new animator on each showGift.
     */
    ObjectAnimator translateInAnimator;
    private ObjectAnimator translateOutAnimator;
    private ObjectAnimator alphaAnimator;

    private View container;
    private TextView senderText;
    private TextView sendNumText;
    private TextView sendNumXText;

    public SpineGiftSenderView(Context context) {
        super(context);
    }

    public SpineGiftSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_spine_sender;
    }

    @Override
    public void initViews() {
        container = findViewById(R.id.spine_sender_container);
        senderText = findViewById(R.id.spine_sender);
        sendNumXText = findViewById(R.id.spine_send_num_x);
        sendNumText = findViewById(R.id.spine_send_num);
    }

    public void showGift(String sender, String sendNum) {
        // Either string empty leaves the banner as it was.
        if (TextUtil.isEmpty(sender) || TextUtil.isEmpty(sendNum)) {
            return;
        }

        // Visibility is restored first so a count hidden for an earlier gift shows again; the
        // checks below may hide it once more.
        if (sendNumXText.getVisibility() == GONE) {
            sendNumXText.setVisibility(VISIBLE);
        }

        if (sendNumText.getVisibility() == GONE) {
            sendNumText.setVisibility(VISIBLE);
        }

        // A count of "0", or one StringUtil.isLargeNumber accepts, hides both count views; the
        // count text is still set below.
        if (sendNum.equals("0")) {
            setGiftNumGone();
        } else if (StringUtil.isLargeNumber(sendNum)) {
            setGiftNumGone();
        }

        senderText.setText(sender);
        sendNumText.setText(sendNum + " ");
        // Measuring with 0 for both specs (UNSPECIFIED) gives the name's natural width, which
        // sizes both slide distances.
        senderText.measure(0, 0);

        // Cancelling also runs the slide-out's end listener, which sets the container invisible;
        // the slide-in's start listener makes it visible again.
        if (translateOutAnimator != null) {
            translateOutAnimator.cancel();
        }

        // 100dp is rounded to whole pixels
        translateInAnimator = ObjectAnimator.ofFloat(container, TRANSLATION_X, DisplayUtil.getStatusBarHeight(getContext()) + senderText.getMeasuredWidth() + (int) (AndroidUnit.DP.toPx(100.0F) + 0.5F), 20);
        // Example: a 60 px status bar, a 200 px name and 100 dp at density 3 (300 px) give a start
        // of 560 px, easing to 20 px over 2000 ms.
        translateInAnimator.setInterpolator(new DecelerateInterpolator());
        translateInAnimator.setDuration(2000);

        translateInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateInAnimator.start();

        // Runs alongside the slide-in with the same duration and easing, so the banner fades in as
        // it arrives.
        alphaAnimator = ObjectAnimator.ofFloat(container, ALPHA, 0f, 1f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(2000);
        alphaAnimator.start();
    }

    public void hideGift() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }

        if (this.translateInAnimator != null) {
            translateInAnimator.cancel();
        }

        // Only a visible banner slides out, starting at 20 px wherever a cancelled slide-in had
        // reached; with the 200 px name and 300 px above it ends at -500 px after 1000 ms.
        if (container != null && container.getVisibility() == VISIBLE) {
            translateOutAnimator = ObjectAnimator.ofFloat(container, TRANSLATION_X, 20, -senderText.getMeasuredWidth() - (int) (AndroidUnit.DP.toPx(100.0F) + 0.5F));
            translateOutAnimator.setInterpolator(new DecelerateInterpolator());
            translateOutAnimator.setDuration(1000);
            translateOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (container != null) {
                        container.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            translateOutAnimator.start();
        }
    }

    /**
     * Lasts only until the next showGift, which makes both views visible again before checking the
     * count.
     */
    public void setGiftNumGone() {
        sendNumXText.setVisibility(GONE);
        sendNumText.setVisibility(GONE);
    }
}
