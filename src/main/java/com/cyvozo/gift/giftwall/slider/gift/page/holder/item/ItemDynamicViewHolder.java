/*
 * Gift-wall cell for gifts with levels: besides the label, type marker and price, it shows a level
 * tag, an experience bar and an icon image chosen per level from giftDynamics. Each bind compares
 * the new level info with the level and experience kept from the previous bind of the same gift. A
 * level rise builds a fresh AnimatorSet in startLevelAnimation and runs it in playLevelAnimation.
 * The holder listens to its own animators, swapping in the new level image as the icon starts to
 * grow and revealing the two overlay icons as their scale-up starts. The first bind and all other
 * changes load the level image at once.
 */
package com.cyvozo.gift.giftwall.slider.gift.page.holder.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.GiftDynamic;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.GiftLevelInfo;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.quavatro.cyvozo.logger.IKLog;

public class ItemDynamicViewHolder extends BaseItemViewHolder implements Animator.AnimatorListener {

    public final static int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_dynamic;
    private ObjectAnimator iconScaleXShrink;
    private ObjectAnimator iconScaleXGrow;//变大
    private ObjectAnimator iconScaleYShrink;
    private ObjectAnimator iconScaleYGrow;
    private ObjectAnimator levelScaleXGrow;
    private ObjectAnimator levelScaleYGrow;
    private ObjectAnimator levelScaleXExpand;
    private ObjectAnimator levelScaleYExpand;
    private ObjectAnimator levelAlphaFade;
    private ObjectAnimator badgeScaleXGrow;
    private ObjectAnimator badgeScaleYGrow;
    private ObjectAnimator badgeScaleXExpand;
    private ObjectAnimator badgeScaleYExpand;
    private ObjectAnimator badgeAlphaFade;

    private AnimatorSet animatorSet;
    protected TextView valueText;
    protected ImageView currencyIcon;
    protected ImageView typeIcon;
    protected TextView bagNumText;
    protected SimpleDraweeView labelIcon;

    private ImageView levelIcon;
    private ImageView badgeIcon;


    private TextView levelText;
    private ProgressBar expProgress;
    /**
     * Level and experience from the previous bind of this holder, used to detect an upgrade; 0
     * means nothing has been bound yet. They are reset when the holder is bound to another gift,
     * so only the same gift's rise animates.
     */
    private int lastGiftLevel;
    private int lastLevelExp;
    /**
     * URL picked by the last loadLevelImage call, or null when no entry matched.
     */
    private String levelImageUrl;
    /**
     * Gift of the current bind; loadLevelImage reads its giftDynamics, and the next bind compares
     * its id.
     */
    private GiftModel gift;
    /**
     * Level whose image is loaded when the icon starts growing back, so the swap happens while the
     * icon is shrunk to 40%.
     */
    private int pendingLevel;

    public ItemDynamicViewHolder(View view) {
        super(view);

        valueText = view.findViewById(R.id.txt_gift_value);
        currencyIcon = view.findViewById(R.id.img_balance_icon);
        typeIcon = view.findViewById(R.id.gift_type_icon);
        bagNumText = view.findViewById(R.id.gift_bag_num);
        labelIcon = view.findViewById(R.id.img_gift_label);
        levelIcon = view.findViewById(R.id.img_gift_update);
        badgeIcon = view.findViewById(R.id.img_gift_update2);
        levelText = (TextView) findViewById(R.id.txt_gift_grade);
        expProgress = (ProgressBar) findViewById(R.id.progress_upgrade);
    }

