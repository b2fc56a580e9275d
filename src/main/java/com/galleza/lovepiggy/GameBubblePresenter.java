/*
 * Drives a bubble mini-game panel by pulling entry status, config, switches, hammer count, diamond
 * balance, rewards, ranks and a campaign banner from a model and other services, keeping each
 * result in a field and pushing it to a GameBubbleContainer. checkEnter starts the config load and
 * the enter request; a successful entry marks the game available and loads switches, hammers,
 * balance and the campaign. openGame needs a loaded config, fetches the container from the room
 * view once, registers itself with it, reloads the same data and shows the panel. startBeat posts
 * a beat on an io thread, handles the reply on the main thread, updates hammers and plays the
 * reward animation. The container stays null until openGame, and the update helpers do not push to
 * it before then; rewards and ranks are not even stored.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quavatro.cyvozo.business.game.bubble.BubbleBeatParam;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBeat;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;
import com.quavatro.cyvozo.business.game.bubble.model.GameBubbleModelImpl;
import com.quavatro.cyvozo.business.game.bubble.model.IGameBubbleModel;
import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.config.Pickles;
import com.quavatro.cyvozo.user.account.BalanceManager;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server replies reach the helpers below through ApiResponseListener callbacks or Rx subscribers.
 * Each helper copies the data into fields before the container sees it.
 */
public class GameBubblePresenter implements IGameBubblePresenter {

	/**
	 * Room view that hears about availability, config loading and panel visibility, and supplies
	 * the container; it may be null, and each use checks for that.
	 */
	BubbleGameRoomView toggleButton;

	/**
	 * First campaign of the last non-empty campaign reply; an empty reply does not reset it.
	 */
	private CampaignModel.Campaign currentCampaign;

	private BannerAdapter.OnBannerClickListener campaignClickListener;

	/**
	 * Null until openGame asks the room view for it; from then on the same container is reused.
	 */
	private GameBubbleContainer container;

	/**
	 * Gift definitions keyed by gift id, filled from config.data.gift_infos in loadGifts.
	 */
	private final SparseArray<GameBubbleConfig.Gift> gifts;

	private IGameBubbleModel bubbleModel;

	/**
	 * Sent with buy, beat and campaign requests; the initializer sets it to an empty string before
	 * the constructor replaces it.
	 */
	String bill;

	/**
	 * Mirrors server switch 10001; only updateSetting changes it.
	 */
	boolean settingEnabled;

	int diamond;

	int hammer;

	GameBubbleSwitch switches;

	/**
	 * loadConfig sends a request only while this is null, so any stored reply, successful or not,
	 * ends further config requests.
	 */
	GameBubbleConfig config;

	/**
	 * Rewards gathered across pages; a load from offset 0 or below clears them first.
	 */
	List<GameBubbleReward.Reward> rewardList;

	/**
	 * The instance initializer on this line sets every default and creates the GameBubbleModelImpl
	 * before any constructor body runs, so bubbleModel is non-null in every instance.
	 */
	SparseArray<ArrayList<GameBubbleRank.Rank>> rankMap; { gifts = new SparseArray<>(); bill = ""; diamond = 0; hammer = 0; rewardList = new ArrayList<>(); rankMap = new SparseArray<>(); settingEnabled = false; bubbleModel = new GameBubbleModelImpl(); }

    
    /**
     * this() runs the private constructor, and the initializer runs once before it; the view and
     * bill are then stored.
     */
    public GameBubblePresenter(BubbleGameRoomView toggleButton, String bill) { this();
        setToggleButton(toggleButton);
        setBill(bill); }
    
    private GameBubblePresenter() {}

    public void setBill(String bill) { this.bill = bill; }

    @Override
    public void setToggleButton(final BubbleGameRoomView view) { toggleButton = view; }

    /**
     * Without a listener, onCampaignClick does nothing.
     */
    public void setCampaignClickListener(BannerAdapter.OnBannerClickListener listener) { this.
			campaignClickListener = listener; }
    
    /**
     * delegate
     */

