/*
 * Builds the overlay panel shown while a voice message records: a wave image, an elapsed-time text
 * and a tip text, inflated from voice_layout. show resets the state and adds the panel to a given
 * parent. It then slides the wave container up 8 dp over 500 ms and fades the panel background
 * from transparent to opaque white over 400 ms; hide stops both animations and removes the panel.
 * setIsCanceling and updateTime switch the wave and time backgrounds and the time colour between
 * the normal and cancel looks. limitReached latches once the elapsed time is within 10 seconds of
 * the maximum and stays set until the next show.
 */
package com.quavatro.cyvozo.business.imchat.ui.view.voice;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.onSubMenuSelected;
import com.galleza.lovepiggy.setTitleOptionalHint;
import com.quavatro.cyvozo.R;

public class VoiceGuideLayer extends LinearLayout {

    /**
     * One dp in pixels, used to scale the slide offset.
     */
    private static final float DP_UNIT = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 1f);
    private static final int NORMAL_COLOR = ApplicationContextHolder.getResources().getColor(R.color.inke_color_1);
    private static final int CANCEL_COLOR = ApplicationContextHolder.getResources().getColor(R.color.inke_color_1);

    /**
     * Remembered on attach so hide removes the panel from the same parent it was added to.
     */
    private ViewGroup attachedParent;
    private ViewGroup waveContainer;
    private ViewPropertyAnimator slideAnimator;
    private ValueAnimator colorAnimator;

    private ImageView waveView;
    private TextView timeText;
    private TextView tipsText;
    private setTitleOptionalHint waveBackground;
    private onSubMenuSelected timeBackground;
    private long maxVoiceLength;
    private boolean limitReached;


    public VoiceGuideLayer(Context context) {
        super(context);
        initView(context, null);
    }

    public VoiceGuideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public VoiceGuideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.voice_layout, this);
        setOrientation(VERTICAL);
        setBackgroundColor(0xff0000ff);
        waveView = (ImageView) findViewById(R.id.voice_wave);
        waveContainer = (ViewGroup) findViewById(R.id.voice_container);
        timeText = (TextView) findViewById(R.id.time_tips);
        tipsText = (TextView) findViewById(R.id.voice_tips);
        // Each drawable gets both colours so it can swap between them when the state changes.
        waveBackground = new setTitleOptionalHint(NORMAL_COLOR, CANCEL_COLOR);
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            waveView.setBackground(waveBackground);
        } else {
            waveView.setBackgroundDrawable(waveBackground);
        }


        timeBackground = new onSubMenuSelected(NORMAL_COLOR, CANCEL_COLOR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            timeText.setBackground(timeBackground);
        } else {
            timeText.setBackgroundDrawable(timeBackground);
        }
        timeText.setTextColor(NORMAL_COLOR);
    }

    public void setMaxVoiceLength(long maxVoiceLength) {
        this.maxVoiceLength = maxVoiceLength;
    }

    public void show(ViewGroup root, ViewGroup.LayoutParams params) {
        // Resetting first clears any translation, background and limit flag left from the previous
        // showing, so each animation starts from the same point.
        resetState();

        attachTo(root, params);
        slideAnimator = waveContainer.animate()
                .translationY(-8f * DP_UNIT)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator());
        slideAnimator.start();

        // ArgbEvaluator blends each channel separately, so the background moves from fully
        // transparent white to opaque white.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#00ffffff"), 0xffffffff)
                .setDuration(400);
        colorAnimator.setInterpolator(new DecelerateInterpolator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        colorAnimator.start();


    }

    /**
     * Running animators are cancelled before removal so their update listeners stop changing a
     * detached view.
     */
    public void hide() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        removeFromParent();
    }

    private void attachTo(ViewGroup root, ViewGroup.LayoutParams params) {
        attachedParent = root;
        try {
            // Any exception from addView is ignored, such as the one thrown when the panel already
            // has a parent; attachedParent is set beforehand, so a later hide still targets this
            // root.
            root.addView(this, params);
        } catch (Exception e) {

        }
    }

    private void removeFromParent() {
        // Nothing to remove if show has never attached the panel.
        if (attachedParent == null) {
            return;
        }
        try {
            attachedParent.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        waveBackground.cancel();
        timeBackground.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        waveContainer.setTranslationY(0);
        setBackgroundColor(Color.TRANSPARENT);
        limitReached = false;
    }

    public void setIsCanceling(boolean cancel) {
        tipsText.setText(cancel ? R.string.str_voice_cancel : R.string.str_voice_upload_cancel);
        // Once the limit is reached, leaving the cancel zone changes only the tip text; the
        // backgrounds and the time colour keep their limit look.
        if (!cancel && limitReached) {
            return;
        }
        waveBackground.GiftWishUploadImageAdapter(cancel);
        timeBackground.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(cancel);
        timeText.setTextColor((cancel || limitReached) ? CANCEL_COLOR : NORMAL_COLOR);
    }

    public void updateTime(int second) {
        timeText.setText(getContext().getString(R.string.voice_time_tips, second));
        // Latches once: with a 60000 ms limit, second 50 gives 50000 >= 50000, so the backgrounds
        // switch at 50 s and the time colour stays the cancel colour until resetState.
        if (!limitReached && (second * 1000 >= maxVoiceLength -10 * 1000)) {
            limitReached = true;
            waveBackground.cancel(limitReached);
            timeBackground.GiftWishUploadImageAdapter(limitReached);
            timeText.setTextColor(CANCEL_COLOR);

        }
    }
}
