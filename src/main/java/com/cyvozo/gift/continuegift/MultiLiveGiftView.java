/*
 * Shows a combo-gift banner with the sender's nick, the gift icon and a "×N" count drawn in a
 * gradient font over shadow copies. show() binds the data, builds a scale animator for the count
 * box, queues the first count and plays the entrance animation. When the entrance ends, the first
 * queued count pops in. enqueue() adds later counts, and ShowAnimatorListener drains them one by
 * one as each pop ends. Each pop posts hideRunnable 1300 ms ahead, which fades the view out and
 * then calls hide(). The queue, animationRunning, handler and scaleAnimSet are shared between
 * these paths.
 */
package com.cyvozo.gift.continuegift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.GiftViewCallback;
import com.galleza.lovepiggy.GiftViewContract;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.TypefaceManager;
import com.galleza.lovepiggy.UrlUtils;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 多人直播间用自定义view
 */
public class MultiLiveGiftView extends CustomBaseViewRelative implements GiftViewContract, View.OnClickListener {
    /**
     * Cleared by hide(), clearAll() and showWithoutAnimation(); updateCurrentGift() compares
     * incoming gifts against it to decide whether to rebind the icon and background.
     */
    private GiftModel currentGift;
    private GiftResourceModel currentResource;
    private BundleResourceModel bundleResource;
    private SimpleDraweeView backgroundView;
    private RelativeLayout numContainer;
    private TextView giftInfoView;
    private SimpleDraweeView giftIconView;
    private TextView timesView;
    private TextView logView;

    private TextView timesShadowView;
    private TextView logShadowView;


    /**
     * Only isCurrentSender() reads these; hide() clears senderUser, so a match is impossible after
     * hiding even though receiverUser is kept.
     */
    private UserModel senderUser;
    private UserModel receiverUser;

    /**
     * FIFO of pending counts: show() and enqueue() offer to it, while the entrance end and
     * ShowAnimatorListener poll from it.
     */
    private LinkedList<ContinueGiftModel> queue = new LinkedList<>();

    /**
     * Set true and false by ShowAnimatorListener around each run of scaleAnimSet, so enqueue()
     * does not start a second pop while one is playing.
     */
    private boolean animationRunning = false;
    /**
     * Kept so cancelFadeOut() can cancel it while it is still the view's current animation.
     */
    private AnimationSet fadeOutSet = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; it holds the delayed count runnables and hideRunnable.
     */
    private Handler handler = new Handler();

    private AnimatorSet scaleAnimSet;
    private GiftViewCallback callback;
    private GiftResourceExtraModel extraModel;

    /**
     * Set from bindData() when a sender is given, or through setCurrentSenderId(); unlike
     * senderUser, hide() does not reset it.
     */
    public int currentSenderId = 0;

    public MultiLiveGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLiveGiftView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets callback, and playShowAnim() and hide() call it without a null
     * check.
     */
    public MultiLiveGiftView(Context context, GiftViewCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_live_room_gift;
    }

    @Override
    public void initViews() {
        // The view starts hidden; show(), showWithoutAnimation() and playAnimation() make it
        // visible.
        setVisibility(View.INVISIBLE);
        backgroundView = (SimpleDraweeView) findViewById(R.id.continue_info_background);
        backgroundView.setActualImageResource(R.drawable.continue_gift_bg);
        numContainer = (RelativeLayout) findViewById(R.id.continue_num);
        giftInfoView = (TextView) findViewById(R.id.txt_gift_info);
        giftIconView = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
        giftIconView.setVisibility(INVISIBLE);
        timesView = (TextView) findViewById(R.id.txt_times);
        logView = (TextView) findViewById(R.id.txt_log);

        logShadowView = (TextView) findViewById(R.id.txt_log_shadow);
        timesShadowView = (TextView) findViewById(R.id.txt_times_shadow);

        // The count, the cross and both shadow views share one typeface so the shadows line up
        // with the text they back.
        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext().getAssets(), "DINNextW1GNum-BoldItalic.ttf");
        timesView.setTypeface(typeface);
        logView.setTypeface(typeface);

        logShadowView.setTypeface(typeface);
        timesShadowView.setTypeface(typeface);


        int gradientColorStart = R.color.business_ft_gift_color_2;
        int gradientColorEnd = R.color.business_ft_gift_color_1;