			private void updateDiamond(int diamond) {
        IKLog.d("Bubble.delegateUpdateDiamond():diamond = " + diamond);
        // Stored even with no container, so getDiamondCount is current before the panel first
        // opens.
        this.diamond = diamond;
        if (container != null) container.setDiamond(this.diamond); }
    
    private void updateHammer(int hammer) {
        IKLog.d("Bubble.delegateUpdateHammer():hammer = " + hammer);
        // Stored before the container check, so getHammerCount works without an open panel.
        this.hammer = hammer;
        if (container != null) container.setHammer(this.hammer); }

			private void updateRewards(List<GameBubbleReward.Reward> rewards, boolean clear) {
        IKLog.d("Bubble.delegateUpdateReward():reward = " + rewards + ", refresh = " + clear);
        // Returning here also skips rewardList, so pages loaded before openGame are not kept.
        if (container == null) {
            return;
        }
        // Example: offset 0 with 5 rewards leaves 5 in the list; a next page at offset 5 with 3
        // more leaves 8, while the container gets only the 3 plus clear=false.
        if (clear) rewardList.clear();
        rewardList.addAll(rewards);
        container.setReward(rewards, clear); }

			private void updateRank(int catalog, List<GameBubbleRank.Rank> ranks, boolean clear) {
        IKLog.d("Bubble.delegateUpdateRank(): refresh = " + clear);
        if (container == null) {
            return;
        }
        // The default is used only for an unseen catalog; otherwise the stored list is changed in
        // place, so the put below matters only when a new list was created.
        ArrayList<GameBubbleRank.Rank> old = rankMap.get(catalog, new ArrayList<GameBubbleRank.Rank>());
        if (clear) old.clear();
        old.addAll(ranks);
        rankMap.put(catalog, old);
        // The container receives only this page, not the merged list.
        container.setRank(catalog, ranks, clear); }
    
    private void updateSetting(int key, boolean value) {
        IKLog.d("Bubble.delegateUpdateSetting():key = " + key + ", value = " + value);
        // Other keys leave local state unchanged but still refresh the container.
        if (key == 10001) { settingEnabled = value; }
        // The container always receives settingEnabled, isDiamondUseAllowed() (always false
        // here) and the stored animation preference.
        if (container == null) return; container.setSetting(isShowEnabled(), isDiamondUseAllowed(), isAnimAllowed()); }
    
    private void updateKeys(final GameBubbleSwitch keys) {
        IKLog.d("Bubble.delegateUpdateKeys():keys = " + keys);
        // A null reply, null data or empty data changes nothing.
        if (keys == null) { return; }
        List<GameBubbleSwitch.Switch> data = keys.data;
        if (data == null || data.isEmpty()) {
            return;
        }
        for (GameBubbleSwitch.Switch _switch : keys.data) {
            // A switch counts as on only when its value equals InkeSwitch.ON.value; any other
            // value turns it off.
            updateSetting(_switch.id, _switch.value == IGameBubbleModel.InkeSwitch.ON.value);
        } }
    
    @Override
    public void playRewardAnim(String bill, List<Integer> rewards, int used) {
        IKLog.d("Bubble.delegateRewardAnim():bill = " + bill + ", rewards = " + rewards + ", used = " + used);
        // Does nothing with no container; the animation flag comes from the stored preference on
        // each call.
        if (container == null) return; container.playDigAnim(bill, rewards, used, isAnimAllowed()); }
    
    /**
     * 业务处理
     */
    
