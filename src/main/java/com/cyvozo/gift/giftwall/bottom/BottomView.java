/*
 * A horizontal bottom bar for a gift wall that shows the balance and score, the charge and
 * exchange buttons, a quantity picker and a send button. Views are bound in initViews, which the
 * pageTag constructor and init call. The host then feeds state through setSelectedGift and
 * updateAccount. Clicks go through onClick, which logs a tracking event and hands off to
 * GiftWallBottomListener. Sending reads the quantity from the picker text, writes it into the
 * selected gift's bundle and passes the gift to onSendGift. For level gifts, showLevelImage steps
 * through a per-gift image index persisted in Pickles and passes the chosen URL to
 * GiftSoundPlayer.
 */
package com.cyvozo.gift.giftwall.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.GiftLevelConfig;
import com.galleza.lovepiggy.GiftLevelInfo;
import com.galleza.lovepiggy.GiftLogUtils;
import com.galleza.lovepiggy.GiftResourcePaths;
import com.galleza.lovepiggy.GiftSoundPlayer;
import com.galleza.lovepiggy.GiftVersions;
import com.galleza.lovepiggy.PrefsManager;
import com.galleza.lovepiggy.SharedConfig;
import com.galleza.lovepiggy.TrackUtils;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.TypeReference;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList;
import com.quavatro.cyvozo.base.ui.dialog.InkeCheckBoxTwoBtnDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.config.Pickles;
import com.quavatro.cyvozo.user.account.BalanceManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDzEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftSend;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.tracker.Trackers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BottomView extends LinearLayout implements View.OnClickListener {
    protected ImageView firstChargeIcon;
    protected TextView balanceText;
    protected TextView starlightText;
    protected TextView scoreText;
    private View diamondLayout;
    private View starLayout;
    private LinearLayout chargeLayout;
    protected View scoreLayout;
    private LinearLayout sendLayout;
    private TextView numText;
    private ImageView numArrow;
    private ImageView limitBuyIcon;
    protected LinearLayout numLayout;

    /**
     * Kept as a field so that showStarlightDialog can refuse to open a second copy and close or
     * reset can dismiss the open one.
     */
    private InkeCheckBoxTwoBtnDialog starlightDialog;

    protected View chargeBtn;
    protected View exchangeBtn;
    private View sendBtn;
    protected TextView chargeText;

    private GiftWallBottomListener listener;

    /**
     * Set on each setSelectedGift call and read by findLevelConfig to find the level images for a
     * gift id.
     */
    private GiftUserLevelLetterList levelLetterList;

    /**
     * The gift the send button acts on; null makes sendGift do nothing.
     */
    private GiftModel selectedGift;

    /**
     * Time of the last level image passed to the player; showLevelImage uses whether it falls on
     * today to decide whether to restart the image cycle.
     */
    private PrefsManager.LongPref letterStampPref = PrefsManager.longPref("GIFTWALL_GIFT_LETTER_STAMP", 0l);
    /**
     * Id of the last sent gift; sendGift does not write it for gifts whose from_type is 1 or 2.
     */
    private PrefsManager.IntPref defaultGiftIdPref = PrefsManager.intPref("default_select_gift_id", 0);

    /**
     * Passed to the tracking calls as the enter value; the value "gift_wall_chat" also keeps the
     * quantity picker hidden.
     */
    private String pageTag;

    private LiveModel liveModel;
    private int page;


    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the pageTag constructor, this one binds no views, so init must run before any method
     * that touches the child views.
     */
    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ResourceType")
    public BottomView(Context context,
                      String pageTag,
                      @ColorRes int bgColorRes) {
        super(context);
        this.pageTag = pageTag;
        // A non-positive resource id falls back to the default gift wall colour.
        this.setBackgroundResource(bgColorRes > 0 ? bgColorRes : R.color.business_giftwall_color);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void init(String pageTag, @ColorRes int bgColorRes) {
        this.pageTag = pageTag;
        // Unlike the constructor, a non-positive id leaves the current background as it is.
        if (bgColorRes > 0) {
            setBackgroundResource(bgColorRes);
        }
        initViews();
    }

    @CallSuper
    protected void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DensityUtils.dp(getContext(), 44.0F));
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.refactor_layout_giftwall_bottom, this);
        chargeBtn = this.findViewById(R.id.btn_charge);
        chargeBtn.setOnClickListener(this);
        chargeText = (TextView) this.findViewById(R.id.charge_text);
        firstChargeIcon = (ImageView) this.findViewById(R.id.first_charge_icon);
        balanceText = (TextView) this.findViewById(R.id.txt_account_balance);
        starlightText = (TextView) this.findViewById(R.id.room_gift_account_starlight_tv);
        starlightText.setTextColor(Color.WHITE);
        scoreText = (TextView) this.findViewById(R.id.txt_account_score);
        sendBtn = this.findViewById(R.id.btn_gift_send);
        sendBtn.setOnClickListener(this);
        exchangeBtn = this.findViewById(R.id.btn_excharge);
        exchangeBtn.setOnClickListener(this);
        diamondLayout = this.findViewById(R.id.ll_diamond);
        starLayout = this.findViewById(R.id.ll_star);
        chargeLayout = (LinearLayout) this.findViewById(R.id.ll_charge);
        scoreLayout = this.findViewById(R.id.ll_score);
        //默认不显示积分
        scoreLayout.setVisibility(View.GONE);
        sendLayout = (LinearLayout) this.findViewById(R.id.ll_gift_send);
        numLayout = (LinearLayout) this.findViewById(R.id.ll_num);
        numLayout.setOnClickListener(this);
        numText = this.findViewById(R.id.tv_num);
        numArrow = this.findViewById(R.id.iv_arrow);
        limitBuyIcon = this.findViewById(R.id.ivLimitBuy);
        limitBuyIcon.setOnClickListener(this);
        // Start at quantity x1 with the arrow in its up state.
        setNum("1");
        setNumIcon(false);
    }

    public void close() {
        dismissStarlightDialog();
    }

    /**
     * Back to the state of a fresh bar: no gift selected, quantity x1, picker folded, send
     * disabled and no dialog open.
     */
    public void reset() {
        selectedGift = null;
        setNum("1");
        setNumIcon(false);
        setSendBtnEnable(false);
        dismissStarlightDialog();
    }

    /** The room the bar sends in (null outside a room) and the wall page it belongs to. */
    public void bindLiveModel(LiveModel liveModel, int page) {
        this.liveModel = liveModel;
        this.page = page;
    }

    /** Shows a notice sent to the gift wall (GiftWallNoticeEvent) to the user. */
    public void showNotice(String content, int style, String link, String extra) {
        if (!TextUtils.isEmpty(content)) {
            ToastHelper.show(content);
        }
    }

    /** The way the balance is shown changed: the balance is fetched again and shown anew. */
    public void updateBalanceMode() {
        BalanceManager.getInstance().refreshBalance();
    }

    /** Shows or hides the quantity picker. */
    public void setNumVisibility(boolean visible) {
        numLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hides the send button and the quantity picker. */

    public void hideSendPanel() {
        sendLayout.setVisibility(View.GONE);
        numLayout.setVisibility(View.GONE);
    }

    /**
     * The combo state of the send area: 0 shows the send button; any other value (a combo
     * running, or a page being swiped) hides it while keeping its place.
     */
    public void setCombo(int combo) {
        sendLayout.setVisibility(combo == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void showFirstChargeView() {
        firstChargeIcon.setVisibility(View.VISIBLE);
    }

    public void hideFirstChargeView() {
        firstChargeIcon.setVisibility(View.GONE);
    }

    /** Shows the user's coin balance in the balance field. */
    public void setAccount(String userId, String userName, int level, double coin) {
        if (null != balanceText) {
            balanceText.setText(formatNumber(coin));
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any branch runs.
        if (ClickGuard.isFastClick(v)) return;
        int id = v.getId();
        if (id == R.id.btn_charge) {
            // The charge click is tracked and forwarded only when a listener is set; the same
            // holds for the exchange branch.
            if (null != listener) {
                trackCharge();
                listener.onChargeClick();
            }
        } else if (id == R.id.btn_excharge) {
            if (null != listener) {
                trackExchange();
                listener.onExchangeClick();
            }
        } else if (id == R.id.btn_gift_send) {
            IKLog.d("send gift type---click event");
            sendGift();
        } else if (id == R.id.ll_num) {
            if (null != listener) {
                listener.onNumClick();
            }
        } else if (id == R.id.ivLimitBuy) {
            if (null != listener) {
                listener.onLimitBuyClick();
            }
        }
    }

    private void sendGift() {
        // Tracking, the saved default id and the quantity parse all run only when a gift is
        // selected.
        if (null == selectedGift) return;
        IKLog.d("send gift type---=" + selectedGift.from_type);
        trackSendGift(selectedGift);

        // Only gifts whose from_type is neither 1 nor 2 become the remembered default selection.
        if (1 != selectedGift.from_type &&
                2 != selectedGift.from_type) {
            defaultGiftIdPref.set(selectedGift.id);
        }

        int num = 1;
        if (null != numText) {
            // The text is in setNum's "x"+number form, so "x10" becomes "10" and then 10; any
            // other text would make Integer.valueOf throw.
            String tmp = numText.getText().toString().trim();
            if (tmp.contains("x")) {
                tmp = tmp.replace("x", "");
            }
            num = Integer.valueOf(tmp);
        }
        // The parsed quantity travels to the listener inside the gift itself, as bundle.
        selectedGift.bundle = num;
        listener.onSendGift(selectedGift);
    }

    private void trackExchange() {
        TrackDzEnter mTrackDzEnter = new TrackDzEnter();

        mTrackDzEnter.enter = TrackUtils.enterValue(pageTag);
        Trackers.getInstance().sendTrackData(mTrackDzEnter);
    }

    private void trackCharge() {
        TrackPayFirstRecharge mTrackFirstRecharge = new TrackPayFirstRecharge();
        mTrackFirstRecharge.enter = TrackUtils.enterValue(pageTag);
        // Fixed stage and type values for every charge tap from this bar.
        mTrackFirstRecharge.stage = "pub";
        mTrackFirstRecharge.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(mTrackFirstRecharge);
    }

    private void trackSendGift(GiftModel selectedGift) {
        TrackGiftSend mTrackGiftSend = new TrackGiftSend();
        mTrackGiftSend.gift_id = (selectedGift == null ? null : Integer.toString(selectedGift.id));
        // Sent as a string; the concatenation converts the version number.
        mTrackGiftSend.gift_version = "" + GiftVersions.get().version();
        mTrackGiftSend.enter = TrackUtils.enterValue(pageTag);
        Trackers.getInstance().sendTrackData(mTrackGiftSend);
    }

    /**
     * 更新余额信息
     *
     * @param balance           余额
     * @param guardian_amount   未使用
     * @param exchange          不小于100时显示兑换按钮，为-1时不处理
     * @param account_thousands 积分栏显示的数值
     */
    public void updateAccount(String balance,
                              String guardian_amount,
                              double exchange,
                              double account_thousands) {
        //update account balance
        if (null != chargeLayout && View.VISIBLE == chargeLayout.getVisibility() &&
                null != balanceText) {
            // The balance is refreshed only while the charge area is visible; the string is parsed
            // as a double before formatting.
            balanceText.setText(formatNumber(Double.parseDouble(balance)));
        }
        //update score
        if ((null != scoreLayout && View.VISIBLE == scoreLayout.getVisibility()) ||
                account_thousands >= 0) {
            // Score text is written when the score area is visible or when the value is
            // non-negative, so a -1 with the area hidden leaves the old text.
            if (null != scoreText) {
                scoreText.setText(formatNumber(account_thousands));
            }
        }
        //update exchange button
        if (-1 != exchange) {
            // Example: exchange 150 shows the button and 99.5 hides it.
            exchangeBtn.setVisibility(exchange >= 100 ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shortens large amounts with 万 (ten thousand) and 亿 (hundred million) units, always rounding
     * down: 99999 gives "99999"; 100000 gives "10.0万"; 123456 gives "12.3万"; 5000000 gives "500万";
     * 123456789 gives "1.2亿"; 12345678901 gives "123亿"; 99900000000 or more gives "999+亿". Values
     * below 100000, negatives included, are truncated to an int.
     */
    protected String formatNumber(double num) {
        String text;
        if (num < 100000) {
            text = String.valueOf((int) num);
        } else if (num >= 100000 && num < 1000000) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            text = decimalFormat.format(num / 10000) + "万";
        } else if (num >= 1000000 && num < 100000000) {
            text = (int) (num / 10000) + "万";
        } else if (num >= 100000000 && num < 10000000000L) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            text = decimalFormat.format(num / 100000000) + "亿";
        } else if (num < 99900000000L) {
            text = (int) (num / 100000000) + "亿";
        } else {
            text = "999+亿";
        }
        return text;
    }

    /**
     * 余额不足弹窗
     */
    public void showBalanceNotEnoughDialog() {
        // The dialog shows its check box. Confirm stores the check box state under
        // GIFT_CONSUME_ALERT_SWITCH as 1 or 0, then sends again with the current selection and
        // quantity.
        showStarlightDialog(getContext(), true,
                new InkeCheckBoxTwoBtnDialog.OnBtnClickListener() {
                    @Override
                    public void onCancel(InkeCheckBoxTwoBtnDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeCheckBoxTwoBtnDialog dialog, boolean checked) {
                        SharedConfig.getDefault().putInt("GIFT_CONSUME_ALERT_SWITCH", checked ? 1 : 0);
                        IKLog.d("send gift type---showBalanceNotEnoughDialog");
                        sendGift();
                        dialog.dismiss();
                    }
                });
    }

    private void showStarlightDialog(Context context, boolean show, InkeCheckBoxTwoBtnDialog.OnBtnClickListener clickListener) {
        if (null == context) {
            return;
        }
        // An open dialog is left alone; otherwise a new dialog is built on each call, replacing
        // the reference to any closed one.
        if (null != starlightDialog && starlightDialog.isShowing()) {
            return;
        }
        starlightDialog = new InkeCheckBoxTwoBtnDialog(context);
        starlightDialog.setTitle(context.getString(R.string.room_giftwall_dialog_starlight_title));
        starlightDialog.setContent(context.getString(R.string.room_giftwall_dialog_starlight_content));

        starlightDialog.setCheckBoxText(context.getString(R.string.room_giftwall_dialog_starlight_cb_txt));
        starlightDialog.setCheckBoxVisible(show);
        starlightDialog.setOnBtnClickListener(clickListener);
        // Exceptions from show are printed and swallowed, so the caller carries on without a
        // dialog.
        try {
            starlightDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissStarlightDialog() {
        if (starlightDialog != null && starlightDialog.isShowing()) {
            starlightDialog.dismiss();
        }
    }

    /**
     * 初始化礼物
     *
     * @param chooseGift          当前选择的礼物
     * @param isNecessaryCheckNum 为false时发送按钮不可用
     * @param giftLevel           礼物等级列表
     */
    public void setSelectedGift(GiftModel chooseGift, boolean isNecessaryCheckNum, GiftUserLevelLetterList giftLevel) {
        // The selection and the level list are stored before the null check, so a null gift clears
        // the selection and disables send.
        selectedGift = chooseGift;
        levelLetterList = giftLevel;
        setSendBtnVisibility(View.VISIBLE);
        if (null == chooseGift) {
            setSendBtnEnable(false);
            return;
        }
        IKLog.d("更新选中礼物 onChooseGift ---=" + GiftLogUtils.describe(chooseGift));
        IKLog.d("更新选中礼物 onChooseGift from_type---=" + chooseGift.from_type);

        // Called with false, so besides returning the flag it may also pick and play a level image
        // for the gift.
        boolean canSend = checkLevel(chooseGift, false);
        if (2 == chooseGift.dyna) {
            GiftLevelInfo levelInfo = chooseGift.level_info;
            // A missing level_info counts as level 1, and level-1 dyna 2 gifts cannot be sent.
            int level = null == levelInfo ? 1 : levelInfo.gift_level;
            canSend = level > 1;
        }
        setSendBtnEnable(isNecessaryCheckNum && canSend);

        // The send area always shows the diamond balance, never the star one, after a selection.
        starLayout.setVisibility(View.GONE);
        diamondLayout.setVisibility(View.VISIBLE);
    }

    public void setSendBtnEnable(boolean isEnableSend) {
        // The _n background marks the enabled state and _p the disabled one.
        this.sendLayout.setBackgroundResource(isEnableSend ? R.drawable.shape_room_gift_send_btn_n :
                R.drawable.shape_room_gift_send_btn_p);
        this.sendBtn.setEnabled(isEnableSend);
        // On the gift_wall_chat page the quantity picker stays hidden; elsewhere it is visible
        // exactly while sending is enabled.
        if (TextUtils.equals("gift_wall_chat", pageTag)) {
            this.numLayout.setVisibility(View.GONE);
        } else {
            this.numLayout.setVisibility(isEnableSend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 只更新当前选中的礼物，不刷新发送按钮状态
     *
     * @param chooseGift 当前选择的礼物
     */
    public void updateSelectedGift(GiftModel chooseGift) {
        // The gift is logged before it is stored, so a null argument fails here; unlike
        // setSelectedGift, the button state and level checks are left alone.
        IKLog.d("更新选中礼物 onChooseGift ---=" + GiftLogUtils.describe(chooseGift));
        IKLog.d("更新选中礼物 onChooseGift from_type---=" + chooseGift.from_type);
        selectedGift = chooseGift;
    }

    public void setSendBtnVisibility(int visibility) {
        sendBtn.setVisibility(visibility);
    }

    public void setNum(String num) {
        if (null == numText) return;
        // The "x" prefix is the one that sendGift strips before parsing.
        numText.setText("x" + num);
    }

    public void setNumIcon(boolean isFold) {
        if (null == numArrow) return;
        // true shows the down arrow and false the up arrow.
        numArrow.setImageResource(isFold ? R.drawable.gift_wall_bottom_num_icon_down : R.drawable.gift_wall_bottom_num_icon_up);
    }

    /**
     * Gifts other than dyna 2 can always be sent. With isReCheckGift true, the flag returns before
     * any image lookup or playback; in this class it is only called with false.
     */
    private boolean checkLevel(GiftModel mGiftModel, boolean isReCheckGift) {
        boolean enableSend = true;

        if (mGiftModel.dyna == 2) {
            GiftLevelInfo info = mGiftModel.level_info;
            int levelSrc = info == null ? 1 : info.gift_level;

            enableSend = levelSrc > 1;
            if (isReCheckGift) {
                return enableSend;
            }
            GiftLevelConfig levelConfig = findLevelConfig(pageTag, mGiftModel.id);
            if (null != levelConfig && null != levelConfig.images
                    && levelConfig.images.size() > 0) {
                showLevelImage(levelSrc, levelConfig);
            }
        }
        return enableSend;
    }

    /**
     * Linear scan that returns the first entry whose giftId matches, or null when the list or its
     * entries are missing or nothing matches; it synchronizes on this view.
     */
    private synchronized GiftLevelConfig findLevelConfig(String src, int giftId) {
        if (null != levelLetterList && null != levelLetterList.giftUserLevelLetters) {
            for (int i = 0; i < levelLetterList.giftUserLevelLetters.size(); i++) {
                GiftLevelConfig levelConfig = levelLetterList.giftUserLevelLetters.get(i);
                if (levelConfig.giftId == giftId) {
                    return levelConfig;
                }
            }
        }
        return null;
    }

    /**
     * Picks the image list for the gift's current level, then uses a per-gift index persisted in
     * Pickles to choose the next image. Each call uses the stored index and stores index+1.
     * Example with 3 images and a stored index of 1: image 1 plays and 2 is stored.
     */
    private void showLevelImage(int levelSrc, GiftLevelConfig levelConfig) {
        int giftId = levelConfig.giftId;
        ArrayList<String> arrayList = null;
        for (GiftLevelConfig.LevelItem i : levelConfig.images) {
            int level = i.level;
            if (level != levelSrc) {
                continue;
            }
            arrayList = i.images;
            break;
        }
        if (null == arrayList) {
            return;
        }
        // A missing or empty map starts the cycle at index 0 with a new map.
        Map<Integer, Integer> indexMap = (Map<Integer, Integer>) Pickles.getDefaultPickle().get(GiftResourcePaths.LEVEL_INDEX_KEY, new TypeReference<Map<Integer, Integer>>(){}.getType());
        int levelIndex = 0;
        if (indexMap != null && indexMap.size() > 0) {
            Integer index = indexMap.get(giftId);
            if (index != null) {
                levelIndex = index;
            }
        } else {
            indexMap = new HashMap<>();
        }

        boolean isCheckIndex = true;
        // Past the end at a level other than 1: if an image was played today, the cycle restarts
        // at 0 and plays. Otherwise nothing plays. Example: 3 images, stored 3, last stamp
        // yesterday gives an index clamped to 2, 3 stored again, and no playback.
        if (levelIndex >= arrayList.size() && levelSrc != 1) {
            //保底处理
            if (TrackUtils.isToday(letterStampPref.get())) {
                levelIndex = 0;
            }
            isCheckIndex = levelIndex == 0;
        }
        // Clamped to the last image; at level 1 this makes the last image replay on every call
        // once the list is exhausted.
        if (levelIndex >= arrayList.size()) {
            levelIndex = arrayList.size() - 1;
        }
        String imageUrl = arrayList.get(levelIndex);
        indexMap.put(giftId, levelIndex + 1);

        //重新设置
        Pickles.getDefaultPickle().put(GiftResourcePaths.LEVEL_INDEX_KEY, indexMap).commit();
        if (TextUtils.isEmpty(imageUrl) || !isCheckIndex) {
            return;
        }
        // The stamp moves only when an image is actually handed to the player.
        letterStampPref.set(System.currentTimeMillis());
        GiftSoundPlayer.play(getContext(), imageUrl);
    }

    public void setGiftWallBottomListener(GiftWallBottomListener listener) {
        this.listener = listener;
    }

    /**
     * The next three methods switch between the charge area and the score area; they are never
     * both visible.
     */
    public void hideChargeAndScore() {
        chargeLayout.setVisibility(GONE);
        scoreLayout.setVisibility(GONE);
    }

    public void showChargeHideScore() {
        chargeLayout.setVisibility(VISIBLE);
        scoreLayout.setVisibility(GONE);
    }

    public void showScore() {
        chargeLayout.setVisibility(GONE);
        scoreLayout.setVisibility(VISIBLE);
    }

    public void showLimitBuyIcon() {
        // The limit-buy icon takes the place of the charge button, and hideLimitBuyIcon swaps them
        // back.
        limitBuyIcon.setVisibility(View.VISIBLE);
        chargeBtn.setVisibility(View.GONE);
    }

    public void hideLimitBuyIcon() {
        limitBuyIcon.setVisibility(View.GONE);
        chargeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the bar's taps; onSendGift receives the selected gift with bundle set to the
     * chosen quantity.
     */
    public interface GiftWallBottomListener {
        void onNumClick();

        void onExchangeClick();

        void onLimitBuyClick();

        void onChargeClick();

        void onSendGift(@Nullable GiftModel selectedGift);
    }
}