    @Override
    public void setModel(Object model, int index) {
        super.setModel(model, index);

        if (model == null) {
            return;
        }
        // On the first bind gift is null and both values are already 0, so only a switch to a
        // different id needs the reset.
        if (gift != null && gift.id != ((GiftModel) model).id) {
            lastGiftLevel = 0;
            lastLevelExp = 0;
        }
        gift = (GiftModel) model;
        int[] iconIds = gift.gift_icon_id;
        if (iconIds != null && iconIds.length > 0) {
            GiftLabelResourceModel labelModel = GiftResourceManager.getInstance().getLabelResource(gift.gift_icon_id[0]);
            if (labelModel != null) {
                ImageLoader.loadImage(labelModel.icon_pic, labelIcon);
                labelIcon.setVisibility(View.VISIBLE);
            } else {
                labelIcon.setVisibility(View.GONE);
            }
        } else {
            labelIcon.setVisibility(View.GONE);
        }

        if (gift.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
        }

        switch (gift.gold_type) {
            case 1:

                valueText.setTextColor(Color.parseColor("#FF6793"));
                currencyIcon.setImageResource(R.drawable.pay_diamond);
                currencyIcon.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(gift.gold));
                break;
            case 2:
            case 3:

                valueText.setTextColor(Color.parseColor("#F6D79A"));
                currencyIcon.setImageResource(R.drawable.gift_account_starlight);
                currencyIcon.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(gift.second_currency));
                break;
        }

        // Runs after the price is set; a null level_info leaves the level tag, bar and image as
        // they were.
        updateLevel(gift);
    }

    private void updateLevel(GiftModel gift) {
        GiftLevelInfo info = gift.level_info;
        if (info == null) {
            return;
        }

        setLevelText(info.gift_level);

        // Example: the last bind saw level 2 and now level 3 arrives, so lastGiftLevel is non-zero
        // and the upgrade animates; on a first bind lastGiftLevel is 0 and the image is loaded
        // directly.
        if (info.gift_level > lastGiftLevel) {//礼物升级更新动画，礼物图变化

            if (lastGiftLevel != 0) {
                startLevelAnimation(info.gift_level);
                playLevelAnimation();

            } else {//首次绑定，直接显示当前等级的礼物图
                // this.gift is the same model as the parameter, whose level_info was checked
                // above, so this yields info.gift_level.
                pendingLevel = (this.gift.level_info != null) ? this.gift.level_info.gift_level : 1;
                loadLevelImage(pendingLevel);
            }
            setExpProgress(info.full_level_exp, info.cur_level_exp);

        } else if (info.cur_level_exp > lastLevelExp) {//礼物经验增加，礼物图不变
            setExpProgress(info.full_level_exp, info.cur_level_exp);
            pendingLevel = (this.gift.level_info != null) ? this.gift.level_info.gift_level : 1;
            loadLevelImage(pendingLevel);

        } else {
            // Same or lower level with no experience gain: only the image is reloaded, and the bar
            // keeps the values from an earlier bind.
            pendingLevel = (this.gift.level_info != null) ? this.gift.level_info.gift_level : 1;
            loadLevelImage(pendingLevel);
        }
        IKLog.d("doUpdateAnim() last_gift_level=%s, last_level_exp=%s", lastGiftLevel, lastLevelExp);
        // Stored after the branches, so the next bind of this gift compares against this one.
        lastGiftLevel = info.gift_level;
        lastLevelExp = info.cur_level_exp;
    }

    public void loadLevelImage(int gift_level) {

        // giftDynamics must be non-null. The last entry matching the level wins. If none matches,
        // no level image is loaded and the icon keeps its current image.
        levelImageUrl = null;
        for (GiftDynamic giftDynamic : gift.giftDynamics) {
            if (gift_level == giftDynamic.level) {
                levelImageUrl = giftDynamic.image;
            }
        }
        if (!TextUtils.isEmpty(levelImageUrl)) {
            ImageLoader.loadResizedImage(levelImageUrl, giftIcon, 0, 70, 44);
        }
    }

    /**
     * Only levels 2 and 3 get their own tag; 1, 0, negatives and anything above 3 show Lv.1, so
     * level 5 shows Lv.1.
     */
    public void setLevelText(int gift_level) {
        switch (gift_level) {
            case 1:
                levelText.setText("Lv.1");
                break;
            case 2:
                levelText.setText("Lv.2");
                break;
            case 3:
                levelText.setText("Lv.3");
                break;
            default:
                levelText.setText("Lv.1");
        }
    }


    /**
     * The max is set before the progress because ProgressBar clamps progress to the current max;
     * with an old max of 100, setting 300 first would leave it at 100 even after the max becomes
     * 500.
     */
    public void setExpProgress(int full_level_exp, int cur_level_exp) {
        expProgress.setMax(full_level_exp);
        expProgress.setProgress(cur_level_exp);
    }


    /**
     * Builds new animators on every call and stores the target level; playLevelAnimation must
     * follow, since the set stays empty until it wires them together.
     */
    public void startLevelAnimation(int giftLevel) {
        this.pendingLevel = giftLevel;
        animatorSet = new AnimatorSet();
        // The icon shrinks to 40% and then grows back, over 200 ms each.
        iconScaleXShrink = ObjectAnimator.ofFloat(giftIcon, View.SCALE_X, 1f, 0.4f);
        iconScaleXShrink.setInterpolator(new LinearInterpolator());
        iconScaleXShrink.setDuration(200);
        iconScaleYShrink = ObjectAnimator.ofFloat(giftIcon, View.SCALE_Y, 1f, 0.4f);
        iconScaleYShrink.setInterpolator(new LinearInterpolator());
        iconScaleYShrink.setDuration(200);
        iconScaleXGrow = ObjectAnimator.ofFloat(giftIcon, View.SCALE_X, 0.4f, 1f);
        iconScaleXGrow.setInterpolator(new LinearInterpolator());
        iconScaleXGrow.setDuration(200);
        iconScaleYGrow = ObjectAnimator.ofFloat(giftIcon, View.SCALE_Y, 0.4f, 1f);
        iconScaleYGrow.setInterpolator(new LinearInterpolator());
        iconScaleYGrow.setDuration(200);

        // levelIcon grows from 60% to full size over 100 ms while fading out over 200 ms, then
        // expands to 160%.
        levelScaleXGrow = ObjectAnimator.ofFloat(levelIcon, View.SCALE_X, 0.6f, 1f);
        levelScaleXGrow.setInterpolator(new LinearInterpolator());
        levelScaleXGrow.setDuration(100);
        levelScaleYGrow = ObjectAnimator.ofFloat(levelIcon, View.SCALE_Y, 0.6f, 1f);
        levelScaleYGrow.setInterpolator(new LinearInterpolator());
        levelScaleYGrow.setDuration(100);
        levelScaleXExpand = ObjectAnimator.ofFloat(levelIcon, View.SCALE_X, 1f, 1.6f);
        levelScaleXExpand.setInterpolator(new LinearInterpolator());
        levelScaleXExpand.setDuration(200);
        levelScaleYExpand = ObjectAnimator.ofFloat(levelIcon, View.SCALE_Y, 1f, 1.6f);
        levelScaleYExpand.setInterpolator(new LinearInterpolator());
        levelScaleYExpand.setDuration(200);
        levelAlphaFade = ObjectAnimator.ofFloat(levelIcon, View.ALPHA, 1f, 0f);
        levelAlphaFade.setInterpolator(new LinearInterpolator());
        levelAlphaFade.setDuration(200);


        // badgeIcon grows to 120% over 200 ms and then expands to 200% over 600 ms; its fade waits
        // 200 ms and lasts 400 ms.
        badgeScaleXGrow = ObjectAnimator.ofFloat(badgeIcon, View.SCALE_X, 0.6f, 1.2f);
        badgeScaleXGrow.setInterpolator(new LinearInterpolator());
        badgeScaleXGrow.setDuration(200);
        badgeScaleYGrow = ObjectAnimator.ofFloat(badgeIcon, View.SCALE_Y, 0.6f, 1.2f);
        badgeScaleYGrow.setInterpolator(new LinearInterpolator());
        badgeScaleYGrow.setDuration(200);
        badgeScaleXExpand = ObjectAnimator.ofFloat(badgeIcon, View.SCALE_X, 1.2f, 2.0f);
        badgeScaleXExpand.setInterpolator(new LinearInterpolator());
        badgeScaleXExpand.setDuration(600);
        badgeScaleYExpand = ObjectAnimator.ofFloat(badgeIcon, View.SCALE_Y, 1.2f, 2.0f);
        badgeScaleYExpand.setInterpolator(new LinearInterpolator());
        badgeScaleYExpand.setDuration(600);
        badgeAlphaFade = ObjectAnimator.ofFloat(badgeIcon, View.ALPHA, 1f, 0f);
        badgeAlphaFade.setInterpolator(new LinearInterpolator());
        badgeAlphaFade.setStartDelay(200);
        badgeAlphaFade.setDuration(400);

        addAnimatorListeners();
    }

    public void playLevelAnimation() {//变小-变大-淡出

        // Timeline from start: icon shrink 0-200 ms and grow 200-400 ms; level grow 200-300 ms
        // with its fade 200-400 ms, then level expand 300-500 ms; badge grow 300-500 ms, badge
        // fade 500-900 ms after its delay, and badge expand 500-1100 ms.
        animatorSet.play(iconScaleXShrink).with(iconScaleYShrink);
        animatorSet.play(iconScaleXGrow).with(iconScaleYGrow).after(iconScaleXShrink);

        animatorSet.play(levelScaleXGrow).with(levelScaleYGrow).with(levelAlphaFade).after(iconScaleXShrink);
        animatorSet.play(levelScaleXExpand).with(levelScaleYExpand).after(levelScaleXGrow);

        animatorSet.play(badgeScaleXGrow).with(badgeScaleYGrow).with(badgeAlphaFade).after(levelScaleXGrow);
        animatorSet.play(badgeScaleXExpand).with(badgeScaleYExpand).after(badgeScaleXGrow);

        animatorSet.start();
    }

    /**
     * Only these four animators report to this holder; the callbacks below tell them apart by
     * identity.
     */
    private void addAnimatorListeners() {
        iconScaleXGrow.addListener(this);
        levelScaleXGrow.addListener(this);
        badgeScaleXGrow.addListener(this);
        badgeAlphaFade.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The level image is swapped when the icon starts growing back, that is, at its smallest
        // scale.
        if (animation.equals(iconScaleXGrow)) {
            loadLevelImage(pendingLevel);
        }
        if (animation.equals(levelScaleXGrow)) {
            // Alpha is reset to 1 because an earlier run left the overlay faded out.
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setAlpha(1f);
        }
        if (animation.equals(badgeScaleXGrow)) {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeIcon.setAlpha(1f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelling the whole set when the badge fade ends, at about 900 ms, also stops the badge
        // expand, which would otherwise run until 1100 ms.
        if (animation.equals(badgeAlphaFade)) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
