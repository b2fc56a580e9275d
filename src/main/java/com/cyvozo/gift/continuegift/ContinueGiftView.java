/*
 * Shows a combo-gift banner with the sender's avatar and name, a gift description and icon, and a
 * "× N" count drawn in gradient text over a shadow copy. show() binds the data, builds the pop
 * animator, queues the first count and runs a show animation; when that animation ends it plays
 * the first queued count. enqueue() adds later counts, and SendAnimatorListener plays them one by
 * one as each pop ends, sharing the queue and the isSending flag. Each count played reposts
 * hideRunnable, so the fade starts only after 3200 ms with no new count, and the end of the fade
 * calls onDismiss. showNow() shows the banner without a count and schedules the hide directly.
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
import android.view.LayoutInflater;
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
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ContinueGiftCallback;
import com.galleza.lovepiggy.ContinueGiftContract;
import com.galleza.lovepiggy.FontManager;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.CreatorClickListener;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.StringHelper;
import com.galleza.lovepiggy.StringUtils;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ContinueGiftView extends RelativeLayout implements ContinueGiftContract, View.OnClickListener {
    /**
     * Rebuilt on every show() by prepareSendAnimation, then reused for each count played until the
     * next show().
     */
    private AnimatorSet sendAnimatorSet;
    private ContinueGiftCallback callback;
    private RelativeLayout continueNum;
    private TextView logText;
    private TextView logShadowText;
    private TextView timesText;
    private TextView timesShadowText;
    private SimpleDraweeView giftIcon;
    private TextView giftDesc;
    private SimpleDraweeView senderIcon;
    private TextView senderName;
    private SimpleDraweeView infoBackground;
    /**
     * Pending counts in arrival order. show() adds the first entry and enqueue() adds the rest.
     * The end of the show animation and SendAnimatorListener.onAnimationEnd remove them.
     */
    private LinkedList<ContinueGiftModel> queue = new LinkedList<>();
    private GiftModel gift;
    private GiftResourceModel giftResource;
    private UserModel sender;
    private UserModel receiver;
    /**
     * True from the start to the end of sendAnimatorSet, so enqueue does not start a second pop
     * over a running one. Only SendAnimatorListener sets or clears it.
     */
    private boolean isSending = false;
    private BundleResourceModel bundleResource;
    private GiftResourceExtraModel extraModel;
    /**
     * Holds the last fade started, so cancelHideAnimation can check whether it is still the view's
     * current animation.
     */
    private AnimationSet hideAnimationSet = null;
    private Handler handler = new Handler();

    /**
     * Set by bindSender when the sender is non-null, or from outside through setCurrentSenderId.
     * Neither onDismiss nor clearQueue resets it.
     */
    public int currentSenderId = 0;

    /**
     * A single shared instance, so one removeCallbacks call drops every hide posted by
     * scheduleHide and playSendAnim.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startHideAnimation();
        }
    };


    /**
     * Only this constructor stores the callback that animateShow and onDismiss call.
     */
    public ContinueGiftView(Context context, ContinueGiftCallback callback) {
        super(context);
        this.callback = callback;
        init();
    }

    public ContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout must be inflated before initViews, because initViews looks up children of the
     * inflated layout.
     */
    private void init() {
        injectViews();
        initViews();
    }

    protected void injectViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.continue_gift_view, this);
    }

    protected void initViews() {
        // Stays hidden until show or showNow makes it visible.
        setVisibility(View.INVISIBLE);
        infoBackground = findViewById(R.id.continue_info_background);
        infoBackground.setActualImageResource(R.drawable.continue_gift_bg);
        continueNum = findViewById(R.id.continue_num);
        senderIcon = findViewById(R.id.img_creator_icon);
        senderIcon.setOnClickListener(this);
        senderName = findViewById(R.id.txt_gift_info);
        giftDesc = findViewById(R.id.txt_gift_desc);

        giftIcon = findViewById(R.id.img_gift_icon);
        giftIcon.setVisibility(INVISIBLE);
        timesText = findViewById(R.id.txt_times);
        logText = findViewById(R.id.txt_log);
        logShadowText = findViewById(R.id.txt_log_shadow);
        timesShadowText = findViewById(R.id.txt_times_shadow);

        // The count text and its shadow copies share one typeface so the shadow lines up behind
        // the front text.
        Typeface typeface = FontManager.getInstance().loadTypeface(getContext().getAssets(), "DINNextW1GNum-BoldItalic.ttf");
        timesText.setTypeface(typeface);
        logText.setTypeface(typeface);
        logShadowText.setTypeface(typeface);
        timesShadowText.setTypeface(typeface);

        // A measure spec of 0 is UNSPECIFIED, so the children report wrap-content sizes before
        // layout. Each gradient runs from its text's top to its measured height. For example, with
        // 40px-tall text, color_2 is at y=0 and color_1 at y=40, and REPEAT tiles the gradient
        // past that.
        continueNum.measure(0, 0);
        float height1 = timesText.getMeasuredHeight();
        Shader mShader1 = new LinearGradient(0, 0, 0, height1,
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1), Shader.TileMode.REPEAT);
        float height2 = logText.getMeasuredHeight();
        Shader mShader2 = new LinearGradient(0, 0, 0, height2,
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1), Shader.TileMode.REPEAT);
        // Only the front texts get the gradient shader; the shadow copies keep their own paint.
        timesText.getPaint().setShader(mShader1);
        logText.getPaint().setShader(mShader2);
    }

    /**
     * 绑定连送的消息发送者
     *
     * @param gift
     * @param giftResource
     * @param sender       连送的消息发送者
     * @param receiver     连送的消息接受者
     */
    private void bindSender(GiftModel gift, GiftResourceModel giftResource, UserModel sender, UserModel receiver) {

        // The stored sender and receiver are what isSameUserPair compares and what the avatar
        // click forwards.
        this.gift = gift;
        this.sender = sender;
        this.receiver = receiver;
        if (sender != null) {
            currentSenderId = sender.id;
        }
        this.giftResource = giftResource;
        String url = ImageUrlUtils.resize(sender.getPortrait(), 100, 100);
        ImageLoader.loadImage(url, senderIcon);
        // Gender 0 selects the girl color; any other value selects the boy color.
        if (sender.gender == 0) {
            senderName.setTextColor(getContext().getResources().getColor(R.color.gift_continue_sender_girl));
        } else {
            senderName.setTextColor(getContext().getResources().getColor(R.color.gift_continue_sender_boy));
        }
        senderName.setText(sender.nick);
        bindGift(gift, giftResource);
    }

    /**
     * 绑定连送的礼物
     *
     * @param gift
     * @param giftResource 礼物对应的资源信息
     */
    private void bindGift(GiftModel gift, GiftResourceModel giftResource) {
        //详细信息的背景
        bindBackground(gift);
        // The gift's ec text is the description. When ec is null or empty, a formatted string
        // containing gift.name is used instead.
        String desc = gift.ec;
        if (StringUtils.isNullOrEmpty(desc)) {
            giftDesc.setText(getContext().getString(R.string.live_contine_send_gift, gift.name));
        } else {
            String str = desc;
            // If ec starts with the gift_send string, substring(1) drops exactly one leading
            // character.
            if (desc.startsWith(getContext().getString(R.string.gift_send))) {
                str = desc.substring(1);
            }

            giftDesc.setText(str);
        }

        giftIcon.setVisibility(VISIBLE);
        // The static picture is loaded first at 44x44. If the extra data gives type 2 with a
        // webp_url, an autoplaying animated controller then takes its place.
        ImageLoader.loadResizedImage(giftResource.pic, giftIcon, 0, 44, 44);
        extraModel = GiftResourceExtraModel.parseEffectModel(giftResource.extra);
        if (extraModel != null && extraModel.webp_url != null && extraModel.type == 2) {
            Uri giftUrl = Uri.parse(extraModel.webp_url);
            // The view tag remembers the current webp URL, so repeating the same gift does not
            // rebuild the controller. The else branch clears the tag, so the next animated gift
            // always gets a new controller.
            if (StringHelper.isEmpty((String) giftIcon.getTag(R.id.img_gift_icon))
                    || !giftIcon.getTag(R.id.img_gift_icon).equals(extraModel.webp_url)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(giftUrl).setAutoPlayAnimations(true).build();
                giftIcon.setController(controller);
            }
            giftIcon.setTag(R.id.img_gift_icon, extraModel.webp_url);
        } else {
            giftIcon.setTag(R.id.img_gift_icon, null);
        }
    }

    /**
     * 绑定礼物的详细信息的背景
     *
     * @param gift
     */
    private void bindBackground(GiftModel gift) {
        // Looks up the bundle by bundle_effect_id. A missing bundle and an empty background both
        // fall back to the default drawable.
        bundleResource = GiftResourceManager.getInstance().getBundleResource(gift.bundle_effect_id);
        if (bundleResource != null) {

            if (!StringUtils.isNullOrEmpty(bundleResource.background)) {
                infoBackground.setImageURI(bundleResource.background);
            } else {
                //req背景不存在是加载默认背景
                infoBackground.setActualImageResource(R.drawable.continue_gift_bg);
            }
        } else {
            resetBackground();
        }
    }

    @Override
    public boolean isSameUserPair(UserModel fromId, UserModel toId) {
        // An id of 0 counts as unknown. Any null or zero id, or an unbound pair, returns false, so
        // nothing matches before bindSender runs.
        if (fromId == null || fromId.id == 0 || toId == null || toId.id == 0 || sender == null || receiver == null) {
            return false;
        }
        return fromId.id == sender.id && toId.id == receiver.id;
    }

    @Override
    public boolean isCurrentSender(UserModel fromId) {
        if (fromId == null) {
            return false;
        }
        // Compared against currentSenderId, which is still set after a dismiss.
        return fromId.id == currentSenderId;
    }

    /**
     * Writes the same "×" and number to the front and shadow views so they stay in step.
     */
    private void setCounts(int count) {
        logText.setText("×");
        timesText.setText(String.valueOf(count));

        logShadowText.setText("×");
        timesShadowText.setText(String.valueOf(count));
    }

    @Override
    public void show(GiftModel gift, GiftResourceModel giftResource, UserModel sender, UserModel receiver, int giftSequence) {
        // Clamps the sequence, so 0 or a negative value shows as 1.
        int seq = giftSequence;
        if (seq < 1) {
            seq = 1;
        }
        //第一次进来 显示控件
        setVisibility(VISIBLE);

        //初始化 清除画面
        logText.setText("");
        // Blanks the count and hides the icon so the previous combo does not flash during the show
        // animation. playSendAnim writes the new count later.
        timesText.setText("");
        logShadowText.setText("");
        timesShadowText.setText("");
        giftIcon.setVisibility(View.INVISIBLE);
        bindSender(gift, giftResource, sender, receiver);
        // The animator must exist before the show animation ends and plays the queued entry with
        // it.
        prepareSendAnimation();
        ContinueGiftModel queueInfo = new ContinueGiftModel();
        queueInfo.giftModel = gift;
        queueInfo.giftResourceModel = giftResource;
        queueInfo.seq = seq;
        // offer appends at the tail, so any entries still queued are played before this one.
        queue.offer(queueInfo);
        animateShow(true);
    }

    @Override
    public void showNow(GiftModel gift, GiftResourceModel giftResource, UserModel sender, UserModel receiver) {
        //第一次进来 显示控件
        setVisibility(VISIBLE);
        //初始化 清除画面
        timesText.setText("");
        timesShadowText.setText("");
        bindSender(gift, giftResource, sender, receiver);
        animateShow(false);
        // With gift null, maybeShowGift skips rebinding for the next entry unless both resource
        // ids are set and differ.
        this.gift = null;
    }

    /**
     * Each call builds a new set and attaches a listener to that set only.
     */
    private void prepareSendAnimation() {
        buildSendAnimator(continueNum);
        sendAnimatorSet.addListener(new SendAnimatorListener(this));
    }

    private void animateShow(final boolean shouldPlayNext) {
        // Cancels a pending hide, so a hide scheduled earlier does not fade out a banner that is
        // being shown again.
        handler.removeCallbacks(hideRunnable);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Reports true here; false is reported only from onDismiss.
                callback.onAnimatingChanged(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With true (show), the first queued count plays with the longer first-time delay.
                // With false (showNow), only the hide is scheduled.
                if (shouldPlayNext) {
                    if (!queue.isEmpty()) {
                        playSendAnim(queue.poll(), true);
                    }

                } else {

                    scheduleHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Clears any running view animation, such as a fade, before the show animation starts.
        clearAnimation();
        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }
        startAnimation(anim);
    }

    private void scheduleHide() {
        // Fires 3200 ms after the show animation ends, unless a new animateShow or playSendAnim
        // removes it first.
        handler.postDelayed(hideRunnable, 3200);
    }

    private void startHideAnimation() {
        // Fades alpha from 1 to 0 over the integer-resource duration. The listener sits on the
        // inner alpha animation, and its end calls onDismiss.
        int duration = getResources().getInteger(R.integer.business_integer_240);
        hideAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        hideAnimationSet.addAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new DismissAnimationListener(this));
        hideAnimationSet.setDuration((long) duration);
        startAnimation(hideAnimationSet);
    }

    @Override
    public void onDismiss() {
        // Clears the bound gift and sender, hides the view, drops any pending hide, reports
        // animating false and then dismissed, and restores the default background. The queue and
        // currentSenderId are left as they are.
        gift = null;
        sender = null;
        setVisibility(INVISIBLE);
        handler.removeCallbacks(hideRunnable);
        callback.onAnimatingChanged(false);
        callback.onDismissed();
        resetBackground();
    }

    @Override
    public boolean isShowing() {
        // Stays true from show until onDismiss, including while the fade is running.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setCurrentSenderId(int currentSenderId) {
        this.currentSenderId = currentSenderId;
    }

    @Override
    public void clearQueue() {
        // Drops pending counts and the bound gift and sender. It does not stop a running pop or a
        // scheduled hide.
        sender = null;
        gift = null;
        if (queue != null) {
            queue.clear();
        }
    }

    public void resetBackground() {
        infoBackground.setActualImageResource(R.drawable.continue_gift_bg);
    }

    /**
     * Rebinds the gift only if it changed, then blanks the count and cancels the pending hide. The
     * number is posted with the same delay as the animator's start delay, so it appears when the
     * pop begins. The first count uses the 360 resource and later counts use the 200 resource.
     */
    private void playSendAnim(final ContinueGiftModel game, boolean isFirstTime) {
        IKLog.i("playSendAnim", "seq:" + game.seq + ";isFirst=" + isFirstTime);
        maybeShowGift(game.giftModel, game.giftResourceModel);
        clearTexts();
        setVisibility(VISIBLE);

        handler.removeCallbacks(hideRunnable);

        if (isFirstTime) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCounts(game.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_360));
            // Kept equal to the posted text delay so the text and the pop start together.
            sendAnimatorSet.setStartDelay(getResources().getInteger(R.integer.business_integer_360));
            sendAnimatorSet.start();

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCounts(game.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_200));
            sendAnimatorSet.setStartDelay(getResources().getInteger(R.integer.business_integer_200));
            sendAnimatorSet.start();
        }

        // Counted from this call, not from the end of the animation, so each new count pushes the
        // fade 3200 ms further out.
        handler.postDelayed(hideRunnable, 3200);
    }

    private void clearTexts() {
        logText.setText("");
        timesText.setText("");
        logShadowText.setText("");
        timesShadowText.setText("");
    }

    @Override
    public void enqueue(GiftModel gift, GiftResourceModel giftResource, int sequence) {
        // True only if nothing was waiting. Otherwise the running listener chain will reach this
        // new entry.
        boolean needStart = queue.isEmpty();
        ContinueGiftModel game = new ContinueGiftModel();
        game.giftModel = gift;
        game.giftResourceModel = giftResource;
        game.seq = sequence;
        queue.offer(game);

        IKLog.i("onceMore", "seq:" + game.seq + " needStart: " + needStart);
        if (needStart) {
            cancelHideAnimation();
            // While a pop runs, its end listener polls this entry instead.
            if (!isSending) {
                playSendAnim(queue.poll(), false);
            }
        }

    }

    private void cancelHideAnimation() {
        // Cancels only when the saved fade is still the animation attached to this view.
        if (hideAnimationSet != null && hideAnimationSet == getAnimation()) {
            hideAnimationSet.cancel();
        }
    }


    /**
     * Returns without rebinding when the gift ids, the resource ids and bundle_effect_id all
     * match, where a null on either side counts as a match. For example, gift 5 with resource 5
     * and the same bundle keeps the running icon. A different bundle_effect_id rebinds, so the
     * background changes.
     */
    private void maybeShowGift(GiftModel gift, GiftResourceModel giftResource) {
        if ((gift == null || this.gift == null || gift.id == this.gift.id) && (giftResource == null || this.giftResource == null || giftResource
                .id == this.giftResource.id)) {
            if (gift == null || this.gift == null || gift.bundle_effect_id == this.gift.bundle_effect_id) {
                return;
            }
        }

        this.gift = gift;
        bindGift(gift, giftResource);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Passes the bound sender to a CreatorClickListener from ServiceLocator; nothing happens
        // if no listener is registered.
        if (id == R.id.img_creator_icon) {
            CreatorClickListener listener = ServiceLocator.get(CreatorClickListener.class);
            if (listener != null) {
                listener.onCreatorClick(sender);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (handler != null) {
            // A null token removes every pending hide and count update, so none of them runs after
            // detach.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 卡通炸掉的动画
     *
     * @param target
     */
    private void buildSendAnimator(View target) {
        // Scale X and Y go 1.6, 0.8, 1.2, 1.0 over the 180 resource, with alpha fading in from 0
        // to 1 over the 60 resource at the same time. animator4 then holds alpha at 1 for the 120
        // resource after the scale, so the set lasts 180 plus 120 resource units.
        sendAnimatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.6f, 0.8f, 1.2f, 1.0f);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(getResources().getInteger(R.integer.business_integer_180));

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.6f, 0.8f, 1.2f, 1.0f);
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.setDuration(getResources().getInteger(R.integer.business_integer_180));

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, View.ALPHA, 0.0f, 1.0f);
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.setDuration(getResources().getInteger(R.integer.business_integer_60));

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 1.0f);
        animator4.setInterpolator(new DecelerateInterpolator());
        animator4.setDuration(getResources().getInteger(R.integer.business_integer_120));

        sendAnimatorSet.play(animator1).with(animator2).with(animator3);
        sendAnimatorSet.play(animator4).after(animator1);
    }

    /**
     * On start it marks the view as sending. On end it clears the flag and plays the next queued
     * count with the short delay, chaining until the queue is empty.
     */
    class SendAnimatorListener implements Animator.AnimatorListener {
        private final WeakReference<ContinueGiftView> viewRef;

        SendAnimatorListener(ContinueGiftView view) {
            viewRef = new WeakReference<ContinueGiftView>(view);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            ContinueGiftView view = viewRef.get();
            if (null != view) {
                view.isSending = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ContinueGiftView view = viewRef.get();
            if (null != view) {
                view.isSending = false;
                if (!view.queue.isEmpty()) {
                    view.playSendAnim(queue.poll(), false);
                }
            }
        }

        /**
         * AnimatorSet still calls onAnimationEnd after a cancel, so isSending is cleared there.
         */
        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * When the fade ends, onDismiss runs, which hides the view and notifies the callback.
     */
    class DismissAnimationListener implements Animation.AnimationListener {
        private final WeakReference<ContinueGiftView> viewRef;

        DismissAnimationListener(ContinueGiftView view) {
            viewRef = new WeakReference<ContinueGiftView>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ContinueGiftView view = viewRef.get();
            if (null != view) {
                view.onDismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
