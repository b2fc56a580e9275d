/*
 * Declares the bubble game's server operations: reading config, switch state and hammer info,
 * paging rewards and ranks, entering, buying and changing a setting. Each call returns the handle
 * of the request it starts and reports a JsonModelResponse for its matching entity to the
 * listener. GameBubbleModelImpl in this package implements the interface. InkeSwitch turns an
 * on/off choice into the int that setSetting sends.
 */
package com.quavatro.cyvozo.business.game.bubble.model;

import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;

/**
 * Every call takes a callback and returns the CallObservable handle for the request it starts.
 */
public interface IGameBubbleModel {

    /**
     * ON carries 2 and OFF carries 1, while ordinal() gives 0 and 1, so code that needs the sent
     * number must read value and not the ordinal.
     */
    public static enum InkeSwitch {
        ON(2),
        OFF(1);
        
        public final int value;

        private InkeSwitch(int val) {
            this.value = val;
        }
    }

    CallObservable<JsonModelResponse<GameBubbleConfig>> getConfig(ApiResponseListener<JsonModelResponse<GameBubbleConfig>> callback);

    CallObservable<JsonModelResponse<GameBubbleSwitch>> getSwitch(ApiResponseListener<JsonModelResponse<GameBubbleSwitch>> callback);

    CallObservable<JsonModelResponse<GameBubbleHammer>> getHammer(ApiResponseListener<JsonModelResponse<GameBubbleHammer>> callback);


    /**
     * offset and count page the reward list; the implementation copies them into the request
     * without checks.
     */
    CallObservable<JsonModelResponse<GameBubbleReward>> getReward(int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleReward>> callback);

    /**
     * day is sent alongside the same offset and count pair that getReward uses.
     */
    CallObservable<JsonModelResponse<GameBubbleRank>> getRank(int day, int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleRank>> callback);


    CallObservable<JsonModelResponse<GameBubbleEnter>> enter(ApiResponseListener<JsonModelResponse<GameBubbleEnter>> callback);

    /**
     * propId, count, cost and liveId are copied straight into a POST request; cost comes from the
     * caller and is not derived here.
     */
    CallObservable<JsonModelResponse<GameBubbleBuy>> buy(int propId, int count, int cost, String liveId, ApiResponseListener<JsonModelResponse<GameBubbleBuy>> callback);

    /**
     * id names the setting and inkeSwitch gives its new state; a null inkeSwitch fails before a
     * request is sent.
     */
    CallObservable<JsonModelResponse<GameBubbleSetting>> setSetting(int id, InkeSwitch inkeSwitch, ApiResponseListener<JsonModelResponse<GameBubbleSetting>> callback);

}