    @Override
    public void checkEnter() {
        IKLog.d("Bubble.canShow()");
        // The config request is fired before the enter request, and neither waits for the other.
        if (bubbleModel == null) return; loadConfig();
        bubbleModel.enter(new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onEnterResult((JsonModelResponse<GameBubbleEnter>) subclass);
            }

            public void onEnterResult(JsonModelResponse<GameBubbleEnter> resp) {
                // A null model shows an error toast and leaves availability unchanged; an
                // unsuccessful one shows its error_msg and marks the game unavailable.
                GameBubbleEnter enter = resp.getModel();
                if (enter == null) {
                    IKLog.d("Bubble.canShow(): canShow = false 服务器错误");
                    GameBubblePresenter.this.showToast("服务器错误"); } else if (enter.isSuccess()) {
                    IKLog.d(new StringBuilder().append("Bubble.canShow(): canShow = true").toString());
                    if (toggleButton != null) {
                        toggleButton.setGameAvailable(true);
                    }
                    // Same as calling loadSwitch on this presenter.
                    loadSwitchFor(GameBubblePresenter.this);
                    GameBubblePresenter.this.loadHammers();
                    GameBubblePresenter.this.loadBalance();
                    loadCampaign();
                } else {
                    IKLog.d(new StringBuilder().append("Bubble.canShow() success: canShow = false err:").append(enter.error_msg).toString());
                    GameBubblePresenter.this.showToast(enter.error_msg);
                    if (toggleButton != null) { toggleButton.setGameAvailable(false); } } }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d(new StringBuilder().append("Bubble.canShow(): canShow = false, err = ").append(errorMsg).toString());
                // A transport failure marks the game unavailable without a toast.
                if (toggleButton != null) { toggleButton.setGameAvailable(false);
                } } }).subscribeAndIgnore(); }
    
    private void loadConfig() {
        IKLog.d("Bubble.willConfig()");
        if (config != null) return;
        else if (bubbleModel == null) return; bubbleModel.getConfig(new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onConfigResult((JsonModelResponse<GameBubbleConfig>) subclass);
            }

            public void onConfigResult(JsonModelResponse<GameBubbleConfig> resp) {
                // The reply is stored before the checks, including a null or unsuccessful one.
                config = resp.getModel();
                IKLog.d("Bubble.willConfig():config = " + config);
                // Runs before the success checks, so a null config or one without gift_infos
                // empties the gift map.
                loadGifts();
                if (config == null) {
                    GameBubblePresenter.this.showToast("服务器错误");
                } else if (!config.isSuccess()) {
                    IKLog.d("Bubble.willConfig() err = " + config.error_msg);
                    GameBubblePresenter.this.showToast(config.error_msg);
                    if (toggleButton != null) { toggleButton.setGameAvailable(false); } }
                // onConfigLoaded fires only for a successful config and only when a toggleButton is
                // present.
                if (config != null && config.isSuccess() && toggleButton != null) { toggleButton.onConfigLoaded(); } }

            @Override
            public void onFail(int code, String errorMsg) {
                // config stays null here, so the next loadConfig call, for example from openGame
                // or getGift, asks again.
                IKLog.d("Bubble.willConfig() onFail code:" + code + " msg:" + errorMsg);
                if (toggleButton != null) { toggleButton.setGameAvailable(false);} } }).subscribeAndIgnore(); }
    
    static void loadSwitchFor(GameBubblePresenter presenter) { presenter.loadSwitch(); }
    
    /**
     * The reply is kept in switches even when unsuccessful, but only a successful one reaches
     * updateKeys.
     */
    private void loadSwitch() {
        IKLog.d("Bubble.willSwitch()");
        if (bubbleModel == null) return; bubbleModel.getSwitch(new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onSwitchResult((JsonModelResponse<GameBubbleSwitch>) subclass);
            }

            public void onSwitchResult(JsonModelResponse<GameBubbleSwitch> resp) {

                switches = resp.getModel(); IKLog.d("Bubble.willSwitch():keys = " + switches);
                if (switches == null) {
                    IKLog.d("Bubble.willSwitch():OFF 服务器错误"); GameBubblePresenter.this.showToast("服务器错误");
                } else if (switches.isSuccess()) {
                    IKLog.d("Bubble.willSwitch():ON");
                    updateKeys(switches);
                } else {
                    IKLog.d("Bubble.willSwitch():OFF err:" + switches.error_msg);
                    GameBubblePresenter.this.showToast(switches.error_msg); } }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.willSwitch():onFail code:" + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg); } }).subscribeAndIgnore(); }

			@Override
    public void loadHammers() {
        IKLog.d("Bubble.canBeat()");
        if (bubbleModel == null) return; bubbleModel.getHammer(new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onHammerResult((JsonModelResponse<GameBubbleHammer>) subclass);
            }

            public void onHammerResult(JsonModelResponse<GameBubbleHammer> resp) {
                GameBubbleHammer hammer = resp.getModel();
                IKLog.d("Bubble.canBeat():hammer = " + hammer);
                if (hammer == null) {
                    GameBubblePresenter.this.showToast("服务器错误"); updateHammer(0);
                } else if (hammer.isSuccess()) {
                    IKLog.d("Bubble.canBeat():hammer = " + hammer.hammers); updateHammer(hammer.hammers);
                } else {
                    IKLog.d("Bubble.canBeat():err = " + hammer.error_msg); GameBubblePresenter.this.showToast(hammer.error_msg);
                } }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.canBeat() onFail code:" + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg); } }).subscribeAndIgnore(); }
    
    @Override
    public void loadBalance() {
        IKLog.d("Bubble.willBalance()");
        // first() takes a single balance event and ends the subscription; errors go to
        // updateBalanceError.
        BalanceManager.getInstance().observe().first().subscribe(event -> updateBalance(event.data), this::updateBalanceError); }

			/**
			 * Only a successful account updates the diamond count; the (int) cast narrows gold to
			 * the int field.
			 */
			private void updateBalance(UserAccountResultModel account) {
        IKLog.d("Bubble.willBalance():account = " + account);
        if (account == null) {
            showToast("服务器错误");
        } else if (account.isSuccess()) {
            IKLog.d("Bubble.willBalance():diamond = " + account.account.gold);
            updateDiamond((int) account.account.gold); } else {
            IKLog.d("Bubble.willBalance() err:" + account.error_msg);
            showToast(account.error_msg); } }

			private void updateBalanceError(Throwable throwable) {
        IKLog.d("Bubble.willBalance() throwable:" + throwable.getMessage());
        showToast(throwable.getMessage()); }
    
    @Override
    public void openGame() {
        // Without config the panel does not open; the config request starts and the caller must
        // call openGame again later.
        if (config == null) { loadConfig();
            showToast("还未拉取到小猪探险配置");
            return; }
        if (toggleButton == null) return; if (container == null) {
            container = toggleButton.getGameContainer();
            // setPresent runs once, when the container is first fetched.
            container.setPresent(this); }
        // These loads are asynchronous, and their results reach the container because it is
        // already set.
        loadSwitch();
        loadHammers();
        loadBalance();
        loadCampaign();
        container.show();
        if (toggleButton != null) { toggleButton.onPanelShowing(true); } }
    
    @Override
    public void closeGame() {
        // The campaign request is cancelled first, even when no container exists.
        if (subscription != null) { subscription.unsubscribe(); subscription = null; }
        if (container == null) return;
        // onPanelShowing(false) is reported only when hide() returns true.
        if (container.hide()) {
            if (toggleButton != null) { toggleButton.onPanelShowing(false); } } }
    
    @Override
    public void buyHammers(final int count, final HammerPurchaseListener notify) {
        IKLog.d("Bubble.willBuy():count = " + count);
        // Returns silently without config data, because the prop id and price come from it.
        if (bubbleModel == null || config == null || config.data == null) return;
        final int hammerId = config.data.prop_id;
        // The cost is computed locally; 3 hammers at a hammer_price of 10 gives 30, which is sent
        // to the server and shown in the success toast.
        final int diamond = count * config.data.hammer_price;
        bubbleModel.buy(hammerId, count, diamond, bill, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onBuyResult((JsonModelResponse<GameBubbleBuy>) subclass);
            }

            public void onBuyResult(JsonModelResponse<GameBubbleBuy> resp) {
                GameBubbleBuy buy = resp.getModel();
                IKLog.d("Bubble.willBuy():buy = " + buy);
                if (buy == null) {
                    GameBubblePresenter.this.showToast("服务器错误");
                } else if (buy.isSuccess()) {
                    IKLog.d("Bubble.willBuy():hammers = " + buy.hammers);
                    // The server's hammer total replaces the local count, and the balance is then
                    // fetched again, since diamonds were spent.
                    updateHammer(buy.hammers);
                    GameBubblePresenter.this.loadBalance();
                    GameBubblePresenter.this.showToast(String.format(Locale.getDefault(), "购买成功，共花费%d钻石", diamond));
                    if (notify != null) { notify.onHammersBought(Bundle.EMPTY); }
                } else {
                    IKLog.d("Bubble.willBuy():error: " + buy.error_msg);
                    GameBubblePresenter.this.showToast(buy.error_msg); } }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.willBuy() onFail code: " + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg); } }).subscribeAndIgnore(); }
    
    @Override
    public void startBeat(int count) {
        IKLog.d("Bubble.willBeat():count = " + count);
        if (bubbleModel == null || config == null || config.data == null) return;
        // The start button stays disabled until onBeat or onBeatError enables it again.
        if (container != null) { container.setStartBtnClickable(false); }
        // The last argument is true when animation is off.
        BubbleBeatParam param = new BubbleBeatParam(config.data.prop_id, count, this.bill, !isAnimAllowed());
        // Without the animation the beat's result is not waited for (nowait).
        rx.Observable.fromCallable(() -> ApiServiceFactory.create(BubbleService.class).postBubbleBeat(param).execute().body())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(this::onBeatResult, e -> { try { onBeatError(e); } catch (Exception ex) { throw sneakyThrow(ex); } }); }

			/**
			 * The button is enabled again before the null check, so it comes back on every
			 * outcome.
			 */
			private void onBeat(GameBubbleBeat beat) throws Exception {
        // resume start button
        if (container != null) container.setStartBtnClickable(true);
        // 解析数据
        if (beat == null) {
            showToast("服务器错误");
            return; }
        IKLog.d("Bubble.willBeat():beat = " + beat);
        if (beat.success()) {
            IKLog.d("Bubble.willBeat():hammers = " + beat.hammers);
            updateHammer(beat.hammers);
            // The animation uses the bill_id from the beat reply, not this.bill.
            playRewardAnim(beat.bill_id, beat.reward_gifts, beat.used);
        } else {
            IKLog.d("Bubble.willBeat() err:" + beat.getMessage());
            showToast(beat.getMessage()); } }

			private void onBeatError(Throwable throwable) throws Exception {
        // The error is logged and a network toast is shown; hammer and reward state stay as they
        // were.
        IKLog.e("网络请求：api/bubble/beat 请求失败 errorMsg = " + throwable.getMessage());
        showToast("网络不稳定，请检查网络");
        if (container != null) { container.setStartBtnClickable(true); } }

			@Override
    public void loadRewards(int offset, int count) {
        IKLog.d("Bubble.willReward():offset = "+ offset + ", count = " + count);
        if (bubbleModel == null) return;
        bubbleModel.getReward(offset, count, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onRewardResult((JsonModelResponse<GameBubbleReward>) subclass);
            }

            public void onRewardResult(JsonModelResponse<GameBubbleReward> resp) {
                List<GameBubbleReward.Reward> rewards = new ArrayList<>();
                GameBubbleReward reward = resp.getModel();
                IKLog.d("Bubble.willReward():reward = " + reward);
                if (reward == null) {
                    GameBubblePresenter.this.showToast("服务器错误");
                } else if (reward.isSuccess()) {
                    IKLog.d("Bubble.willReward():reward = " + reward.reward_list);
                    rewards.addAll(reward.reward_list);
                } else {
                    IKLog.d("Bubble.willReward():err:" + reward.error_msg);
                    GameBubblePresenter.this.showToast(reward.error_msg); }
                 // An offset of 0 or below marks the first page, so the list is replaced; a failed
                 // first page still clears the container, because an empty list is passed.
                 updateRewards(rewards, offset <= 0); }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.willReward() onFail code:" + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg);
                List<GameBubbleReward.Reward> rewards = new ArrayList<>();
                // Sending the empty page on failure keeps the container in step with a first-page
                // reset.
                updateRewards(rewards, offset <= 0); } }).subscribeAndIgnore(); }
    
    @Override
    public void loadRank(final int catalog, int offset, int count) {
        IKLog.d("Bubble.willRank():catalog = " + catalog + ", offset = " + offset + ", count = " + count);
        if (bubbleModel == null) return;
        bubbleModel.getRank(catalog, offset, count, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onRankResult((JsonModelResponse<GameBubbleRank>) subclass);
            }

            public void onRankResult(JsonModelResponse<GameBubbleRank> resp) {
                List<GameBubbleRank.Rank> ranks = new ArrayList<>();
                GameBubbleRank rank = resp.getModel();
                IKLog.d("Bubble.willRank():rank = " + rank);
                if (rank == null) {
                    GameBubblePresenter.this.showToast("服务器错误");
                } else if (rank.isSuccess()) {
                    ranks.addAll(rank.rank_list);
                } else {
                    IKLog.d("Bubble.willRank() err:" + rank.error_msg);
                    GameBubblePresenter.this.showToast(rank.error_msg); }
                // Same paging rule as rewards, tracked separately for each catalog.
                updateRank(catalog, ranks, offset <= 0); }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.willRank() onFail code:" + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg);
                List<GameBubbleRank.Rank> ranks = new ArrayList<>();
                updateRank(catalog, ranks, offset <= 0); } }).subscribeAndIgnore(); }
    
    /**
     * Local state changes only after the server accepts the setting, through updateSetting.
     */
    public void setSetting(final int key, final boolean value) {
        IKLog.d("Bubble.willSetting():key = " + key + ", value = " + value);
        if (bubbleModel == null) return;
        bubbleModel.setSetting(key, value ? IGameBubbleModel.InkeSwitch.ON : IGameBubbleModel.InkeSwitch.OFF, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse subclass) {
                onSettingResult((JsonModelResponse<GameBubbleSetting>) subclass);
            }

            public void onSettingResult(JsonModelResponse<GameBubbleSetting> resp) {
                GameBubbleSetting setting = resp.getModel();
                IKLog.d("Bubble.willSetting():setting = " + setting);
                if (setting == null) {
                    GameBubblePresenter.this.showToast("服务器错误");
                } else if (setting.isSuccess()) {
                    IKLog.d("Bubble.willSetting():key = " + key + ", value = " + value);
                    updateSetting(key, value);
                    GameBubblePresenter.this.showToast("小猪探险设置成功");
                } else {
                    IKLog.d("Bubble.willSetting() err = " + setting.error_msg);
                    GameBubblePresenter.this.showToast(setting.error_msg); } }

            @Override
            public void onFail(int code, String errorMsg) {
                IKLog.d("Bubble.willSetting() onFail code:" + code + " msg:" + errorMsg);
                GameBubblePresenter.this.showToast(errorMsg); } }).subscribeAndIgnore(); }
    
    /**
     * 对外接口
     */
    
    @Override
    public int getHammerCount() { return hammer; }
    
    @Override
    public int getDiamondCount() { return diamond; }

    /**
     * Goes through setSetting, so isShowEnabled() keeps returning the old value until the server accepts
     * the change.
     */
    @Override
    public void setShowEnabled(boolean value) { setSetting(10001, value); }

			@Override
    public boolean isShowEnabled() { return settingEnabled; }
    
    @Override
    public boolean isAnimAllowed() {
        return Pickles.getDefaultPickle().cancel("BUBBLE_ALLOW_ANIM", Boolean.TRUE).booleanValue(); }
    
    @Override
    public String getRuleText() {
        // A placeholder text is returned until config data exists.
        if (config == null || config.data == null) return "暂未设置规则";
        return config.data.rule_desc; }
    
    @Override
    public int getHammerPrice() { return config == null || config.data == null ? 0 : config.data.hammer_price; }
    
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg); }
    
    @Override
    public boolean isDiamondUseAllowed() { return false; }

			/**
			 * Gifts are added without clearing first, and a gift whose id is already present
			 * replaces the earlier entry.
			 */
			public void loadGifts() {
        if (config == null || config.data == null || CollectionHelpers.isEmpty(config.data.gift_infos)) {
            gifts.clear();
            return;
        }
        for (GameBubbleConfig.Gift gift : config.data.gift_infos) {
            gifts.put(gift.id, gift); }
        // The filled map is handed to GiftBubbleCache only when at least one gift exists.
        GiftBubbleCache.getInstance().setGifts(gifts); }
    
    @Override
    public GameBubbleConfig.Gift getGift(int id) {
        // A missing gift starts loadConfig but returns the current lookup, possibly null, at once;
        // loadConfig does nothing once config is set.
        if (gifts.size() == 0)  loadConfig();
        GameBubbleConfig.Gift gift = gifts.get(id);
        if (gift == null) loadConfig();
        return gift; }
    
    @Override
    public void saveDiamondAndAnimSettings(final boolean bubble, final boolean anim) {
        // Both flags persist in Pickles, and isAnimAllowed() later reads BUBBLE_ALLOW_ANIM back.
        Pickles.getDefaultPickle().cancelAll("BUBBLE_ALLOW_USE_DIAMOND", bubble);
        Pickles.getDefaultPickle().cancelAll("BUBBLE_ALLOW_ANIM", anim); }
    
    @Override
    public int getContainerVisibility() {
        // -1 means no container has been fetched yet.
        if (container == null) { return -1; }
        return container.getVisibility(); }

			/**
			 * Holds the running campaign request so that it can be replaced or cancelled.
			 */
			private Subscription subscription;

			public void loadCampaign() {
        // Kept so that closeGame() can cancel the request.
        if (subscription != null) subscription.unsubscribe();
        // Any earlier request was cancelled above, so only the latest reply reaches
        // updateCampaign; the reply is handled on the main thread.
        subscription = CampaignApi.requestCampaign(bill, true)
                .subscribeOnScheduler(AppSchedulers.io())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(model -> updateCampaign(model), this::onCampaignFailure); }

			private void updateCampaign(CampaignModel model) {
        CampaignModel.Campaign campaign = null;
        if (model != null && model.campaigns != null && !model.campaigns.isEmpty()) {
            // Only the first campaign is used; with two campaigns, the second is ignored.
            campaign = this.currentCampaign = model.campaigns.get(0);
            String imgUrl = campaign.imgUrl;
            if (container != null) container.setCampaignImageUrl(true, imgUrl); return; }
        // A null or empty reply hides the banner image.
        if (container != null) container.setCampaignImageUrl(false, null); }

			private void showCampaignError(Throwable throwable) {
        IKLog.e("get bubble campaign error - " + throwable.getMessage());
        // A failure hides the banner in the same way as an empty reply.
        if (container != null) { container.setCampaignImageUrl(false, null); } }

			@Override
    public void onCampaignClick() {
        // A click is forwarded only when a listener, a campaign and a non-empty targetUrl all
        // exist.
        if (campaignClickListener != null && currentCampaign != null && !TextUtils.isEmpty(currentCampaign.targetUrl)) {
            campaignClickListener.onBannerClick(currentCampaign);
}}

			/**
			 * The model is cast to UserAccountResultModel and then handled like a balance event.
			 */
			public void onBalanceResult(JsonModelResponse resp) { updateBalance((UserAccountResultModel) resp.getModel()); }

			public void onBeatResult(GameBubbleBeat gameBubbleBeat) {
        // onBeat declares a checked exception, which is rethrown unchecked here so that this
        // method can serve as an Rx consumer.
        try { onBeat(gameBubbleBeat); } catch (Throwable t) { throw sneakyThrow(t); }
}

			public void onCampaignFailure(Throwable throwable) { showCampaignError(throwable); }

			// rethrows a checked exception without declaring it
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing, and the original throwable is thrown
        // unchanged; the declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
}
}
