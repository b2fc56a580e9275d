/*
 * Runs a gift-wall panel as a RelativeLayout. It asks a submodule factory for its child views: a
 * bottom bar, three sliders (gifts, backpack items and score gifts), and optionally a top view, a
 * continue-send view, a tab view and a number picker. It keeps one model list per slider and
 * pushes the chosen item to the top, bottom and continue-send views. Data comes in through
 * setData, setPackersData, setScoreData and the event-bus handlers, and every send goes out as a
 * GiftSendRequest through builder.callback.sendGift. setup must run before anything else, because
 * almost every method reads builder. onCreate registers with GiftEventBus, and onDestroy, which
 * also runs on detach, unregisters and removes every child. The current tab comes from the tab
 * view: 0 is gifts, 1 is backpack, 2 is score.
 */
package com.cyvozo.gift.giftwall.delegate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.ComboStateEvent;
import com.galleza.lovepiggy.CloseGiftWallEvent;
import com.galleza.lovepiggy.ContinueStopEvent;
import com.galleza.lovepiggy.GiftComboController;
import com.galleza.lovepiggy.GiftEventBus;
import com.galleza.lovepiggy.GiftIdResolver;
import com.galleza.lovepiggy.GiftSendController;
import com.galleza.lovepiggy.GiftWallCallback;
import com.galleza.lovepiggy.GiftWallListener;
import com.galleza.lovepiggy.GiftWallView;
import com.galleza.lovepiggy.IndicatorVisibilityListener;
import com.galleza.lovepiggy.NetworkRecoveredEvent;
import com.galleza.lovepiggy.PackageCountEvent;
import com.galleza.lovepiggy.PackersSelectListener;
import com.galleza.lovepiggy.RatingController;
import com.galleza.lovepiggy.ResetBottomEvent;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.ScoreSelectListener;
import com.galleza.lovepiggy.SendCallbackHandler;
import com.galleza.lovepiggy.GiftSendRequest;
import com.galleza.lovepiggy.SessionIds;
import com.galleza.lovepiggy.SliderConfig;
import com.galleza.lovepiggy.StarRating;
import com.galleza.lovepiggy.SwitchKeys;
import com.galleza.lovepiggy.BalanceChangedEvent;
import com.galleza.lovepiggy.BalanceEvent;
import com.galleza.lovepiggy.BalanceRefreshEvent;
import com.galleza.lovepiggy.WalletUpdateEvent;
import com.galleza.lovepiggy.AccountEvent;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.ToastHelper;
import com.cyvozo.gift.giftwall.bottom.BottomView;
import com.cyvozo.gift.giftwall.bottom.ContinueSendView;
import com.cyvozo.gift.giftwall.bottom.SelectNumView;
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.cyvozo.gift.giftwall.delegate.model.RoomGiftWallH5Banner;
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent;
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate;
import com.cyvozo.gift.giftwall.factory.GiftWallSubmoduleFactory;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.packers.PackersWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.score.ScoreWallSliderContainer;
import com.cyvozo.gift.giftwall.top.GiftBackPackersView;
import com.cyvozo.gift.giftwall.top.TopView;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.switchinfo.SwitchNetManager;
import com.quavatro.cyvozo.user.account.BalanceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements SliderCallback because setupGiftWallPackersView registers this view on the tab view,
 * so each tab switch arrives at onSliderViewCallBack.
 */
public class GiftWallDelegate extends RelativeLayout implements GiftWallView, GiftBackPackersView.SliderCallback {
    /**
     * Resolved once per instance with 0 as the fallback id; setup uses it whenever the entry
     * stored under the wall's own selectTitle has id 0.
     */
    private final GiftIdResolver.Entry defaultSelectId = GiftIdResolver.resolve("default_select_gift_id", 0);
    /**
     * Built from the view's context when the field is initialised. The setup methods create
     * children through it, and every later method reads them back through its getters, checking
     * for null, or for an id of -1, before using a view that may not have been created.
     */
    private final GiftWallSubmoduleFactory factory = new GiftWallSubmoduleFactory(getContext());
    @NonNull
    private final List<GiftModel> gifts = new ArrayList<>();
    /**
     * Backpack entries, rebuilt from scratch by mergePackers on every setPackersData call.
     */
    private final List<PackersModel> packers = new ArrayList<>();
    /**
     * Score-page gifts, replaced by mergeScore; refreshScoreSliderData tags each one with
     * from_type 2.
     */
    private final List<GiftModel> scoreGifts = new ArrayList<>();
    private Builder builder;
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;
    private GiftComboController comboController;
    private GiftSendController sendController;
    private GiftUserLevelLetterList userLevelLetters;
    /**
     * The gift last sent, or restored when a tab is switched to; endContinueGift reads its id for
     * the combo-end request.
     */
    private GiftModel selectedGift;
    /**
     * The score-page choice; refreshScoreSliderData keeps it when its id is still present and
     * otherwise falls back to the first score gift.
     */
    private GiftModel currentGift;
    /**
     * The backpack choice. refreshPackersSliderData carries it over to the fresh entries by gift
     * id, or by non-zero src_type and item_id, and otherwise replaces it with the first entry.
     */
    private PackersModel selectedPackers;
    private RatingController ratingController;
    /**
     * Timestamp string shared by one combo. sendTypeGift renews it on every send except btnType 2,
     * so a continue-send cancel and the combo-end request both reuse the code of the send that
     * began the combo.
     */
    private String comboCode = "";
    /**
     * Gift id to preselect on the gift page, where 0 means the first gift. setup and mergeData set
     * it, and refreshSliderData resets it to 0 when no gift in the list carries it.
     */
    private int selectedGiftId = 0;

    public GiftWallDelegate(Context context) {
        super(context);
    }

    public GiftWallDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftWallDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order of the setup calls matters. The bottom bar goes in first so the sliders can be
     * placed ABOVE its id, and the gift slider goes in before the top view so the top view can be
     * placed ABOVE the gift container. The tab view then anchors on either of these, and the
     * number picker is added last so it draws over the bottom bar.
     */
    @Override
    public GiftWallView setup(Builder builder) {
        this.builder = builder;
        // setup may run again on the same instance; the model lists are emptied here and the old
        // children are removed below, before the new ones are built.
        this.gifts.clear();
        if (this.packers.size() != 0) {
            this.packers.clear();
        }
        try {
            // Any exception from removing the children is only logged, and setup carries on
            // building the new ones.
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        setupGiftWallBottomView();
        setupGiftWallSliderView();
        setupPackersWallSliderView();
        setupScoreWallSliderView();
        if (!this.builder.hideTop) {
            setupGiftWallTopView();
        }
        if (!this.builder.hideContinue) {
            setupGiftWallContinueView();
        }
        if (!this.builder.hidePackers) {
            setupGiftWallPackersView();
        }
        setSelectNumView();

        SliderConfig config = new SliderConfig(builder.selectTitle, builder.maxCount, builder.comboTitle);
        sendController = new GiftSendController(this, config);
        // The send controller starts here only when autoStart is false; in every case,
        // RoomGiftWallDataRefreshEvent and a recovered network start it again.
        if (!builder.autoStart) {
            sendController.start();
        }

        StarRating showStarConfig = new StarRating(1);
        // ratingController is reset on each PackageCountEvent that this view handles.
        ratingController = new RatingController(this, showStarConfig);

        SendCallbackHandler comboCallbackHandler = new SendCallbackHandler();
        // comboController is stopped whenever dismiss runs while the wall is visible.
        comboController = new GiftComboController(this, comboCallbackHandler);

        // fall back to the default selection when nothing is stored for this key
        GiftIdResolver.Entry selectedGiftId = GiftIdResolver.resolve(builder.selectTitle, 0);
        // The local variable shadows the field, so the field is written through this. For example,
        // if the entry for selectTitle has id 0, defaultSelectId is used instead; an entry with id
        // 12 is kept, and refreshSliderData then preselects gift 12.
        selectedGiftId = selectedGiftId.getId() == 0 ? defaultSelectId : selectedGiftId;
        this.selectedGiftId = selectedGiftId.getId();
        return this;
    }

    /**
     * The number picker fills the width and sits at the parent's bottom. Picking a number goes
     * through dispatchSelectNum2Component, and closing it by any path turns the bottom bar's
     * number icon back to the unclicked state.
     */
    private void setSelectNumView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);

