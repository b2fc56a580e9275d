/*
 * Runs the in-room bubble-beating game panel: it inflates the layout, wires every button to one
 * click handler, and forwards player actions to an IGameBubblePresenter. The presenter pushes data
 * back through the setters: hammer and diamond counts, rank, reward, settings and campaign image.
 * A ViewFlipper of bottom panels (rank, reward, setting, rule, stick) sits over the main controls,
 * and most touches and clicks first close that flipper when it is open. Room messages, event-bus
 * refreshes and the hit animation listener feed reward playback and switch the taro character
 * between idle and beat animations. The chosen combo count is saved on detach and restored on the
 * next inflate.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.BubbleRefreshEvent;
import com.galleza.lovepiggy.AppCompatButton;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.EventBusHelper;
import com.galleza.lovepiggy.MyTabTracker;
import com.galleza.lovepiggy.RoomMessageCenter;
import com.galleza.lovepiggy.RoomMessageObserver;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.ServiceDirectory;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.ui.MineExchangeActivity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.config.Pickles;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBubbleStartPlay;
import com.quavatro.cyvozo.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBubbleContainer extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Evaluates to 4: one more character than the text "100". Longer input is cleared rather than
     * parsed.
     */
    public static final int MAX_COMBO_LENGTH = String.valueOf(100).length() + 1;
    /**
     * Preference key for the last combo count; written in onDetachedFromWindow and read back in
     * initView.
     */
    private static final String SP_KEY_COMBO_COUNT = "bubble_combo_count";
    private static final String SVGA_TARO_BEAT = "bubble/taro_beat.svga";
    private static final String SVGA_TARO_IDLE = "bubble/taro_idle.svga";
    TextView comboStart;
    private EditText comboCountEdit;
    TextView comboView;
    private SVGAImageView bubbleCountSvga;
    /**
     * Set to false whenever the count animation starts and set by setStartBtnClickable; the count
     * animation's finish callback only swaps in the combo view while this is true.
     */
    private boolean startClickable = false;
    IGameBubblePresenter presenter;
    private ViewFlipper bottomFlipper;
    private TextView hammerCount;
    private TextView diamondCount;
    private BubbleRankView rankView;
    private BubbleRewardView rewardView;
    private BubbleSettingView settingView;
    private BubbleRuleView ruleView;
    private View bubblePanel;
    private BubbleMagicStickView magicStickView;
    private BubbleHitAnimView hitAnimView;
    private SVGAImageView taroSvga;
    private SVGAParser parser;
    private boolean initDone = false;
    /**
     * Decoded SVGA drawables cached by loadTaro, so each asset is parsed once and reused on later
     * idle/beat switches.
     */
    private SVGADrawable idleDrawable;
    private SVGADrawable beatDrawable;
    private SimpleDraweeView campaignImage;
    /**
     * Keeps the combo EditText inside 0..100 on every edit, including the programmatic setText
     * calls from the plus and minus buttons.
     */
    private TextWatcher comboCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            IKLog.d("GameBubbleContainer.afterTextChanged", s);
            // formatCombo calls setText on the same field, which would fire afterTextChanged again
            // and recurse without end; the watcher is detached for that write and re-attached
            // after it.
            GameBubbleContainer.this.comboCountEdit.removeTextChangedListener(this);
            formatCombo();
            GameBubbleContainer.this.comboCountEdit.addTextChangedListener(this);
        }

        // Clamps the entered combo count to 0..100, clearing over-long input
        private void formatCombo() {
            int count;
            String moneyStr = GameBubbleContainer.this.comboCountEdit.getText().toString();
            if (!TextUtils.isEmpty(moneyStr)) {
                // Example: "12345" has 5 characters, so it becomes "" with a toast; "1000" has 4,
                // so it is parsed and then clamped to 100.
                if (moneyStr.length() > GameBubbleContainer.MAX_COMBO_LENGTH) {
                    if (GameBubbleContainer.this.presenter != null) {
                        GameBubbleContainer.this.presenter.showToast(ResourceUtils.getString(R.string.bubble_limit_message));
                    }
                    moneyStr = "";
                } else {
                    count = Integer.parseInt(moneyStr);
                    // Reached when the minus button goes below zero: 5 minus 10 gives -5, which is
                    // reset to 0 with the limit toast.
                    if (count < 0) {
                        if (GameBubbleContainer.this.presenter != null) {
                            GameBubbleContainer.this.presenter.showToast(ResourceUtils.getString(R.string.bubble_limit_message));
                        }
                        count = 0;
                    } else if (count > 100) {
                        if (GameBubbleContainer.this.presenter != null) {
                            GameBubbleContainer.this.presenter.showToast(ResourceUtils.getString(R.string.bubble_limit_message));
                        }
                        count = 100;
                    }
                    moneyStr = String.valueOf(count);
                }
            }
            // Empty text stays empty here, and the start button ignores it later.
            GameBubbleContainer.this.comboCountEdit.setText(moneyStr);
            if (GameBubbleContainer.this.comboCountEdit.isFocused()) {
                // Without this, setText would leave the cursor at the start of the field while the
                // user is typing.
                GameBubbleContainer.this.comboCountEdit.setSelection(moneyStr.length());
            }
        }
    };
    private boolean cancelled = false;
    /**
     * The cancelled flag records whether a beat is playing (set when it starts, cleared when it
     * ends). show() reads it to choose which taro animation to resume.
     */
    private BubbleHitAnimView.BubbleListener digListener = new BubbleHitAnimView.BubbleListener() {
        @Override
        public void onBeatEnd() {
            GameBubbleContainer.this.cancelled = false;
            GameBubbleContainer.this.showTaroIdle();
        }

        @Override
        public void onBeatStart() {
            GameBubbleContainer.this.cancelled = true;
            GameBubbleContainer.this.showTaroBeat();
        }
    };
    /**
     * Listens for room "s.m" messages and replays reward animations for beats made by the current
     * user.
     */
    private RoomMessageObserver messageListener = new RoomMessageObserver() {
        @Override
        public void onMessage(String key, JSONObject js) {
            IKLog.d(String.format("notifier.onMessage(%s, %s)", key, js));
            if (js == null) {
                return;
            }
            if ("s.m".equals(key)) {
                int dest = js.optInt("dest");
                String liveId = js.optString("liveid");
                // dest 2 messages are tied to a live room and only count when their liveid matches
                // the current live; dest 5 messages skip this check.
                if (dest == 2 && !RoomManager.ins().currentLive.id.equals(liveId)) {
                    return;
                }
                if (dest == 2 || dest == 5) {
                    JSONArray arr = js.optJSONArray("ms");
                    if (arr == null) {
                        return;
                    }
                    int fromId = js.optInt("userid");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        if (obj != null) {
                            String type = obj.optString("tp");
                            if ("beat".equals(type)) {
                                // Only the current user's own beats are shown here; beats from
                                // other user ids are skipped.
                                if (UserManager.ins().getUserId() != fromId) {
                                    continue;
                                } else {
                                    String billId = obj.optString("bill_id");
                                    JSONArray gift = obj.optJSONArray("reward_gifts");
                                    // Gift ids are copied into a list and passed on with uid -1;
                                    // an entry with no reward_gifts, or an empty array, triggers
                                    // nothing.
                                    if (gift != null && gift.length() > 0) {
                                        List<Integer> ret = new ArrayList<>();
                                        for (int j = 0; j < gift.length(); j++) {
                                            ret.add(Integer.valueOf(gift.optInt(j)));
                                        }
                                        if (GameBubbleContainer.this.presenter != null) {
                                            GameBubbleContainer.this.presenter.playRewardAnim(billId, ret, -1);
                                        }
                                    }
                                }
                            } else if ("pub_reward".equals(type)) {
                            }
                        }
                    }
                }
            }
        }
    };

    public GameBubbleContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameBubbleContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameBubbleContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rounds to the nearest pixel: 30dp at density 2.75 gives 82.5 + 0.5 = 83.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * Builds the view tree once per construction, from any of the three constructors; every
     * findViewById below depends on the inflate having run first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        inflate(getContext(), R.layout.layout_game_bubble_panel, this);
        // The root consumes every touch; a touch-down outside the panel closes the bottom flipper,
        // or the whole game if no flipper is open.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return GameBubbleContainer.this.onRootTouch(view, motionEvent);
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.bubblePanel = findViewById(R.id.bubble_panel);
        // The panel consumes its own touches, so a touch on the panel never reaches the root
        // listener and can only close the flipper, never the game.
        this.bubblePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return GameBubbleContainer.this.onPanelTouch(view, motionEvent);
            }
        });
        this.bottomFlipper = findViewById(R.id.bubble_bottom);
        this.rankView = findViewById(R.id.bubble_rank);
        this.taroSvga = findViewById(R.id.taro_svga);
        this.taroSvga.setOnClickListener(this);
        findViewById(R.id.bubble_rank_entry).setOnClickListener(this);
        findViewById(R.id.bubble_reward_entry).setOnClickListener(this);
        findViewById(R.id.bubble_setting_entry).setOnClickListener(this);
        findViewById(R.id.bubble_rank_back).setOnClickListener(this);
        findViewById(R.id.bubble_reward_back).setOnClickListener(this);
        findViewById(R.id.bubble_setting_back).setOnClickListener(this);
        findViewById(R.id.bubble_combo_count_minus).setOnClickListener(this);
        findViewById(R.id.bubble_combo_count_plus).setOnClickListener(this);
        this.comboStart = (TextView) findViewById(R.id.bubble_combo_start);
        this.comboStart.setOnClickListener(this);
        this.comboCountEdit = (EditText) findViewById(R.id.bubble_combo_count);
        // The saved count is written before the watcher is attached, so it is not clamped here; a
        // missing, empty or non-digit value falls back to "1".
        String moneyStr = Pickles.getDefaultPickle().getString(SP_KEY_COMBO_COUNT, "1");
        if (TextUtils.isEmpty(moneyStr) || !TextUtils.isDigitsOnly(moneyStr)) {
            moneyStr = "1";
        }
        this.comboCountEdit.setText(moneyStr);
        this.comboCountEdit.addTextChangedListener(this.comboCountWatcher);
        this.hammerCount = (TextView) findViewById(R.id.bubble_hammer_count);
        this.diamondCount = (TextView) findViewById(R.id.bubble_diamond_count);
        int iconWidth = dpToPx(getContext(), 30.0f);
        // The icons are TextView compound drawables, whose bounds must be set by hand when they
        // are re-applied through setCompoundDrawables.
        setIconSize(this.hammerCount, iconWidth, iconWidth);
        int diamondSize = dpToPx(getContext(), 20.0f);
        setIconSize(this.diamondCount, diamondSize, diamondSize);
        this.hammerCount.setOnClickListener(this);
        this.diamondCount.setOnClickListener(this);
        findViewById(R.id.iv_hammer_count).setOnClickListener(this);
        findViewById(R.id.iv_diamond_count).setOnClickListener(this);
        this.rewardView = (BubbleRewardView) findViewById(R.id.reward_view);
        this.rewardView.setClickListener(this);
        this.settingView = (BubbleSettingView) findViewById(R.id.more_view);
        this.settingView.setClickListener(this);
        this.ruleView = (BubbleRuleView) findViewById(R.id.rule_view);
        this.ruleView.setClickListener(this);
        this.magicStickView = (BubbleMagicStickView) findViewById(R.id.stick_view);
        this.magicStickView.setClickListener(this);
        this.hitAnimView = (BubbleHitAnimView) findViewById(R.id.bubble_hit);
        // 8 is View.GONE; the hit animation and the count SVGA stay hidden until a beat or combo
        // starts.
        this.hitAnimView.setVisibility(8);
        this.bubbleCountSvga = (SVGAImageView) findViewById(R.id.bubble_count);
        this.bubbleCountSvga.setVisibility(8);
        this.comboView = (TextView) findViewById(R.id.bubble_combo);
        this.parser = new SVGAParser(getContext());
        // Decodes the idle animation and shows it at once if the container is visible; the next
        // call only pre-decodes the beat animation without showing it.
        showTaroIdle();
        loadTaro(false, false);
        this.initDone = false;
        // On every layout pass, places the hit animation 60dp below the panel's current top edge,
        // so it follows the panel if the panel moves.
        this.bubblePanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int topMargin = GameBubbleContainer.this.bubblePanel.getTop();
                int margin = GameBubbleContainer.dpToPx(GameBubbleContainer.this.getContext(), 60.0f);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) GameBubbleContainer.this.hitAnimView.getLayoutParams();
                params.topMargin = margin + topMargin;
                GameBubbleContainer.this.hitAnimView.setLayoutParams(params);
            }
        });
        this.campaignImage = (SimpleDraweeView) findViewById(R.id.campaign_image);
        this.campaignImage.setOnClickListener(this);
    }

    private boolean onRootTouch(View view, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN; later events of the same gesture are still consumed
        // but do nothing.
        if (event.getAction() == 0) {
            closeOrBack(true);
            return true;
        }
        return true;
    }

    private boolean onPanelTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            closeOrBack(false);
            return true;
        }
        return true;
    }

    /**
     * Chooses the idle or beat asset, decoding it once and caching it in the matching field. With
     * show true, the drawable plays in the taro view on an endless loop; with show false, it is
     * only decoded and cached.
     */
    private void loadTaro(final boolean idle, final boolean show) {
        String svga = idle ? SVGA_TARO_IDLE : SVGA_TARO_BEAT;
        if ((idle && this.idleDrawable == null) || (!idle && this.beatDrawable == null)) {
            // Decoding is asynchronous; the callback stores the drawable and, if show was
            // requested, starts it then.
            this.parser.decodeFromAssets(svga, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable;
                    if (idle) {
                        GameBubbleContainer.this.idleDrawable = new SVGADrawable(svgaVideoEntity);
                        drawable = GameBubbleContainer.this.idleDrawable;
                    } else {
                        GameBubbleContainer.this.beatDrawable = new SVGADrawable(svgaVideoEntity);
                        drawable = GameBubbleContainer.this.beatDrawable;
                    }
                    if (show && GameBubbleContainer.this.taroSvga != null) {
                        // A loop count of 0 makes the SVGA player repeat without end.
                        GameBubbleContainer.this.taroSvga.setLoops(0);
                        GameBubbleContainer.this.taroSvga.setImageDrawable(drawable);
                        GameBubbleContainer.this.taroSvga.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
        // Runs right away whether or not a decode was just started; on first use the field is
        // still null here, and the image is set when the decode completes.
        SVGADrawable drawable = idle ? this.idleDrawable : this.beatDrawable;
        if (show && this.taroSvga != null) {
            this.taroSvga.setLoops(0);
            this.taroSvga.setImageDrawable(drawable);
            this.taroSvga.startAnimation();
        }
    }

    /**
     * Gives every existing compound drawable the same width and height, keeping the left, top,
     * right and bottom positions.
     */
    private void setIconSize(TextView textView, int width, int height) {
        if (textView == null) {
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
            }
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * One step back: an open bottom flipper is hidden first; the game is closed only when no
     * flipper is open and backToHome is true.
     */
    private void closeOrBack(boolean backToHome) {
        if (this.bottomFlipper != null && this.bottomFlipper.isShown()) {
            this.bottomFlipper.setVisibility(8);
        } else if (backToHome && this.presenter != null) {
            this.presenter.closeGame();
        }
    }

    /**
     * Makes the container visible, then resumes the taro animation that matches the current beat
     * state; loadTaro is told to show the animation whatever its earlier visibility was.
     */
    public void show() {
        setVisibility(0);
        // The room page declares the game before its seats and bottom bar, so it is raised above them to take the touches.
        bringToFront();
        loadTaro(!this.cancelled, true);
    }

    /**
     * Also one step back: returns false after only closing an open flipper and true once the whole
     * container is hidden and the taro animation stopped.
     */
    public boolean hide() {
        if (this.bottomFlipper != null && this.bottomFlipper.isShown()) {
            this.bottomFlipper.setVisibility(8);
            return false;
        }
        setVisibility(8);
        this.taroSvga.stopAnimation();
        return true;
    }

    public void showTaroIdle() {
        // Plays the animation only when the container is VISIBLE; otherwise it is just decoded and
        // cached for the next show().
        loadTaro(true, getVisibility() == 0);
    }

    public void showTaroBeat() {
        loadTaro(false, getVisibility() == 0);
    }

    /**
     * Passes the presenter down to every child panel; clicks, the start button and reward playback
     * do nothing useful until this has been called.
     */
    public void setPresent(IGameBubblePresenter presenter) {
        this.presenter = presenter;
        if (this.rankView != null) {
            this.rankView.setPresent(presenter);
        }
        if (this.rewardView != null) {
            this.rewardView.setPresenter(presenter);
        }
        if (this.settingView != null) {
            this.settingView.setPresenter(presenter);
        }
        if (this.ruleView != null) {
            this.ruleView.setPresenter(presenter);
        }
        if (this.magicStickView != null) {
            this.magicStickView.setPresenter(presenter);
        }
        if (this.hitAnimView != null) {
            this.hitAnimView.setPresenter(presenter);
        }
    }

    /**
     * Shows counts of 10000 and above in units of 10000 with a "W" suffix, truncated to two
     * decimals. Example: 123456 becomes 12.3456 through BigDecimal.valueOf(hammer, 4), and the
     * DOWN rounding mode gives "12.34W ".
     */
    public void setHammer(int hammer) {
        if (this.hammerCount == null) {
            return;
        }
        // 99999900 is 9999.99 in those units, so the fixed text matches the largest value the
        // formatter would print, and anything larger is capped there.
        if (hammer >= 99999900) {
            this.hammerCount.setText("9999.99W ");
        } else if (hammer >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            // Example: exactly 10000 gives 1.0000, which the "#.00" pattern prints as "1.00W ".
            this.hammerCount.setText(String.format(Locale.getDefault(), "%sW ", decimalFormat.format(BigDecimal.valueOf(hammer, 4))));
        } else {
            this.hammerCount.setText(String.valueOf(hammer) + " ");
        }
        if (this.magicStickView != null) {
            this.magicStickView.setHammerNum();
        }
    }

    /**
     * Uses the same number format as setHammer: 50000 becomes "5.00W ", values from 99999900 up
     * are capped at "9999.99W ", and values below 10000 are shown as plain numbers.
     */
    public void setDiamond(int diamond) {
        if (this.diamondCount == null) {
            return;
        }
        if (diamond >= 99999900) {
            this.diamondCount.setText("9999.99W ");
        } else if (diamond >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            this.diamondCount.setText(String.format(Locale.getDefault(), "%sW ", decimalFormat.format(BigDecimal.valueOf(diamond, 4))));
        } else {
            this.diamondCount.setText(String.valueOf(diamond) + " ");
        }
        if (this.magicStickView != null) {
            this.magicStickView.setUserDiamond();
        }
    }

    public void setReward(List<GameBubbleReward.Reward> rewards, boolean isPlayer) {
        if (this.rewardView != null) {
            this.rewardView.setData(rewards, isPlayer);
        }
    }

    public void setRank(int mine, List<GameBubbleRank.Rank> rank, boolean isPlayer) {
        if (this.rankView == null) {
            return;
        }
        this.rankView.setRank(mine, rank, isPlayer);
    }

    public void setSetting(boolean bubble, boolean hammer, boolean diamond) {
        if (this.settingView != null) {
            this.settingView.setStatus(bubble, hammer, diamond);
        }
    }

    /**
     * A false isShow hides the campaign image without changing the URL it last loaded.
     */
    public void setCampaignImageUrl(boolean isShow, String url) {
        Log.i("Campaign", "set image url = " + url);
        this.campaignImage.setVisibility(isShow ? 0 : 8);
        if (isShow) {
            this.campaignImage.setImageURI(url);
        }
    }

    /**
     * Handles clicks from this layout and from the child panels that were given this listener. For
     * most entries, an open flipper (or a null one) turns the click into closing the flipper
     * instead of running the action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.taro_svga) {
            // The taro itself never starts a beat; when no panel is open, a click only shows the
            // bubble_beat_only_start hint, with fast double clicks ignored.
            if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                closeOrBack(false);
                return;
            } else if (ClickUtils.isFastDoubleClick(view)) {
                return;
            } else {
                ToastHelper.getInstance(getContext()).show(getContext().getResources().getString(R.string.bubble_beat_only_start));
                return;
            }
        }
        if (view.getId() == R.id.bubble_diamond_count || view.getId() == R.id.iv_diamond_count) {
            if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                closeOrBack(false);
                return;
            } else {
                openCharge();
                return;
            }
        }
        if (view.getId() != R.id.bubble_hammer_count && view.getId() != R.id.iv_hammer_count) {
            if (view.getId() == R.id.bubble_rank_entry) {
                if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                    closeOrBack(false);
                    return;
                } else {
                    showRank();
                    return;
                }
            }
            // The reward entry skips the open-flipper check and switches straight to the reward
            // panel.
            if (view.getId() == R.id.bubble_reward_entry) {
                showReward();
                return;
            }
            if (view.getId() == R.id.bubble_setting_entry) {
                if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                    closeOrBack(false);
                    return;
                } else {
                    showSetting();
                    return;
                }
            }
            // Back buttons of the reward, stick and rule panels return to the setting panel, which
            // these panels are reached from.
            if (view.getId() == R.id.bubble_reward_back || view.getId() == R.id.bubble_stick_back || view.getId() == R.id.bubble_rule_back) {
                showSetting();
                return;
            }
            // Rank and setting are top-level panels, so their back buttons close the flipper.
            if (view.getId() == R.id.bubble_rank_back || view.getId() == R.id.bubble_setting_back) {
                closeOrBack(false);
                return;
            }
            if (view.getId() == R.id.bubble_combo_count_minus) {
                if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                    closeOrBack(false);
                    return;
                } else {
                    decreaseCombo();
                    return;
                }
            }
            if (view.getId() == R.id.bubble_combo_count_plus) {
                if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                    closeOrBack(false);
                    return;
                } else {
                    increaseCombo();
                    return;
                }
            }
            if (view.getId() == R.id.bubble_combo_start) {
                if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
                    closeOrBack(false);
                    return;
                } else if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                } else {
                    startCombo();
                    return;
                }
            } else if (view.getId() == R.id.bubble_rule) {
                showRule();
                return;
            } else if (view.getId() == R.id.bubble_magic_stick) {
                openConfessDialog();
                return;
            } else if (view.getId() == R.id.bubble_exchange) {
                MineExchangeActivity.Companion.start(getContext());
                MyTabTracker.trackMyExchange();
                return;
            } else if (view.getId() == R.id.campaign_image) {
                if (this.presenter != null) {
                    this.presenter.onCampaignClick();
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Reached only for the hammer count text or its icon: with no panel open, it asks whether
        // to open the confession dialog.
        if (this.bottomFlipper == null || this.bottomFlipper.isShown()) {
            closeOrBack(false);
        } else if (ClickUtils.canClick(view)) {
            showConfessConfirm();
        }
    }

    /**
     * Two-button dialog: confirm dismisses it and then opens the confession dialog; cancel only
     * dismisses it.
     */
    private void showConfessConfirm() {
        final GameBubbleContainer self = this;
        DialogHelper.showTwoButton(getContext(), ResourceUtils.getString(R.string.bubble_confession_dialog_content), ResourceUtils.getString(R.string.global_cancel), ResourceUtils.getString(R.string.bubble_confession_dialog_confirm), new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                dialog.dismiss();
                self.openConfessDialog();
            }

            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the start-play tracking event with the current live id and show id; nothing is sent
     * when no live is current.
     */
    private void trackStartPlay() {
        LiveModel live = RoomManager.ins().getCurrentLive();
        if (live == null) {
            return;
        }
        TrackBubbleStartPlay trackBubbleStartPlay = new TrackBubbleStartPlay();
        trackBubbleStartPlay.live_id = live.id;
        // Concatenating an empty string turns show_id into the String the track field takes.
        trackBubbleStartPlay.show_id = live.show_id + "";
        Trackers.getInstance().sendTrackData(trackBubbleStartPlay);
    }

    /**
     * Steps by 10 and lets the text watcher clamp the result to 0..100; empty text counts as 0, so
     * plus gives 10.
     */
    private void increaseCombo() {
        String s = this.comboCountEdit.getText().toString();
        int count = Integer.parseInt(TextUtils.isEmpty(s) ? "0" : s);
        this.comboCountEdit.setText(String.valueOf(count + 10));
    }

    private void decreaseCombo() {
        String s = this.comboCountEdit.getText().toString();
        int count = Integer.parseInt(TextUtils.isEmpty(s) ? "0" : s);
        this.comboCountEdit.setText(String.valueOf(count - 10));
    }

    /**
     * Only a non-empty, all-digit value is passed on; empty text from clearing the field makes the
     * start button do nothing.
     */
    private void startCombo() {
        if (this.comboCountEdit == null) {
            return;
        }
        String s = this.comboCountEdit.getText().toString();
        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
            startComboWithCount(Integer.parseInt(s));
        }
    }

    private void startComboWithCount(int count) {
        if (this.presenter == null) {
            return;
        }
        // Valid counts are 1..100. A 0 left by the minus button is rejected here with the limit
        // toast.
        if (count <= 0 || count > 100) {
            this.presenter.showToast(ResourceUtils.getString(R.string.bubble_limit_message));
            return;
        }
        // A new beat cannot start while the hit animation from an earlier beat is still running.
        if (this.hitAnimView != null && this.hitAnimView.isAnimStarting()) {
            this.presenter.showToast("当前正在探险，请稍后");
            return;
        }
        IKLog.d("Bubble.startComboWithCount():count = " + count);
        int hammer = this.presenter.getHammerCount();
        // Each combo step needs one hammer: with 30 hammers, a count of 50 fails, shows a toast
        // and offers the confession dialog.
        if (count > hammer) {
            IKLog.d("Bubble.startComboWithCount():failed");
            ToastUtils.show("魔法棒不足");
            showConfessConfirm();
            return;
        }
        // The count animation starts before the presenter begins the beat, and tracking is sent
        // only after the beat was asked for.
        showBubbleCount();
        this.presenter.startBeat(count);
        trackStartPlay();
    }

    public void setStartBtnClickable(boolean clickable) {
        this.startClickable = clickable;
        this.comboStart.setClickable(this.startClickable);
    }

    /**
     * The ordinals are used as ViewFlipper child indexes, so this order must match the order of
     * the flipper's children in the layout.
     */
    enum BPanel {
        RANK,
        REWARD,
        SETTING,
        RULE,
        STICK
    }

    /**
     * Each show method selects its flipper child and then refreshes that panel; the rank list is
     * scrolled back to the top.
     */
    private void showRank() {
        showBottom(BPanel.RANK.ordinal());
        if (this.rankView != null) {
            this.rankView.scrollToTop();
        }
    }

    private void showRule() {
        showBottom(BPanel.RULE.ordinal());
        if (this.ruleView != null) {
            this.ruleView.refresh();
        }
    }

    private void showSetting() {
        showBottom(BPanel.SETTING.ordinal());
        if (this.settingView != null) {
            this.settingView.refreshStatus();
        }
    }

    private void showReward() {
        showBottom(BPanel.REWARD.ordinal());
        if (this.rewardView != null) {
            this.rewardView.cancel();
        }
    }

    @Override
    public void onGlobalLayout() {
        isShown();
    }

    /**
     * Three outcomes: the setting is off, so only a finish toast is shown; the list is empty, so
     * only a log line is written; otherwise the hit animation plays the bill for the given uid.
     */
    public void playDigAnim(String billId, final List<Integer> list, final int uid, final boolean showReward) {
        if (!showReward) {
            IKLog.d("打泡泡动画-设置不展示动画");
            ToastHelper.getInstance(getContext()).show(getContext().getResources().getString(R.string.bubble_finish));
        } else if (CollectionUtils.isEmpty(list)) {
            IKLog.d("打泡泡动画-list is empty");
        } else if (this.hitAnimView != null) {
            // The listener is attached on every playback, so its beat start and end switch the
            // taro animation and set the beat flag read by show().
            this.hitAnimView.setOnDigListener(this.digListener);
            this.hitAnimView.showBill(billId, list, uid);
        }
    }

    private void openCharge() {
        // Looks up the AppCompatButton service in ServiceDirectory and calls cancel on it with the
        // context and the strings "live" and "click_charge".
        ServiceDirectory.get(AppCompatButton.class).cancel(getContext(), "live", "click_charge");
    }

    /**
     * Ends the count animation and brings back the combo text; this runs from the count
     * animation's finish callback.
     */
    private void showComboView() {
        if (this.bubbleCountSvga != null) {
            this.bubbleCountSvga.setVisibility(8);
            this.bubbleCountSvga.stopAnimation();
        }
        if (this.comboView != null) {
            this.comboView.setVisibility(0);
        }
    }

    /**
     * Clears startClickable, so the combo text returns only if setStartBtnClickable(true) arrives
     * before the count animation finishes.
     */
    private void showBubbleCount() {
        this.startClickable = false;
        if (this.bubbleCountSvga != null) {
            this.bubbleCountSvga.setVisibility(0);
            this.bubbleCountSvga.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    super.onFinished();
                    if (GameBubbleContainer.this.startClickable) {
                        GameBubbleContainer.this.showComboView();
                    }
                }
            });
            this.bubbleCountSvga.startAnimation();
        }
        if (this.comboView != null) {
            // 4 is View.INVISIBLE, so the combo text keeps its layout space and the layout does
            // not shift while the count animation plays.
            this.comboView.setVisibility(4);
        }
    }

    /**
     * Opens the flipper if it is hidden and switches to the given child index; later calls only
     * switch children.
     */
    private void showBottom(int child) {
        IKLog.d("Bubble.showBottom():child = " + child);
        if (this.bottomFlipper == null) {
            return;
        }
        if (!this.bottomFlipper.isShown()) {
            this.bottomFlipper.setVisibility(0);
        }
        this.bottomFlipper.setDisplayedChild(child);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a single event-bus registration across repeated attaches.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
        // Added on every attach and removed on detach, so room messages only arrive while the view
        // is in a window.
        RoomMessageCenter.getInstance().addListener(this.messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
        // Saves the raw combo text for initView to restore; an empty or non-digit value falls back
        // to "1" when read.
        Pickles.getDefaultPickle().putString(SP_KEY_COMBO_COUNT, this.comboCountEdit.getText().toString());
        RoomMessageCenter.getInstance().removeListener(this.messageListener);
        // The dig listener is removed before the hit view is cleared, so no beat callback reaches
        // this container after detach.
        if (this.hitAnimView != null) {
            this.hitAnimView.setOnDigListener(null);
            this.hitAnimView.clear();
        }
        if (this.bubbleCountSvga != null) {
            this.bubbleCountSvga.stopAnimation();
            this.bubbleCountSvga.clear();
        }
        if (this.taroSvga != null) {
            this.taroSvga.stopAnimation();
            this.taroSvga.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Receives BubbleRefreshEvent through the registration made on attach and asks the presenter
     * to reload the hammer count and balance; nothing happens while no presenter is set.
     */
    public void onEventMainThread(BubbleRefreshEvent evt) {
        if (this.presenter == null) {
            return;
        }
        this.presenter.loadHammers();
        this.presenter.loadBalance();
    }

    /**
     * Opens the confession dialog with the "live" source and reloads the hammer count from the
     * presenter once the dialog is dismissed.
     */
    private void openConfessDialog() {
        final GameBubbleContainer self = this;
        DMGT.showSendConfess(getContext(), "live", new SendConfessDialog.OnConfessDismissListener() {
            @Override
            public void onDismissed() {
                if (self.presenter != null) {
                    self.presenter.loadHammers();
                }
            }
        });
    }
}
