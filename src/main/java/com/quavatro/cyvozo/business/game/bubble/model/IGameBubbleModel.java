package com.quavatro.cyvozo.business.game.bubble.model;

import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.setTranslationY;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;

/**
 * Every call takes a callback and returns the setTranslationY handle for the request it starts.
 */
public interface IGameBubbleModel {

    /**
     * The numbers are the values sent, not ordinals: ON is 2 and OFF is 1. Reordering the
     * constants changes nothing sent, but editing the numbers does.
     */
    public static enum InkeSwitch {
        ON(2),
        OFF(1);
        
        public final int value;

        private InkeSwitch(int val) {
            this.value = val;
        }
    }

    setTranslationY<JsonModelResponse<GameBubbleConfig>> getConfig(ApiResponseListener<JsonModelResponse<GameBubbleConfig>> callback);

    setTranslationY<JsonModelResponse<GameBubbleSwitch>> getSwitch(ApiResponseListener<JsonModelResponse<GameBubbleSwitch>> callback);

    setTranslationY<JsonModelResponse<GameBubbleHammer>> getHammer(ApiResponseListener<JsonModelResponse<GameBubbleHammer>> callback);


    /**
     * offset and count page through the list. getRank also takes a day value, which it passes
     * through as is.
     */
    setTranslationY<JsonModelResponse<GameBubbleReward>> getReward(int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleReward>> callback);

    setTranslationY<JsonModelResponse<GameBubbleRank>> getRank(int day, int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleRank>> callback);


    setTranslationY<JsonModelResponse<GameBubbleEnter>> enter(ApiResponseListener<JsonModelResponse<GameBubbleEnter>> callback);

    setTranslationY<JsonModelResponse<GameBubbleBuy>> buy(int propId, int count, int cost, String liveId, ApiResponseListener<JsonModelResponse<GameBubbleBuy>> callback);

    setTranslationY<JsonModelResponse<GameBubbleSetting>> setSetting(int id, InkeSwitch inkeSwitch, ApiResponseListener<JsonModelResponse<GameBubbleSetting>> callback);

}
