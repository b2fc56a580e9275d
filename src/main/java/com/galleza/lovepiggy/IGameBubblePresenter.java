package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

import java.util.List;

/**
 * The bubble game presenter as its views use it. Every method is abstract with no default, so an
 * implementer must supply all of them.
 */
public interface IGameBubblePresenter {

    void loadRank(int catalog, int offset, int count);

    void buyHammers(int count, HammerPurchaseListener callback);

    void showToast(String text);

    void loadHammers();

    void checkEnter();

    void startBeat(int count);

    int getHammerPrice();

    int getHammerCount();

    void loadBalance();

    void openGame();

    int getDiamondCount();

    int getContainerVisibility();

    void loadRewards(int offset, int count);

    void setToggleButton(BubbleGameRoomView callback);

    void saveDiamondAndAnimSettings(boolean allowDiamond, boolean allowAnim);

    boolean isShowEnabled();

    GameBubbleConfig.Gift getGift(int id);

    void playRewardAnim(String bill, List<Integer> rewards, int used);

    void setShowEnabled(boolean enabled);

    boolean isAnimAllowed();

    boolean isDiamondUseAllowed();

    String getRuleText();

    void onCampaignClick();

    void closeGame();
}