        // A measure with 0 specs (UNSPECIFIED) gives the text views measured heights before
        // layout, and the gradients below use those heights as their vertical span.
        numContainer.measure(0, 0);
        float height = timesView.getMeasuredHeight();
        // The gradient runs top to bottom from color_2 to color_1 and repeats past the measured
        // height.
        LinearGradient shader = new LinearGradient(0, 0, 0, height,
                ContextCompat.getColor(getContext(), gradientColorStart), ContextCompat.getColor(getContext(), gradientColorEnd) , Shader.TileMode.REPEAT);

        float h2 = logView.getMeasuredHeight();
        LinearGradient sh2 = new LinearGradient(0, 0, 0, h2,
                ContextCompat.getColor(getContext(), gradientColorStart), ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1), Shader.TileMode.REPEAT);

        // Only the main views get the gradient; the shadow views keep their own text color.
        timesView.getPaint().setShader(shader);
        logView.getPaint().setShader(sh2);
    }

    private void bindData(GiftModel gift, GiftResourceModel resource, UserModel sender, UserModel receiver) {
        currentGift = gift;
        senderUser = sender;
        receiverUser = receiver;
        if (sender != null) {
            currentSenderId = sender.id;
        }
        currentResource = resource;
        // A null sender shows an empty nick, and currentSenderId keeps its old value.
        giftInfoView.setText(sender != null ? sender.nick : "");
        bindGift(gift, resource);
    }

    private void bindGift(GiftModel gift, GiftResourceModel resource) {
        loadBundleBackground(gift);
        giftIconView.setVisibility(VISIBLE);
        // The static picture is loaded at 44x44 first; for an extra of type 2 with a webp_url, an
        // auto-playing animated controller is then set.
        ImageLoader.loadResizedImage(resource.pic, giftIconView, 0, 44, 44);
        extraModel = GiftResourceExtraModel.parseEffectModel(resource.extra);
        if (extraModel != null && extraModel.webp_url != null && extraModel.type == 2) {
            String newUrl = extraModel.webp_url;
            Uri uri = Uri.parse(newUrl);
            // The tag holds the last animated URL, so binding the same URL again skips building a
            // new controller; the tag is only ever a String or null, which makes the cast hold.
            if (StringUtils.isEmpty((String) giftIconView.getTag(R.id.img_gift_icon)) || !giftIconView.getTag(R.id.img_gift_icon).equals(newUrl)) {
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                giftIconView.setController(draweeController);
            }
            giftIconView.setTag(R.id.img_gift_icon, newUrl);
        } else {
            // Clearing the tag makes the next type-2 gift always build its controller.
            giftIconView.setTag(R.id.img_gift_icon, null);
        }
    }

    private void loadBundleBackground(GiftModel gift) {
        // The bundle is looked up by bundle_effect_id; a bundle with a background URL shows that
        // URL, and a bundle without one or no bundle at all shows the default drawable.
        bundleResource = GiftResourceManager.getInstance().getBundleResource(gift.bundle_effect_id);
        if (bundleResource != null) {
            if (!UrlUtils.isEmpty(bundleResource.background)) {
                backgroundView.setImageURI(bundleResource.background);
            } else {
                backgroundView.setActualImageResource(R.drawable.continue_gift_bg);
            }
        } else {
            resetBackground();
        }
    }

    @Override
    public boolean isCurrentSender(UserModel sender, UserModel receiver) {
        // An id of 0 counts as unknown and never matches, even against a stored sender with id 0.
        if (sender == null || sender.id == 0 || receiver == null || receiver.id == 0 || senderUser == null || receiverUser == null) {
            return false;
        }
        return sender.id == senderUser.id && receiver.id == receiverUser.id;
    }

    @Override
    public boolean isCurrentSenderId(UserModel senderUser) {
        if (senderUser == null) {
            return false;
        }
        return senderUser.id == currentSenderId;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Main and shadow views get the same "×" and count so they stay in step.
     */
    private void showContinueNum(int seq) {
        logView.setText("×");
        timesView.setText(String.valueOf(seq));

        logShadowView.setText("×");
        timesShadowView.setText(String.valueOf(seq));
    }

    @Override
    public void show(GiftModel gift, GiftResourceModel resource, UserModel sender, UserModel receiver, int seq) {

        // Counts below 1 are clamped, so a seq of 0 or -3 displays as ×1.
        seq = seq < 1 ? 1 : seq;

        setVisibility(VISIBLE);
        // Texts are blanked so an old count does not show during the entrance; the new count
        // appears only when playAnimation()'s delayed runnable runs.
        logView.setText("");
        timesView.setText("");

        logShadowView.setText("");
        timesShadowView.setText("");
        giftIconView.setVisibility(INVISIBLE);

        bindData(gift, resource, sender, receiver);
        // Each show builds a fresh AnimatorSet, so each set gets exactly one ShowAnimatorListener.
        prepareAnimator();
        ContinueGiftModel giftModel = new ContinueGiftModel();
        giftModel.giftModel = gift;
        giftModel.giftResourceModel = resource;
        giftModel.seq = seq;
        queue.offer(giftModel);
        IKLog.i("start", "seq:" + giftModel.seq);
        // With playEnter true, the entrance end polls the entry just offered and pops it as the
        // first count.
        playShowAnim(true);
    }

    @Override
    public void showWithoutAnimation(GiftModel gift, GiftResourceModel resourceModel, UserModel currentSender, UserModel liveUserModel) {
        setVisibility(VISIBLE);
        timesView.setText("");

        timesShadowView.setText("");

        bindData(gift, resourceModel, currentSender, liveUserModel);
        // An existing animator is reused so its listener is not added twice.
        if (scaleAnimSet == null) {
            prepareAnimator();
        }
        playShowAnim(false);
        currentGift = null;
    }

    private void prepareAnimator() {
        buildScaleAnimator(numContainer);
        scaleAnimSet.addListener(new ShowAnimatorListener(this));
    }

    private void playShowAnim(final boolean playEnter) {
        // This is a whole-view animation, separate from scaleAnimSet, which animates only
        // numContainer.
        final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                callback.onShowStateChanged(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (playEnter) {
                    if (!queue.isEmpty()) {
                        playAnimation(queue.poll(), true);
                    }
                } else {
                    scheduleHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(animationShow);
    }

    private void scheduleHide() {
        // This posts hideRunnable on handler, so playAnimation, hide() and onDetachedFromWindow
        // remove it. 1500 - 200 gives the same 1300 ms as the hideRunnable delay.
        handler.postDelayed(hideRunnable, 1500 - 200);
    }

    private void startFadeOut() {
        // The fade length comes from an integer resource, and AnimationSet(true) shares its
        // interpolator with the alpha child.
        int animNormal = getResources().getInteger(R.integer.business_integer_240);
        fadeOutSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        fadeOutSet.addAnimation(alphaAnimation);
        // The listener sits on the inner alpha animation, and its end is what calls hide().
        alphaAnimation.setAnimationListener(new FadeOutListener(this));
        fadeOutSet.setDuration(animNormal);
        startAnimation(fadeOutSet);
    }

    @Override
    public void hide() {
        // The queue is left untouched here, so counts still waiting stay queued across a hide.
        currentGift = null;
        senderUser = null;
        setVisibility(INVISIBLE);
        handler.removeCallbacks(hideRunnable);
        callback.onShowStateChanged(false);
        callback.onHidden();
        resetBackground();
    }

    /**
     * Only data is cleared; visibility, pending handler runnables and running animations are left
     * as they are.
     */
    @Override
    public void clearAll() {
        senderUser = null;
        currentGift = null;
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * A single instance, so removeCallbacks() can cancel the pending fade from any path.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startFadeOut();
        }
    };


    public void resetBackground() {
        backgroundView.setActualImageResource(R.drawable.continue_gift_bg);
    }

    /**
     * The count text is posted with the same delay as the animator's start delay, so the number is
     * set as the pop begins; a first count waits the longer delay so the pop follows the entrance.
     */
    private void playAnimation(final ContinueGiftModel model, boolean isFirst) {
        IKLog.i("playSendAnim", "seq:" + model.seq + ";isFirst=" + isFirst);
        updateCurrentGift(model.giftModel, model.giftResourceModel);
        resetTexts();
        setVisibility(VISIBLE);
        // Removing the pending hide keeps the banner from fading mid-combo.
        handler.removeCallbacks(hideRunnable);
        if (isFirst) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContinueNum(model.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_360));
            scaleAnimSet.setStartDelay(getResources().getInteger(R.integer.business_integer_360));
            scaleAnimSet.start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContinueNum(model.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_200));
            scaleAnimSet.setStartDelay(getResources().getInteger(R.integer.business_integer_200));
            scaleAnimSet.start();
        }
        // The 1300 ms runs from this call, not from the end of the pop, so each new count restarts
        // the hide window.
        handler.postDelayed(hideRunnable, 1300);
    }

    private void resetTexts() {
        logView.setText("");
        timesView.setText("");
        logShadowView.setText("");
        timesShadowView.setText("");
    }

    @Override
    public void enqueue(GiftModel gift, GiftResourceModel resource, int seq) {
        // needAnim is true only when nothing was waiting. For example, seq 2 arriving during the
        // pop for seq 1 finds an empty queue but animationRunning true, so it stays queued until
        // that pop ends; seq 3 arriving next finds the queue non-empty and is just appended.
        boolean needAnim = queue.isEmpty();
        final ContinueGiftModel model = new ContinueGiftModel();
        model.giftModel = gift;
        model.giftResourceModel = resource;
        model.seq = seq;
        queue.offer(model);
        IKLog.i("onceMore", "seq:" + model.seq);
        if (needAnim) {
            // Cancelling the fade lets a combo that arrives during fade-out keep the banner on
            // screen.
            cancelFadeOut();
            if (!animationRunning) {
                playAnimation(queue.poll(), false);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setCurrentSenderId(int senderId) {
        this.currentSenderId = senderId;
    }

    private void cancelFadeOut() {
        // The cancel happens only if the fade is still attached to this view, so an animation that
        // was started later is not cancelled.
        if (fadeOutSet != null && fadeOutSet == getAnimation()) {
            fadeOutSet.cancel();
        }
    }

    private void updateCurrentGift(GiftModel gift, GiftResourceModel resourceModel) {
        // The icon and background are rebound when the gift id, the resource id or the bundle id
        // differs; a null on either side skips that check, and when nothing differs the current
        // icon stays.
        if (gift != null && currentGift != null && gift.id != currentGift.id) {
            currentGift = gift;
            bindGift(gift, resourceModel);
        } else if (resourceModel != null && currentResource != null && resourceModel.id != currentResource.id) {
            currentGift = gift;
            bindGift(gift, resourceModel);
        } else if (gift != null && currentGift != null && gift.bundle_effect_id != currentGift.bundle_effect_id) {
            currentGift = gift;
            bindGift(gift, resourceModel);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token drops every pending count runnable and hideRunnable for this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    class ShowAnimatorListener implements Animator.AnimatorListener {
        private final WeakReference<MultiLiveGiftView> viewRef;

        ShowAnimatorListener(MultiLiveGiftView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            MultiLiveGiftView giftView = viewRef.get();
            if (giftView != null) {
                giftView.animationRunning = true;
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            MultiLiveGiftView giftView = viewRef.get();
            if (giftView != null) {
                // When a pop ends, the next queued count plays with the shorter non-first delay,
                // so the queue drains one pop at a time.
                giftView.animationRunning = false;
                if (!giftView.queue.isEmpty()) {
                    giftView.playAnimation(queue.poll(), false);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    class FadeOutListener implements Animation.AnimationListener {
        private final WeakReference<MultiLiveGiftView> viewRef;

        FadeOutListener(MultiLiveGiftView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The view is read through a weak reference and nothing happens if it has been
            // collected.
            MultiLiveGiftView giftView = viewRef.get();
            if (giftView != null) {
                giftView.hide();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * X and Y scale run 2.5, 0.8, 1.3, 1.0 at the same time as a fade-in of the count box. A hold
     * of scale 1.0 starts once the X scale finishes, so the set ends only after the hold;
     * animationRunning stays true through it, and queued counts wait for it.
     */
    private void buildScaleAnimator(View target) {
        scaleAnimSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, 2.5f, 0.8f, 1.3f, 1.0f);
        objectAnimatorX.setInterpolator(new DecelerateInterpolator());
        objectAnimatorX.setDuration(getResources().getInteger(R.integer.business_integer_360));
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 2.5f, 0.8f, 1.3f, 1.0f);
        objectAnimatorY.setInterpolator(new DecelerateInterpolator());
        objectAnimatorY.setDuration(getResources().getInteger(R.integer.business_integer_360));

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0.0f, 1.0f);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(getResources().getInteger(R.integer.business_integer_120));

        //缩放结束后保持原大小一段时间
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.0f, 1.0f);
        objectAnimator3.setInterpolator(new DecelerateInterpolator());
        objectAnimator3.setDuration(getResources().getInteger(R.integer.business_integer_240));

        scaleAnimSet.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimator);
        // after(objectAnimatorX) chains the hold onto the X scale rather than the shorter alpha
        // animator.
        scaleAnimSet.play(objectAnimator3).after(objectAnimatorX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
