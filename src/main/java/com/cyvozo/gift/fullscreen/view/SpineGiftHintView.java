/*
 * Shows a one-shot banner with a gift sender's portrait, nick and a message, then fades it away.
 * initViews looks up the views and builds one AnimatorSet; showHint fills the views from a
 * SpineHintModel and starts that set, whose listener hides the pieces again at the end. The last
 * model shown is kept so a tap on the portrait can report and open that sender's profile.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.StringUtil;
import com.galleza.lovepiggy.UserClickListener;
import com.cyvozo.gift.R;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserProfile;
import com.quavatro.cyvozo.tracker.Trackers;

public class SpineGiftHintView extends CustomBaseViewRelative implements View.OnClickListener {

    /**
     * Built once in initAnimations and restarted for every hint; a run lasts 5500 ms, ending when
     * the container fade-out finishes.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout container;
    private RelativeLayout headContainer;
    private ImageView background;
    private ImageView headStroke;
    private SimpleDraweeView headImage;
    private TextView nameText;
    private TextView messageText;

    private ObjectAnimator messageFadeIn;
    private ObjectAnimator nameFadeIn;
    private ObjectAnimator containerFadeOut;

    /**
     * Last model passed to showHint; onClick reads it, so a tap refers to the most recently shown
     * sender.
     */
    private SpineHintModel hintModel;

    public SpineGiftHintView(Context context) {
        super(context);
    }

    public SpineGiftHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_spine_hint;
    }

    @Override
    public void initViews() {
        container = findViewById(R.id.container_spine_hint);
        headContainer = findViewById(R.id.head_container_spine_hint);
        background = findViewById(R.id.img_spine_hint_bg);
        headStroke = findViewById(R.id.img_spine_hint_head_storke);
        headImage = findViewById(R.id.img_spine_hint_head);
        headImage.setOnClickListener(this);
        nameText = findViewById(R.id.tv_spine_hint_sender_name);
        messageText = findViewById(R.id.tv_spine_hint_sender_message);

        // Must come after the lookups above, since the animators target these views.
        initAnimations();
    }

    private void initAnimations() {
        animatorSet = new AnimatorSet();
        ObjectAnimator bgScaleX = ObjectAnimator.ofFloat(background, View.SCALE_X, 0.0f, 1.0f);
        bgScaleX.setDuration(600);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(headContainer, View.SCALE_X, 0.0f, 1.0f);
        scaleX.setDuration(600);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(headContainer, View.SCALE_Y, 0.0f, 1.0f);
        scaleY.setDuration(600);

        nameFadeIn = ObjectAnimator.ofFloat(nameText, View.ALPHA, 0.0f, 1.0f);
        nameFadeIn.setDuration(100);
        nameFadeIn.setStartDelay(600);

        messageFadeIn = ObjectAnimator.ofFloat(messageText, View.ALPHA, 0.0f, 1.0f);
        messageFadeIn.setDuration(1);
        messageFadeIn.setStartDelay(650);

        // Fades the whole hint out after it has been shown for a while
        containerFadeOut = ObjectAnimator.ofFloat(container, View.ALPHA, 1.0f, 0.0f);
        containerFadeOut.setDuration(250);
        containerFadeOut.setStartDelay(5250);

        // All six animators start together and their delays stagger them: background and head grow
        // over 0–600 ms, the name fades in over 600–700 ms, the message appears at 650 ms within
        // one millisecond, and the container fades out from 5250 to 5500 ms.
        animatorSet.play(bgScaleX).with(scaleX).with(scaleY).with(nameFadeIn).with(messageFadeIn).with(containerFadeOut);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                background.setVisibility(VISIBLE);
                headImage.setVisibility(VISIBLE);
                headStroke.setVisibility(VISIBLE);
                // The previous run left the container at alpha 0, so it is restored before
                // anything grows.
                container.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Leaves the texts transparent and the image views invisible, so nothing of the
                // banner shows between hints even though the container's alpha is set back to 1
                // before the next start.
                nameText.setAlpha(0.0f);
                messageText.setAlpha(0.0f);
                background.setVisibility(INVISIBLE);
                headImage.setVisibility(INVISIBLE);
                headStroke.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void showHint(final SpineHintModel model) {
        // Without a model or sender the call returns and the previous hint model stays.
        if (model == null || model.senderUser == null) {
            return;
        }

        hintModel = model;

        // With an empty portrait no load is made, so the head keeps whatever image it showed
        // before; otherwise it is loaded at 38 by 38 dp.
        if (!StringUtil.isEmpty(model.senderUser.getPortrait())) {
            ImageLoader.loadImageDp(model.senderUser.getPortrait(), headImage, 0, 38, 38);
        }
        nameText.setText(model.senderUser.nick);
        messageText.setText(model.hintContent);

        container.setAlpha(1.0f);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_spine_hint_head) {
            if (hintModel != null && hintModel.senderUser != null) {
                TrackUserProfile userProfile = new TrackUserProfile();
                userProfile.obj_uid = String.valueOf(hintModel.senderUser.id);
                userProfile.enter = "gift";
                Trackers.getInstance().sendTrackData(userProfile);
                UserClickListener listener = ServiceLocator.getService(UserClickListener.class);
                if (listener != null) {
                    UserModel senderUser = hintModel.senderUser;
                    if (senderUser != null) {
                        listener.onUserClick(senderUser);
                    }
                }
            }
        }
    }
}