        SelectNumView selectNumView = (SelectNumView) factory.createSelectNumView();
        selectNumView.setGiftWallSelectNumListener(new SelectNumView.SelectNumListener() {
            @Override
            public void onNumSelected(String num) {
                dispatchSelectNum2Component(num);
            }

            @Override
            public void onHide() {
                setSelectNumIcon(false);
            }
        });
        addView(selectNumView, params);
    }

    /**
     * Writes the picked count into the bottom bar, then resets the icon and hides the picker;
     * clickSelectNum sets the icon again the next time the picker opens.
     */
    private void dispatchSelectNum2Component(String num) {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.setNum(num);
        }
        setSelectNumIcon(false);
        hideSelectNumView();
    }


    /**
     * The top view is laid out above the gift slider only when the container reports a real id
     * (not -1); without the rule it is placed at the parent's top.
     */
    private void setupGiftWallTopView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (factory.getGiftContainerId() != -1) {
            params.addRule(ABOVE, factory.getGiftContainerId());
        }
        View topView = factory.createTopView(builder.selectTitle, builder.padding);
        addView(topView, params);
    }

    /**
     * The tab view sits above the top view when there is one (hideTop false) and above the gift
     * slider otherwise. It gets no anchor when the gift container id is -1.
     */
    private void setupGiftWallPackersView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (factory.getGiftContainerId() != -1) {
            if (factory.getTopView() != null) {
                params.addRule(ABOVE, factory.getTopView().getId());
            } else {
                params.addRule(ABOVE, factory.getGiftContainer().getId());
            }
        }
        GiftBackPackersView giftBackPackersView = (GiftBackPackersView) factory.createBackPackersView();
        giftBackPackersView.setOnSliderViewCallBack(this);
        addView(giftBackPackersView, params);
    }

    /**
     * The gift slider sits right above the bottom bar. Its two callbacks feed the selection state
     * of gifts and the bottom bar's combo state.
     */
    private void setupGiftWallSliderView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (factory.getBottomViewId() != -1) {
            params.addRule(ABOVE, factory.getBottomViewId());
        }

        int sliderOffset = ScreenUtils.getSliderOffset(getContext());
        GiftWallSliderContainer.Builder giftSliderBuilder = new GiftWallSliderContainer.Builder(getContext()).setSliderOffset(sliderOffset)
                .setBottomHeight(this.builder.bottomHeight)
                .setPadding(this.builder.padding)
                .setTopMargin(this.builder.topMargin)
                .setCardHeight(this.builder.cardHeight)
                .setTitle(this.builder.selectTitle)
                .setIndicatorDrawable(this.builder.indicator)
                .setOnGiftSelectedListener(new IndicatorVisibilityListener() {
                    @Override
                    public void onGiftSelected(GiftModel gift, boolean isValid) {
                        // All three sliders share this space, so selection callbacks from the gift
                        // slider are ignored unless the gift tab is current, or no tab view
                        // exists.
                        if (!isGiftPage()) {
                            return;
                        }
                        // Only the gift whose id matches gets isValid; every other gift is
                        // cleared. For example, with ids 3 and 7 and a valid pick of 7, gift 7
                        // becomes true and gift 3 false; an invalid pick clears both.
                        for (GiftModel gift_cur : gifts) {
                            if (gift_cur == null) continue;
                            gift_cur.isSelected = gift_cur.id == gift.id ? isValid : false;
                        }
                        // After an invalid pick the downstream views receive null rather than the
                        // gift that was deselected.
                        if (!isValid) {
                            gift = null;
                        }
                        dispatchChosenGift2Component(gift, isValid);
                    }

                    @Override
                    public void onPageScrolled(int position, int positionOffsetPixels) {
                        // Each scroll step passes its pixel offset to setCombo;
                        // handleContinueSendViewBySendGift and the continue view's onFinish both
                        // set it back to 0.
                        BottomView bottomView = (BottomView) factory.getBottomView();
                        if (bottomView != null) {
                            bottomView.setCombo(positionOffsetPixels);
                        }
                    }
                });

        addView(factory.createGiftContainer(giftSliderBuilder), params);
    }


    /**
     * Same placement as the gift slider. Selections here update the packers list and
     * selectedPackers, but only while the backpack tab is current.
     */
    private void setupPackersWallSliderView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (factory.getBottomViewId() != -1) {
            params.addRule(ABOVE, factory.getBottomViewId());
        }

        int sliderOffset = ScreenUtils.getSliderOffset(getContext());
        PackersWallSliderContainer.Builder giftSliderBuilder = new PackersWallSliderContainer.Builder(getContext()).setSliderOffset(sliderOffset)
                .setBottomHeight(this.builder.bottomHeight)
                .setPadding(this.builder.padding)
                .setTopMargin(this.builder.topMargin)
                .setCardHeight(this.builder.cardHeight)
                .drawable(this.builder.indicator)
                .setOnPackersSelectedListener(new PackersSelectListener() {
                    @Override
                    public void onPackersSelected(PackersModel packers_cur) {
                        if (!isPackagePage()) {
                            return;
                        }
                        // Two entries count as the same when both carry gift models with equal
                        // ids, or when neither carries one and their item_id and src_type are
                        // equal. Every match, and the incoming model itself, is selected and all
                        // other entries are cleared; a null pick is ignored.
                        if (packers_cur != null) {
                            for (int i = 0, size = packers.size(); i < size; i++) {
                                PackersModel packer = packers.get(i);
                                if (packer != null) {
                                    if (packer.getGiftModel() != null && packers_cur.getGiftModel() != null && packer.getGiftModel().id == packers_cur.getGiftModel().id) {
                                        packer.setSelect(true);
                                        packers_cur.setSelect(true);
                                    } else if (packer.getItem_id() == packers_cur.getItem_id() && packer.getSrc_type() == packers_cur.getSrc_type()
                                            && packers_cur.getGiftModel() == null && packer.getGiftModel() == null) {
                                        packer.setSelect(true);
                                        packers_cur.setSelect(true);
                                    } else {
                                        packer.setSelect(false);
                                    }
                                }
                            }
                            selectedPackers = packers_cur;
                            dispatchChosenPackers2Component(packers_cur);
                        }
                    }
                });

        addView(factory.createPackersContainer(giftSliderBuilder), params);
    }

    /**
     * Same placement as the other sliders. Selections update scoreGifts and currentGift only while
     * the score tab is current.
     */
    private void setupScoreWallSliderView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (factory.getBottomViewId() != -1) {
            params.addRule(ABOVE, factory.getBottomViewId());
        }

        int sliderOffset = ScreenUtils.getSliderOffset(getContext());
        ScoreWallSliderContainer.Builder scoreSliderBuilder = new ScoreWallSliderContainer.Builder(getContext()).setSliderOffset(sliderOffset)
                .setBottomHeight(this.builder.bottomHeight)
                .setPadding(this.builder.padding)
                .setTopMargin(this.builder.topMargin)
                .setCardHeight(this.builder.cardHeight)
                .setIndicatorRes(this.builder.indicator)
                .setOnScoreSelectedListener(new ScoreSelectListener() {
                    @Override
                    public void onScoreSelected(GiftModel gift, boolean isValid) {
                        if (!isScorePage()) {
                            return;
                        }
                        // A null gift is ignored. isValid is not consulted here: a non-null pick
                        // always becomes the selected score gift and is dispatched as valid.
                        if (gift != null) {
                            for (int i = 0, len = scoreGifts.size(); i < len; i++) {
                                GiftModel gift_pre = scoreGifts.get(i);
                                if (gift_pre != null) {
                                    if (gift_pre.id == gift.id) {
                                        gift_pre.isSelected = true;
                                        gift.isSelected = true;
                                    } else {
                                        gift_pre.isSelected = false;
                                    }
                                }
                            }
                            currentGift = gift;
                            dispatchChosenScore2Component(gift, true);
                        }
                    }

                    @Override
                    public void onScorePageScrolled(int position, int positionOffsetPixels) {

                    }
                });

        addView(factory.createScoreContainer(scoreSliderBuilder), params);
    }

    /**
     * Redraws the score slider with the list and its selection, then updates the bottom bar (with
     * the user level letters) and the continue-send view.
     */
    private void dispatchChosenScore2Component(GiftModel gift, boolean isValid) {
        ScoreWallSliderContainer scoreContainer = (ScoreWallSliderContainer) factory.getScoreContainer();
        if (scoreContainer != null) {
            scoreContainer.setGifts(scoreGifts, gift);
        }

        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.setSelectedGift(gift, isValid, userLevelLetters);
        }

        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.updateGift(gift, isValid);
        }
    }


    /**
     * packers_cur must be non-null, which the one caller ensures. Its gift model can be null for
     * item entries that have no gift, and that null goes to the bottom bar and the continue view
     * unchanged.
     */
    private void dispatchChosenPackers2Component(PackersModel packers_cur) {
        PackersWallSliderContainer scoreContainer = (PackersWallSliderContainer) factory.getPackersContainer();
        if (scoreContainer != null) {
            scoreContainer.setData(packers, packers_cur);
        }
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.updateSelectedGift(packers_cur.getGiftModel());
        }

        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.updateGift(packers_cur.getGiftModel(), true);
        }
    }

    /**
     * Unlike refreshSliderData, which passes selectedGiftId, this redraws the gift slider with -1.
     * It then forwards the pick to the top view, the bottom bar and the continue-send view.
     */
    private void dispatchChosenGift2Component(GiftModel gift, boolean isValid) {
        TopView topView = (TopView) factory.getTopView();
        if (topView != null) {
            topView.updateGift(gift, isValid);
        }

        GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
        if (sliderContainer != null) {
            sliderContainer.setGifts(gifts, -1);
        }

        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.setSelectedGift(gift, isValid, userLevelLetters);
        }
        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.updateGift(gift, isValid);
        }
    }

    /**
     * Skips the slider redraw because refreshSliderData, which calls this, goes on to redraw the
     * slider itself. The bottom bar is touched only on the gift tab, since gift data can arrive
     * while another tab is showing.
     */
    private void dispatchChosenGift2TopBottomComponent(GiftModel gift, boolean isValid) {
        TopView topView = (TopView) factory.getTopView();
        if (topView != null) {
            topView.updateGift(gift, isValid);
        }

        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            if (isGiftPage()) {
                bottomView.setSelectedGift(gift, isValid, userLevelLetters);
            }
        }

        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.updateGift(gift, isValid);
        }
    }

    /**
     * The bottom bar is pinned to the parent's bottom, and its id anchors all three sliders above
     * it. Its listener turns button presses into sends, charge clicks and counter presses.
     */
    private void setupGiftWallBottomView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);

        BottomView view = (BottomView) factory.createBottomView(builder.selectTitle, builder.padding);
        view.setGiftWallBottomListener(new BottomView.GiftWallBottomListener() {
            @Override
            public void onSendGift(@Nullable GiftModel gift) {
                // Nothing happens without a gift or without a callback, because sendTypeGift
                // dereferences builder.callback.
                if (gift == null || builder.callback == null) return;
                // gift.type decides how the send is made. Type 1 passes button type 1 only when
                // bundle is 1 or less. Types 0, 2 and 5 also notify onGiftSelected. Type 4 sends
                // nothing and only posts extra.display on the event bus, and it does nothing when
                // extra is null.
                switch (gift.type) {
                    case 1:
                        sendTypeGift(gift, gift.bundle <= 1 ? 1 : 0);
                        break;
                    case 0:
                    case 2:
                    case 5:
                        sendTypeGift(gift, 0);
                        builder.callback.onGiftSelected(0, gift);
                        break;
                    case 4:
                        if (gift.extra != null) {
                            GiftEventBus.getDefault().post(gift.extra.display);
                        }
                        break;
                    case 3:
                    default:
                        sendTypeGift(gift, 0);
                        break;
                }
            }

            @Override
            public void onChargeClick() {
                if (builder.giftWallListener != null) {
                    builder.giftWallListener.onChargeClick();
                } else if (builder.callback != null) {
                    // a wall without a room listener (the chat's) hands the charge click to its owner
                    builder.callback.onChargeClick();
                }
            }

            @Override
            public void onLimitBuyClick() {
                // The first-charge tap goes only to the room listener; when no listener is set it
                // does nothing.
                if (builder.giftWallListener != null) {
                    builder.giftWallListener.onFirstChargeClick();
                }
            }

            @Override
            public void onExchangeClick() {
                // Opens the diamond exchange screen through the route helper, using this view's
                // context.
                DMGT.openDiamondExchange(getContext());
            }

            // The counter press down, up and cancel events are each forwarded to the callback when
            // one is set.
            public void onPressDown() {
                if (builder.callback != null) {
                    builder.callback.onCountPressDown();
                }
            }

            public void onPressUp() {
                if (builder.callback != null) {
                    builder.callback.onCountPressUp();
                }
            }

            public void onPressCancel() {

                if (builder.callback != null) {
                    builder.callback.onCountPressCancel();
                }
            }

            @Override
            public void onNumClick() {
                clickSelectNum();
            }
        });
        addView(view, params);
    }

    /**
     * Opens the number picker and marks the icon as clicked; the icon is reset by a pick, by the
     * picker's onHide and by dismiss.
     */
    private void clickSelectNum() {
        showSelectNumView();
        setSelectNumIcon(true);
    }

    private void showSelectNumView() {
        SelectNumView numView = factory.getSelectNumView();
        if (numView != null) {
            numView.show();
        }
    }

    private void hideSelectNumView() {
        SelectNumView numView = factory.getSelectNumView();
        if (numView != null) {
            numView.hide();
        }
    }

    private void setSelectNumIcon(boolean isClick) {
        BottomView view = (BottomView) factory.getBottomView();
        if (view != null) {
            view.setNumIcon(isClick);
        }
    }


    /**
     * Shows the continue-send view only for a type 1 gift with bundle 1 or less, while the
     * continue view is enabled and both views exist; the combo offset is reset to 0 first. For
     * example, type 1 with bundle 1 shows it, and type 1 with bundle 5 does not.
     */
    @Override
    public void handleContinueSendViewBySendGift(GiftModel gift) {
        if (gift != null &&
                gift.type == 1 &&
                gift.bundle <= 1 &&
                !builder.hideContinue) {
            ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (continueSendView != null && bottomView != null) {
                bottomView.setCombo(0);
                continueSendView.show();
            }
        }
    }

    /**
     * The continue view wraps its content and gets the bottom-right rules only when the bottom bar
     * reports a real id.
     */
    private void setupGiftWallContinueView() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (factory.getBottomViewId() != -1) {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        ContinueSendView continueSendView = (ContinueSendView) factory.createContinueSendView();
        // Hidden until a send shows it (handleContinueSendViewBySendGift).
        continueSendView.setVisibility(GONE);
        continueSendView.setContinueSendListener(new ContinueSendView.ContinueSendListener() {
            @Override
            public void onCancel(GiftModel gift) {
                // btnType 2 keeps the current comboCode, so this send belongs to the same combo as
                // the one that opened the view.
                sendTypeGift(gift, 2);
            }

            @Override
            public void onFinish() {

                // When the combo finishes, the view is hidden, the bottom bar's combo is reset,
                // and the end of the combo is reported.
                ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
                if (continueSendView != null) {
                    continueSendView.setVisibility(GONE);
                }
                BottomView bottomView = (BottomView) factory.getBottomView();
                if (bottomView != null) {
                    bottomView.setCombo(0);
                }
                endContinueGift();
            }

            public void endContinueGift() {
                // The request is built first, but nothing is reported without a callback or a
                // selectedGift. The request carries the id of the last sent gift and the comboCode
                // of its combo.
                ReqContinueGiftEndParam req_param = new ReqContinueGiftEndParam();
                if (builder.callback == null) return;
                if (selectedGift == null) return;
                req_param.gift_id = selectedGift.id;
                req_param.combo_code = comboCode;
                builder.callback.onContinueGiftEnd(req_param);
            }
        });

        addView(continueSendView, params);
    }

    /**
     * Shows the wall with the animation, then refreshes the balance, asks for a backpack count
     * (only while that tab is current) and reloads the score-tab switch.
     */
    @Override
    public void showGiftWall() {
        show();
        BalanceManager.getInstance().refreshBalance();
        refreshPackageData();
        refreshScoreData();
        refreshScoreSwitch();
    }

    @Override
    public void showGiftWallWithoutAnim() {
        // Skips the animator and notifies onGiftWallShown itself, which show would otherwise do;
        // the refreshes are the same as in showGiftWall.
        setVisibility(VISIBLE);
        if (builder.callback != null) {
            builder.callback.onGiftWallShown();
        }
        BalanceManager.getInstance().refreshBalance();
        refreshPackageData();
        refreshScoreData();
        refreshScoreSwitch();
    }

    @Override
    public void dismissGiftWall(boolean isAnim) {
        // The animated path makes the view GONE only when its animation ends; the direct path does
        // it at once and skips the cleanup that dismiss performs.
        if (isAnim) {
            dismiss();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * These top-view operations do nothing when hideTop kept the top view from being created.
     */
    @Override
    public void removeTopSelectView() {
        TopView topView = (TopView) factory.getTopView();
        if (topView == null) return;
        topView.hideTopView();
    }

    @Override
    public void notifyTopSelectView() {
        TopView topView = (TopView) factory.getTopView();
        if (topView == null) return;
        topView.setSelectGiftViewVisibility(VISIBLE);
    }

    @Override
    public void addTopSelectView(View view) {
        TopView topView = (TopView) factory.getTopView();
        if (topView == null) return;
        topView.setTopView(view);
    }

    /**
     * Posts a count request only while the backpack tab is current.
     */
    private void refreshPackageData() {
        if (isPackagePage()) {
            GiftEventBus.getDefault().post(new PackageCountEvent());
        }
    }

    private void refreshScoreData() {
    }

    /**
     * Reads the points switch asynchronously and casts the result to Boolean. On an error the
     * message is logged and the points entry is hidden.
     */
    private void refreshScoreSwitch() {
        SwitchNetManager.getInstance().getSwitch(SwitchKeys.pointSwitchKey())
                .subscribe(new ResultAction() {
                    @Override
                    public void call(Object integralSwitch) {
                        setPointSwitch((Boolean) integralSwitch);
                    }
                }, new ResultAction() {
                    @Override
                    public void call(Object error) {
                        Throwable e = (Throwable) error;
                        IKLog.e("refreshScoreSwitch, error : " + e.getMessage());
                        setPointSwitch(false);
                    }
                });
    }

    /**
     * Changes the visibility of the points entry on the tab view, and does nothing when
     * hidePackers kept that view from being created.
     */
    private void setPointSwitch(boolean isShow) {
        if (factory.getBackPackersView() != null) {
            factory.getBackPackersView().setPointViewVisibility(isShow);
        }
    }

    /**
     * Requires builder.callback to be set. btnType is 0, 1 or 2 as used in this class, and any
     * value other than 2 starts a new combo code. gt is derived from from_type: 1 gives 4, 2 gives
     * 5, and anything else gives 0. Score gifts are tagged with from_type 2, so they always send
     * gt 5.
     */
    public void sendTypeGift(GiftModel gift, int btnType) {
        if (gift == null) return;
        selectedGift = gift;
        if (btnType != 2) {
            comboCode = String.valueOf(System.currentTimeMillis());
        }
        int gt = 0;
        if (gift.from_type == 1) {
            gt = 4;
        } else if (gift.from_type == 2) {
            gt = 5;
        }
        IKLog.d("发送:sendGift 的 gt:", gt + "   from_type= " + gift.from_type, new Object[0]);
        // A fresh session id is drawn per send, keyed by the wall's selectTitle.
        int id = SessionIds.nextSessionId(builder.selectTitle);
        // The button type is forwarded only for bundles of 1 or less, and is 0 otherwise. For
        // example, bundle 3 with btnType 2 sends 0, while bundle 1 with btnType 2 sends 2.
        builder.callback.sendGift(
                new GiftSendRequest(
                        gift.id,
                        gift.name,
                        gift.type,
                        1,
                        gift.bundle,
                        gift.bundle <= 1 ? btnType : 0,
                        gt,
                        comboCode,
                        id,
                        gift,
                        0
                ));
    }

    @Override
    public boolean isShowing() {
        // During the 200 ms dismiss animation the view is still VISIBLE, so this reports true
        // until onAnimationEnd sets it GONE.
        return getVisibility() == VISIBLE;
    }

    /**
     * Selects the gift whose id is giftUid, clears every other gift, and dispatches the result as
     * a valid choice.
     */
    @Override
    public void setSelectedGift(int giftUid, int propId) {
        GiftModel cur_model = null;
        for (GiftModel gift : gifts) {
            if (gift != null) {
                if (gift.id == giftUid) {
                    gift.isSelected = true;
                    cur_model = gift;
                } else {
                    gift.isSelected = false;
                }
            }
        }
        dispatchChosenGift2Component(cur_model, true);
    }

    /**
     * A null or empty list shows the no-data state and leaves the current gifts untouched.
     * Otherwise the list is replaced and refreshSliderData(0) applies the default selection, then
     * the slider is repaged at its current item.
     */
    @Override
    public void setData(List<GiftModel> data) {
        GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
        if (CollectionUtils.isEmpty(data)) {
            setGiftWallNoData(sliderContainer);
            return;
        }
        if (!CollectionUtils.isEmpty(data)) {
            gifts.clear();
            gifts.addAll(data);
        }
        refreshSliderData(0);
        if (sliderContainer != null) {
            sliderContainer.setPage(sliderContainer.getCurrentItem());
        }
    }

    /**
     * The empty state is shown only while the gift tab is current. The work is posted, so it runs
     * on the UI thread after the current message: it disables send, shows the empty slider and
     * stops any combo.
     */
    private void setGiftWallNoData(final GiftWallSliderContainer sliderContainer) {
        if (sliderContainer == null) {
            return;
        }
        if (!isGiftPage()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                BottomView bottomView = (BottomView) factory.getBottomView();
                if (bottomView != null) {
                    bottomView.setSendBtnEnable(false);
                }
                sliderContainer.showEmpty();
                stopContinue();
            }
        });
    }

    @Override
    public void setSpecialData(List<SpecialGiftModel> specialGifts) {

    }

    /**
     * Does nothing before the bottom bar exists.
     */
    @Override
    public void setIsShowFirstChargeView(boolean isShow) {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            if (isShow) {
                bottomView.showFirstChargeView();
            } else {
                bottomView.hideFirstChargeView();
            }
        }
    }

    /**
     * A null model, or one that yields no entries, shows the backpack no-data state. Otherwise
     * send is enabled (on the backpack tab), the slider is refreshed and it stays on its current
     * page.
     */
    @Override
    public void setPackersData(PackersListModel datas) {
        PackersWallSliderContainer sliderContainer = (PackersWallSliderContainer) factory.getPackersContainer();
        if (datas == null) {
            setPackageNoData(sliderContainer);
            return;
        }
        mergePackers(datas);
        if (CollectionUtils.isEmpty(packers)) {
            setPackageNoData(sliderContainer);
        } else {
            setPackageHaveDataBottomView();
            refreshPackersSliderData();
            if (sliderContainer != null) {
                sliderContainer.setCurrentPage(sliderContainer.getCurrentItem());
            }
        }

    }

    /**
     * Unlike the backpack path, a null or empty score list returns without changing the score
     * slider; the empty state is shown only when the score tab is opened
     * (updateChooseGiftBySliderWithScore).
     */
    @Override
    public void setScoreData(GiftListModel datas) {
        ScoreWallSliderContainer scoreSliderContainer = (ScoreWallSliderContainer) factory.getScoreContainer();
        if (datas == null) {
            return;
        }
        mergeScore(datas);
        if (CollectionUtils.isEmpty(scoreGifts)) {
            return;
        }
        setScoreHaveDataBottomView();
        refreshScoreSliderData();
        if (scoreSliderContainer != null) {
            scoreSliderContainer.selectPage(scoreSliderContainer.getCurrentItem());
        }
    }

    private void setScoreHaveDataBottomView() {
        if (isScorePage()) {
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (bottomView != null) {
                bottomView.setSendBtnEnable(true);
            }
        }
    }

    private void setPackageHaveDataBottomView() {
        if (isPackagePage()) {
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (bottomView != null) {
                bottomView.setSendBtnEnable(true);
            }
        }
    }

    /**
     * The send button is disabled only when the backpack tab is current, but the default view is
     * shown and the combo is stopped in every case.
     */
    private void setPackageNoData(final PackersWallSliderContainer sliderContainer) {
        if (isPackagePage()) {
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (bottomView != null) {
                bottomView.setSendBtnEnable(false);
            }
        }
        sliderContainer.showDefault();
        stopContinue();
    }

    /**
     * Called from the score-tab switch with a non-null container; the button is disabled only on
     * the score tab, while the empty view and the combo stop always happen.
     */
    private void setScoreNoData(final ScoreWallSliderContainer sliderContainer) {
        if (isScorePage()) {
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (bottomView != null) {
                bottomView.setSendBtnEnable(false);
            }
        }
        sliderContainer.showEmpty();
        stopContinue();
    }

    /**
     * Stops the continue-send view. Many paths call this: empty data, tab switches, a lost
     * selection, a short backpack count and combo error events.
     */
    private void stopContinue() {
        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.stop();
        }
    }

    /**
     * Stored for the bottom bar's setSelectedGift calls; it remains null until this is called.
     */
    public void setUserLevelLetterData(GiftUserLevelLetterList letter_list) {
        userLevelLetters = letter_list;
    }

    /**
     * Each entry with a gift becomes a PackersModel, and its count is written both onto the
     * incoming gift model and onto the packer. The loop returns at the first null entry or entry
     * without a gift, keeping only the entries before it: for example, [A, B without a gift, C]
     * gives [A].
     */
    private void mergePackers(PackersListModel data) {
        if (packers.size() != 0) {
            packers.clear();
        }
        if (!CollectionUtils.isEmpty(data.item_list)) {
            for (PackersListModel.ItemListBean itemListBean : data.item_list) {
                if (itemListBean != null && itemListBean.gift != null) {
                    PackersModel packersModel = new PackersModel();
                    GiftModel giftModel = itemListBean.gift;
                    giftModel.count = itemListBean.count;
                    packersModel.setGiftModel(giftModel);
                    packersModel.setCount(itemListBean.count);
                    packers.add(packersModel);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Replaces scoreGifts with data.gifts; a null model leaves the list empty.
     */
    private void mergeScore(GiftListModel data) {
        if (scoreGifts.size() != 0) {
            scoreGifts.clear();
        }
        if (data == null) {
            return;
        }

        if (!CollectionUtils.isEmpty(data.gifts)) {
            scoreGifts.addAll(data.gifts);
        }
    }


    /**
     * The view is made visible before the animation starts so the slide-in can be seen. The
     * animator is built once and reused, and the callback is told at the start of the animation,
     * not at its end.
     */
    private void show() {
        setVisibility(VISIBLE);

        if (showAnimator == null) {
            showAnimator = showAnim(this, 200);
        }
        showAnimator.start();
        if (builder.callback != null) {
            builder.callback.onGiftWallShown();
        }
    }

    /**
     * Runs only while visible. onDismiss fires as the fade begins, while the view becomes GONE
     * only in the animator's onAnimationEnd. The picker, the continue-send view and the combo
     * controller are shut down at the same time.
     */
    private void dismiss() {
        if (isShowing()) {
            hideSelectNumView();
            setSelectNumIcon(false);
            if (dismissAnimator == null) {
                dismissAnimator = dismissAnim(this, 200);
            }
            dismissAnimator.start();
            if (builder.callback != null) {
                builder.callback.onDismiss();
            }

            ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
            if (continueSendView != null) {
                continueSendView.hide();
            }

            if (comboController != null) {
                comboController.stop();
            }
        }


    }

    /**
     * Slides the view up from the platform slide distance to 0 while fading alpha from 0 to 1 over
     * duration milliseconds; show passes 200.
     */
    private ObjectAnimator showAnim(View v, int duration) {
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", ScreenUtils.getSlideDistance(getContext()), 0);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0F, 1F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhY, pvhA);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * The reverse of showAnim. Its end listener sets GONE, which is why dismiss never hides the
     * view itself; onDestroy cancels the animator only while it is running.
     */
    private ObjectAnimator dismissAnim(View v, int duration) {
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, ScreenUtils.getSlideDistance(getContext()));
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhY, pvhA);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * Hides the continue-send view without stopping it, unlike stopContinue.
     */
    public void stopGiftContinueSendView() {
        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.hide();
        }
    }


    /**
     * On each tab switch, any combo is stopped and the bottom bar's selection is cleared before
     * the new tab restores its own. Any page other than 0 and 1 is treated as the score tab.
     */
    @Override
    public void onSliderViewCallBack(int selectedPage) {
        IKLog.d("礼物墙滑动：selectedPage：" + selectedPage);
        stopContinue();
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.setSelectedGift(null, false, userLevelLetters);
        }
        if (selectedPage == 0) {//礼物墙
            updateChooseGiftBySliderWithGiftWall();
        } else if (selectedPage == 1) {//背包
            updateChooseGiftBySliderWithPackers();
        } else {//积分墙
            updateChooseGiftBySliderWithScore();
        }
    }

    /**
     * Shows the score controls on the bottom bar. An empty list disables send and shows the empty
     * slider. Otherwise the first score gift flagged isSelected becomes selectedGift and is pushed
     * to the bottom bar and the continue view; if none is flagged, nothing more is done.
     */
    private void updateChooseGiftBySliderWithScore() {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.showScore();
        }
        if (CollectionUtils.isEmpty(scoreGifts)) {
            if (bottomView != null) {
                bottomView.setSendBtnEnable(false);
            }
            if (factory != null && factory.getScoreContainer() != null) {
                setScoreNoData((ScoreWallSliderContainer) factory.getScoreContainer());
            }
            return;
        }
        if (bottomView != null) {
            bottomView.setSendBtnEnable(true);
        }
        for (GiftModel gift : scoreGifts) {
            if (gift.isSelected) {
                selectedGift = gift;
                updateChooseGiftToBottomVIew(gift);
                if (bottomView != null) {
                    bottomView.setSelectedGift(gift, true, userLevelLetters);
                }
                return;
            }
        }

    }

    private void updateChooseGiftBySliderWithPackers() {
        // Switching to the backpack tab always asks for a fresh count, whatever the current list
        // holds.
        GiftEventBus.getDefault().post(new PackageCountEvent());
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.hideChargeAndScore();
        }
        if (CollectionUtils.isEmpty(packers)) {
            if (bottomView != null) {
                bottomView.setSendBtnEnable(false);
            }
            return;
        }
        if (bottomView != null) {
            bottomView.setSendBtnEnable(true);
        }
        // The first selected entry wins; its gift model, which may be null for item entries,
        // becomes selectedGift.
        for (PackersModel packer : packers) {
            if (packer.isSelect()) {
                selectedGift = packer.getGiftModel();
                updateChooseGiftToBottomVIew(packer.getGiftModel());
                if (bottomView != null) {
                    bottomView.setSelectedGift(packer.getGiftModel(), true, userLevelLetters);
                }
                return;
            }
        }

    }

    /**
     * Shows the charge entry and hides the score controls. It restores the first selected gift,
     * and when no gift is flagged the bottom bar is told explicitly that there is no valid
     * selection.
     */
    private void updateChooseGiftBySliderWithGiftWall() {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.showChargeHideScore();
        }
        if (CollectionUtils.isEmpty(gifts)) {
            if (bottomView != null) {
                bottomView.setSendBtnEnable(false);
            }
            return;
        }
        if (bottomView != null) {
            bottomView.setSendBtnEnable(true);
        }
        for (GiftModel gift : gifts) {
            if (gift.isSelected) {
                selectedGift = gift;
                updateChooseGiftToBottomVIew(gift);
                if (bottomView != null) {
                    bottomView.setSelectedGift(gift, true, userLevelLetters);
                }
                return;
            }
        }
        if (bottomView != null) {
            bottomView.setSelectedGift(null, false, userLevelLetters);
        }
    }

    /**
     * A null gift is ignored. Otherwise the bottom bar's display is updated and the continue view
     * gets the model, without touching the top view.
     */
    private void updateChooseGiftToBottomVIew(GiftModel gift) {
        if (gift == null) {
            return;
        }
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView != null) {
            bottomView.updateSelectedGift(gift);
        }

        ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
        if (continueSendView != null) {
            continueSendView.setGiftModel(gift);
        }
    }

    /**
     * Does nothing before the bottom bar exists; the user id, name, level and coin are forwarded
     * to it.
     */
    public void setAccount(String userId, String userName, int level, double balance, double coin) {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView == null) {
            return;
        }

        bottomView.setAccount(userId, userName, level, coin);
    }

    /**
     * For each current gift, the incoming list is scanned for the same id. A match is merged
     * according to type and then removed from save_gifts, so the incoming list ends up holding
     * only the gifts not already on the wall. Type 2 copies level data, type 3 copies bag_item,
     * type 4 copies gift_level, and any other type replaces the gift outright.
     */
    private void mergeData(List<GiftModel> cur_gifts, List<GiftModel> save_gifts, int type) {
        if (cur_gifts != null && !CollectionUtils.isEmpty(save_gifts)) {
            for (GiftModel gift1 : cur_gifts) {
                Iterator<GiftModel> iterator = save_gifts.iterator();
                while (iterator.hasNext()) {
                    GiftModel gift2 = iterator.next();
                    if (gift1.id == gift2.id) {
                        if (type == 2) {
                            mergeUpgradeGiftData(gift1, gift2);
                        } else if (type == 3) {
                            gift1.bag_item = gift2.bag_item;
                            // Each bag match moves the preselection to its id, and a later match
                            // or a leftover new gift overrides it.
                            selectedGiftId = gift2.id;
                            updateBagGift2Component(gift1);
                        } else if (type == 4) {
                            gift1.level_info.gift_level = gift2.level_info.gift_level;
                            updateBagGift2Component(gift1);
                        } else {
                            // List.set is not a structural change, so replacing the element does
                            // not break the enclosing for-each over cur_gifts.
                            int index = cur_gifts.indexOf(gift1);
                            cur_gifts.set(index, gift2);
                        }
                        iterator.remove();
                    }
                }
            }
            // The first leftover becomes the preselected id even when it is not appended. For
            // example, with current [1, 2], incoming [2, 5] and type 3, gift 2 is merged, [5] is
            // left over, selectedGiftId becomes 5 and the wall becomes [1, 2, 5].
            if (save_gifts.size() > 0) {
                selectedGiftId = save_gifts.get(0).id;
                if (type != 2 || !TextUtils.isEmpty(save_gifts.get(0).name)){//升级礼物: 没有名称的礼物不需要添加
                    cur_gifts.addAll(save_gifts);
                }
            }
            // Any type other than 0 skips the default-selection pass, so the slider is redrawn
            // with whatever selectedGiftId now holds.
            refreshSliderData(type);
        }
    }

    /**
     * The merged gift is pushed to the top view, the bottom bar and the continue-send view only
     * when it is the current selection.
     */
    private void updateBagGift2Component(GiftModel gift) {
        if (gift.isSelected) {
            TopView topView = (TopView) factory.getTopView();
            if (topView != null) {
                topView.updateGift(gift, true);
            }
            BottomView bottomView = (BottomView) factory.getBottomView();
            if (bottomView != null) {
                bottomView.updateSelectedGift(gift);
            }
            ContinueSendView continueSendView = (ContinueSendView) factory.getContinueSendView();
            if (continueSendView != null) {
                continueSendView.setGiftModel(gift);
            }
        }
    }

    /**
     * Copies the level, the current experience and the full-level experience; both gifts must
     * carry non-null level_info.
     */
    private void mergeUpgradeGiftData(GiftModel gift1, GiftModel gift2) {
        gift1.id = gift2.id;
        gift1.level_info.gift_level = gift2.level_info.gift_level;
        gift1.level_info.cur_level_exp = gift2.level_info.cur_level_exp;
        gift1.level_info.full_level_exp = gift2.level_info.full_level_exp;
    }


    /**
     * Only refreshSliderData's score counterpart. It is reached only after setScoreData has
     * confirmed that scoreGifts is non-empty, which the fallback to index 0 below relies on.
     */
    private void refreshScoreSliderData() {
        ScoreWallSliderContainer scoreSliderContainer = (ScoreWallSliderContainer) factory.getScoreContainer();
        if (scoreSliderContainer != null) {
            boolean isExist = false;
            for (int i = 0, size = scoreGifts.size(); i < size; i++) {
                GiftModel gift = scoreGifts.get(i);
                if (gift == null) continue;
                // Marks the gift as coming from the score wall, which makes sendTypeGift use gt 5.
                gift.from_type = 2;
                // When there is no currentGift, the flags already on the models are kept;
                // otherwise only the gift with currentGift's id mirrors currentGift's flag.
                if (currentGift != null) {
                    if (currentGift.id == gift.id) {
                        gift.isSelected = currentGift.isSelected;
                    } else {
                        gift.isSelected = false;
                    }
                }
                // Default cell size: columns 5 gives a width rate of 0.2, and columns 0 gives
                // 0.25. Likewise rows 2 gives a height rate of 0.5, and rows 0 falls back to 0.5.
                // Rates that are already set are kept.
                if (gift.widthRate == 0) {
                    if (builder.columns != 0) {
                        gift.widthRate = 1.0 / builder.columns;
                    } else {
                        gift.widthRate = 1.0 / 4;
                    }
                }
                if (gift.heightRate == 0) {
                    if (builder.rows != 0) {
                        gift.heightRate = 1.0 / builder.rows;
                    } else {
                        gift.heightRate = 0.5;
                    }
                }
                if (gift.isSelected) {
                    isExist = true;
                }
            }
            // If there was no previous choice, or it is no longer flagged, the first score gift
            // becomes selected. The combo is stopped only when nothing was flagged and the score
            // tab is current.
            if (currentGift == null || !isExist) {
                currentGift = scoreGifts.get(0);
                currentGift.isSelected = true;
                if (!isExist && isScorePage()) {
                    stopContinue();
                }
            }
            scoreSliderContainer.setGifts(scoreGifts, currentGift);
            if (isScorePage()) {
                updateChooseGiftToBottomVIew(currentGift);
            }
        }
    }


    /**
     * Carries the previous backpack selection over to the fresh entries, fills in default cell
     * rates, falls back to the first entry when the selection is gone, and redraws. It is reached
     * only when packers is non-empty.
     */
    private void refreshPackersSliderData() {
        PackersWallSliderContainer packerSliderContainer = (PackersWallSliderContainer) factory.getPackersContainer();
        if (packerSliderContainer != null) {
            boolean isExist = false;
            for (int i = 0, size = packers.size(); i < size; i++) {
                PackersModel packer = packers.get(i);
                if (selectedPackers != null) {
                    if ((selectedPackers.getGiftModel() != null && packer.getGiftModel() != null && selectedPackers.getGiftModel().id == packer.getGiftModel().id)) {
                        // The previous selection object is kept, but it takes on the fresh entry's
                        // using state, and the fresh entry copies its selected flag.
                        selectedPackers.setUsing(packer.getUsing());
                        packer.setSelect(selectedPackers.isSelect());
                    } else {
                        // An item_id or src_type of 0 never counts as a match, so entries without
                        // these ids are paired only by gift id.
                        boolean isSame_src_type = selectedPackers.getSrc_type() == packer.getSrc_type() && selectedPackers.getSrc_type() != 0;
                        boolean isSame_item_id = selectedPackers.getItem_id() == packer.getItem_id() && selectedPackers.getItem_id() != 0;
                        if (isSame_src_type && isSame_item_id) {
                            selectedPackers.setUsing(packer.getUsing());
                            packer.setSelect(selectedPackers.isSelect());
                        }
                    }
                }
                if (packer.getWidthRate() == 0) {
                    if (builder.columns != 0) {
                        packer.setWidthRate(1.0 / builder.columns);
                    } else {
                        packer.setWidthRate(1.0 / 4);
                    }
                }
                if (packer.getHeightRate() == 0) {
                    if (builder.rows != 0) {
                        packer.setHeightRate(1.0 / builder.rows);
                    } else {
                        packer.setHeightRate(0.5);
                    }
                }

                if (packer.isSelect()) {
                    isExist = true;
                }
            }
            if (selectedPackers == null || !isExist) {
                // The first entry becomes the selection when there was none or it vanished; the
                // combo is stopped only when the backpack tab is current.
                selectedPackers = packers.get(0);
                selectedPackers.setSelect(true);
                if (!isExist && isPackagePage()) {
                    stopContinue();
                }
            }

            // Copies the fresh count of the matching entry onto the selected gift model, so the
            // selection shows the new stock; only the first match is used.
            for (int i = 0; i < packers.size(); i++) {
                PackersModel packer = packers.get(i);
                if (selectedPackers != null && selectedPackers.getGiftModel() != null && packer.getGiftModel() != null && selectedPackers.getGiftModel().id == packer.getGiftModel().id) {
                    selectedPackers.getGiftModel().count = packer.getCount();
                    break;
                }
            }

            packerSliderContainer.setData(packers, selectedPackers);
            if (isPackagePage()) {
                updateChooseGiftToBottomVIew(selectedPackers.getGiftModel());
            }
        }
    }


    /**
     * Fills in default cell rates for every gift. Only type 0 (from setData) re-applies the
     * preselection; types 1 to 4 (a banner or a merge) just redraw with the current
     * selectedGiftId.
     */
    private void refreshSliderData(int type) {
        GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
        if (sliderContainer != null) {
            boolean isExist = false;
            for (int i = 0; i < gifts.size(); i++) {
                GiftModel gift = gifts.get(i);
                if (gift.widthRate == 0) {
                    if (builder.columns != 0) {
                        gift.widthRate = 1.0 / builder.columns;
                    } else {
                        gift.widthRate = 1.0 / 4;
                    }
                }
                if (gift.heightRate == 0) {
                    if (builder.rows != 0) {
                        gift.heightRate = 1.0 / builder.rows;
                    } else {
                        gift.heightRate = 0.5;
                    }
                }
                if (type == 0) {
                    setDefaultSelectGiftModel(gift, i);
                    if (gift.isSelected) {
                        isExist = true;
                    }
                }
            }
            // When no gift carries the wanted id, the preselection falls back to the first gift.
            // For example, a selectedGiftId of 99 that is not in the list is reset to 0, and gift
            // 0 is selected and dispatched.
            if (type == 0 && !isExist && !CollectionUtils.isEmpty(gifts)) {
                selectedGiftId = 0;
                setDefaultSelectGiftModel(gifts.get(0), 0);
            }

            sliderContainer.setGifts(gifts, selectedGiftId);
        }
    }

    /**
     * With an id of 0, only index 0 is flagged and every other model is left as it was. With any
     * other id, only the matching model is flagged and the rest are cleared; every flagged model
     * is dispatched to the top and bottom views.
     */
    private void setDefaultSelectGiftModel(GiftModel model, int index) {
        if (model == null) {
            return;
        }

        if (selectedGiftId == 0) {
            if (index == 0) {
                model.isSelected = true;
                //当默认选中第一个礼物时，需要把选中状态传给其他组件
                dispatchChosenGift2TopBottomComponent(model, true);
            }
        } else {
            if (selectedGiftId == model.id) {
                model.isSelected = true;
                dispatchChosenGift2TopBottomComponent(model, true);
            } else {
                model.isSelected = false;
            }
        }
    }

    /**
     * Package and score pages need a tab view, while the gift page also counts as current when
     * hidePackers kept the tab view from being created.
     */
    private boolean isPackagePage() {
        if (factory.getBackPackersView() != null
                && factory.getBackPackersView().getCurrentPage() == 1) {
            return true;
        }
        return false;
    }

    private boolean isScorePage() {
        if (factory.getBackPackersView() != null
                && factory.getBackPackersView().getCurrentPage() == 2) {
            return true;
        }
        return false;
    }

    private boolean isGiftPage() {
        if (factory.getBackPackersView() == null
                || factory.getBackPackersView().getCurrentPage() == 0) {
            return true;
        }
        return false;
    }


    @Override
    public void onCreate() {
        // The guard avoids a double registration when onCreate runs more than once; the
        // onEventMainThread methods below are this view's handlers.
        if (!GiftEventBus.getDefault().isRegistered(this)) {
            GiftEventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window tears everything down, so a wall that is attached again needs
        // onCreate and setup to run again.
        onDestroy();
        super.onDetachedFromWindow();
    }

    /**
     * Unregisters from the bus and cancels the bottom view's work. Animators are cancelled and
     * released only while they are running; otherwise they are kept. All children are removed and
     * the view is hidden.
     */
    @Override
    public void onDestroy() {
        GiftEventBus.getDefault().unregister(this);
        factory.cancelBottomView();
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }

        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }

        setVisibility(GONE);
    }

    /**
     * Every ACTION_DOWN is consumed, whether or not it dismisses the wall, so touches never reach
     * the views behind it. For example, with the panel's top at 600 px, a press at y 300 dismisses
     * the wall, and a press at y 700 does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch above the visible panel closes the gift wall
        View topView = factory.getTopView();
        int top;
        if (topView != null) {
            top = topView.getTop();
        } else {
            // Without a top view, the gift container's top marks the panel edge.
            top = factory.getGiftContainer().getTop();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (top > event.getY()) {
                dismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * These three events only trigger a balance refresh; the bottom bar is updated separately, by
     * the BalanceEvent handler below.
     */
    public void onEventMainThread(BalanceRefreshEvent event) {
        BalanceManager.getInstance().refreshBalance();
    }


    public void onEventMainThread(WalletUpdateEvent event) {
        BalanceManager.getInstance().refreshBalance();
    }

    public void onEventMainThread(BalanceChangedEvent event) {
        BalanceManager.getInstance().refreshBalance();
    }

    /** The balance the server reported (BalanceManager) is shown in the bottom bar. */
    public void onEventMainThread(BalanceEvent event) {
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView == null) return;
        // Passes gold, an empty string, black diamonds and gift points to the bottom bar.
        bottomView.updateAccount(event.gold, "", event.blackDiamond, event.giftPoint);
    }

    public void onEventMainThread(AccountEvent event) {
        // Events without a user id are ignored.
        if (event != null && !TextUtils.isEmpty(event.userId))
            setAccount(event.userId, event.userName, event.level, event.balance, event.coin);
    }

    public void onEventMainThread(ResetBottomEvent event) {
        if (event == null) return;
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView == null) return;
        bottomView.reset();
    }

    /**
     * Does nothing at all without a bottom bar. Otherwise the send panel is closed before the wall
     * is dismissed.
     */
    public void onEventMainThread(CloseGiftWallEvent event) {
        if (event == null) return;
        BottomView bottomView = (BottomView) factory.getBottomView();
        if (bottomView == null) return;
        bottomView.hideSendPanel();
        dismiss();
    }

    /**
     * Each update code selects a merge type: 62 uses type 2 (level data), 54 uses type 3 (bag
     * items, followed by a repage), and 53 uses type 4 (gift level only). Any other code is only
     * logged.
     */
    public void onEventMainThread(RoomGiftWallUpdate event) {
        if (event == null) return;
        switch (event.tp) {
            case 62://升级
                mergeData(gifts, event.gifts, 2);
                break;
            case 54://背包
                mergeData(gifts, event.gifts, 3);
                GiftWallSliderContainer sliderContainerBag = (GiftWallSliderContainer) factory.getGiftContainer();
                if (sliderContainerBag != null) {
                    sliderContainerBag.setPage(sliderContainerBag.getCurrentItem());
                }
                break;
            case 53:
                mergeData(gifts, event.gifts, 4);
                break;
            default:
                IKLog.d("RoomGiftWallUpdate default event.tp=%s", event.tp);
                break;
        }
    }

    /**
     * A refresh request restarts the send controller once the gift slider exists.
     */
    public void onEventMainThread(RoomGiftWallDataRefreshEvent event) {
        if (event == null) return;
        GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
        if (sliderContainer == null) return;
        sendController.start();
    }

    /**
     * Only acts while the wall is not visible and the URL is non-empty. Each event inserts another
     * full-size banner model at index 0, redraws with type 1 (no selection pass) and jumps to page
     * 0.
     */
    public void onEventMainThread(RoomGiftWallH5Banner event) {
        if (getVisibility() == VISIBLE) return;
        if (event == null || TextUtils.isEmpty(event.h5_url)) return;
        GiftWallSliderContainer sliderContainer1 = (GiftWallSliderContainer) factory.getGiftContainer();
        if (sliderContainer1 == null) return;
        GiftModel model = new GiftModel();
        model.h5_banner_url = event.h5_url;
        model.widthRate = 1;
        model.heightRate = 1;
        gifts.add(0, model);
        refreshSliderData(1);
        GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
        if (sliderContainer != null) {
            sliderContainer.setPage(0);
        }
    }

    /**
     * The send controller restarts only when the network mode reads OK.
     */
    public void onEventMainThread(NetworkRecoveredEvent event) {
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            GiftWallSliderContainer sliderContainer = (GiftWallSliderContainer) factory.getGiftContainer();
            if (sliderContainer == null) return;
            sendController.start();
        }
    }

    /**
     * A code of -2 shows a shortage toast and stops the combo. Every non-null event resets the
     * rating controller.
     */
    public void onEventMainThread(PackageCountEvent event) {
        if (event == null) return;
        if (event.code == -2) {
            ToastHelper.show("背包数量不足");
            stopContinue();
        }
        if (ratingController != null) {
            ratingController.reset();
        }
    }

    public void onEventMainThread(ComboStateEvent event) {
        if (event == null) return;
        // Codes -1 and -2 stop the continue-send combo; any other code is ignored.
        if (event.code == -2 || event.code == -1)
            stopContinue();
    }

    public void onEventMainThread(ContinueStopEvent event) {
        if (event == null) return;
        stopContinue();
    }


    /**
     * Holds public configuration fields with chained setters; build creates a delegate from the
     * stored context and runs setup with this builder.
     */
    public static class Builder {

        public Context context;
        public String selectTitle;

        public int columns;
        public int rows;
        public int padding;
        public int topMargin;
        public int maxCount;
        public String comboTitle;
        public int cardHeight;
        public GiftWallCallback callback;
        public String receiverId;
        public boolean privateChat;
        public boolean horizontalPadding;
        public boolean hideContinue;
        public boolean hideTop;
        public boolean hidePackers;
        public boolean autoStart;
        /**
         * The default is 235 dp, converted to pixels when the builder is created.
         */
        public int bottomHeight = (int) AndroidUnit.DP.toPx(235);
        private double ratio = 1.63;
        /** Page indicator drawable and wall background colour resources. */
        public int indicator;
        public int backgroundColor;
        public int themeColor;
        public int creatorId;
        public String liveId;
        /** The room the wall sends in; null outside a room. */
        public LiveModel liveModel;
        /** Told when gifts are sent and when the wall shows or closes. */
        public GiftWallListener giftWallListener;
        /** Space between gift cells, the gift image size and the page width (px); 0: defaults. */
        public int gridSpacing;
        public int imageSize;
        public int itemWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Alias of rows(); setColumns below is likewise an alias of columns().
         */
        public Builder setRows(int rows) {
            return rows(rows);
        }

        public Builder setColumns(int columns) {
            return columns(columns);
        }

        public Builder setIndicator(@DrawableRes int indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setBackgroundColor(@ColorRes int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setThemeColor(@ColorRes int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** The wall's source tag (gift_wall_audio, gift_wall_chat, ...): its selectTitle. */
        public Builder setFrom(String from) {
            return selectTitle(from);
        }

        public Builder setCreatorId(int creatorId) {
            this.creatorId = creatorId;
            return this;
        }

        public Builder setLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public Builder setListener(GiftWallListener listener) {
            this.giftWallListener = listener;
            return this;
        }

        /** Colour resources of the page indicator and of the texts; whether the title and the indicator show. */
        public int indicatorColor;
        public int textColor;
        public boolean showTitle;
        public boolean showIndicator;

        public Builder setIndicatorColor(@ColorRes int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public Builder setTextColor(@ColorRes int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }


        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder rows(int rows) {
            this.rows = rows;
            return this;
        }

        public Builder padding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder topMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder cardHeight(int cardHeight) {
            this.cardHeight = cardHeight;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder comboTitle(String comboTitle) {
            this.comboTitle = comboTitle;
            return this;
        }

        public Builder selectTitle(String selectTitle) {
            this.selectTitle = selectTitle;
            return this;
        }

        public Builder callback(GiftWallCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder hideContinue(boolean hideContinue) {
            this.hideContinue = hideContinue;
            return this;
        }

        public Builder hideTop(boolean hideTop) {
            this.hideTop = hideTop;
            return this;
        }

        public Builder hidePackers(boolean hidePackers) {
            this.hidePackers = hidePackers;
            return this;
        }

        /** The room the wall sends in (the chat's wall: the room the user is in, 0 outside one). */
        public Builder setRoomId(int roomId) {
            // Stores the room id in decimal as liveId, replacing any value set by setLiveId; for
            // example, 0 becomes "0".
            this.liveId = String.valueOf(roomId);
            return this;
        }

        public Builder setReceiverId(String receiverId) {
            this.receiverId = receiverId;
            return this;
        }

        /** The wall of a private chat. */
        public Builder setPrivateChat(boolean privateChat) {
            this.privateChat = privateChat;
            return this;
        }

        public Builder setHorizontalPadding(boolean horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
            return this;
        }

        /**
         * Returns the view through setup, so it is fully built but not yet registered on the bus;
         * onCreate does that.
         */
        public GiftWallView build() {
            return new GiftWallDelegate(context).setup(this);
        }
    }
}
