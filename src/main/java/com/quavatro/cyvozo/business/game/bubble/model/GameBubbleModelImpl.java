/*
 * Sends the bubble game's HTTP requests. Each public method creates a fresh nested param object
 * and copies its arguments onto that object's fields. It then passes the param object, a
 * JsonModelResponse built from the entity class named in the return type, and the caller's
 * listener to ApiRequestSender, and returns the CallObservable it gets back. The endpoint comes
 * from the UrlPath annotation on each nested param class, not from the method. getConfig,
 * getSwitch, enter, getReward, getRank and getHammer are sent with get, and buy and setSetting
 * with post. The class holds no fields, so its calls share no state here.
 */
package com.quavatro.cyvozo.business.game.bubble.model;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Each method builds one param object, whose annotation carries the endpoint path, and passes it
 * with the callback to ApiRequestSender.
 */
public class GameBubbleModelImpl implements IGameBubbleModel {
    @Override
    public CallObservable<JsonModelResponse<GameBubbleConfig>> getConfig(ApiResponseListener<JsonModelResponse<GameBubbleConfig>> callback) {
        BubbleConfigParam bubbleConfigParam = new BubbleConfigParam();
        Class<GameBubbleConfig> cls = GameBubbleConfig.class;
        // Every request in this class passes (byte) 0 as the last argument, along with a raw
        // JsonModelResponse created from the entity class that the return type names.
        return ApiRequestSender.get(bubbleConfigParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleSwitch>> getSwitch(ApiResponseListener<JsonModelResponse<GameBubbleSwitch>> callback) {
        BubbleSwitchParam bubbleSwitchParam = new BubbleSwitchParam();
        // "bubble" is the same business value that setSetting sends, and both param classes point
        // at App/user/base/switch. Reading and changing the switch state therefore hit one path,
        // the read through get and the change through post.
        bubbleSwitchParam.business = "bubble";
        Class<GameBubbleSwitch> cls = GameBubbleSwitch.class;
        return ApiRequestSender.get(bubbleSwitchParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleEnter>> enter(ApiResponseListener<JsonModelResponse<GameBubbleEnter>> callback) {
        BubbleEnterParam bubbleEnterParam = new BubbleEnterParam();
        Class<GameBubbleEnter> cls = GameBubbleEnter.class;
        return ApiRequestSender.get(bubbleEnterParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleBuy>> buy(int propId, int count, int cost, String liveId, ApiResponseListener<JsonModelResponse<GameBubbleBuy>> callback) {
        BubbleBuyParam bubbleBuyParam = new BubbleBuyParam();
        // The four arguments are copied exactly as given, with no range or null check here, so a
        // zero count or a null liveId reaches the request unchanged.
        bubbleBuyParam.propid = propId;
        bubbleBuyParam.count = count;
        bubbleBuyParam.cost = cost;
        bubbleBuyParam.liveid = liveId;
        // buy and setSetting go through ApiRequestSender.post, while every
        // other call uses GiftWishUploadImageAdapter$GiftWishAddImageViewHolder. Keep that split
        // when adding a call of either kind.
        return ApiRequestSender.post(bubbleBuyParam, new JsonModelResponse(GameBubbleBuy.class), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleReward>> getReward(int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleReward>> callback) {
        BubbleRewardParam bubbleRewardParam = new BubbleRewardParam();
        // offset and count page through reward_list and are sent exactly as given; this method
        // keeps no paging position of its own.
        bubbleRewardParam.offset = offset;
        bubbleRewardParam.count = count;
        Class<GameBubbleReward> cls = GameBubbleReward.class;
        return ApiRequestSender.get(bubbleRewardParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleRank>> getRank(int day, int offset, int count, ApiResponseListener<JsonModelResponse<GameBubbleRank>> callback) {
        BubbleRankParam bubbleRankParam = new BubbleRankParam();
        // Uses the same paging pair as getReward plus day, all copied as given into the rank_list
        // request.
        bubbleRankParam.day = day;
        bubbleRankParam.offset = offset;
        bubbleRankParam.count = count;
        Class<GameBubbleRank> cls = GameBubbleRank.class;
        return ApiRequestSender.get(bubbleRankParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleSetting>> setSetting(int id, IGameBubbleModel.InkeSwitch inkeSwitch, ApiResponseListener<JsonModelResponse<GameBubbleSetting>> callback) {
        BubbleSettingParam bubbleSettingParam = new BubbleSettingParam();
        bubbleSettingParam.business = "bubble";
        bubbleSettingParam.id = id;
        // The enum's value field is sent, not its ordinal, so ON sends 2 and OFF sends 1. A null
        // inkeSwitch throws NullPointerException here, before anything is sent.
        bubbleSettingParam.value = inkeSwitch.value;
        return ApiRequestSender.post(bubbleSettingParam, new JsonModelResponse(GameBubbleSetting.class), callback, (byte) 0);
    }

    @Override
    public CallObservable<JsonModelResponse<GameBubbleHammer>> getHammer(ApiResponseListener<JsonModelResponse<GameBubbleHammer>> callback) {
        BubbleHammerParam bubbleHammerParam = new BubbleHammerParam();
        Class<GameBubbleHammer> cls = GameBubbleHammer.class;
        return ApiRequestSender.get(bubbleHammerParam, new JsonModelResponse(cls), callback, (byte) 0);
    }

    /**
     * Each nested param class has a private constructor, so only code inside GameBubbleModelImpl
     * creates them. urlKey gives the request path, and InkeDefaultURLBuilder is the builder named
     * for it.
     */
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/config")
    static class BubbleConfigParam extends ParamEntity {
        private BubbleConfigParam() {
        }
    }

    /**
     * Shares its urlKey with BubbleSettingParam; the switch read carries only business.
     */
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/base/switch")
    static class BubbleSwitchParam extends ParamEntity {
        String business;

        private BubbleSwitchParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/enter")
    static class BubbleEnterParam extends ParamEntity {
        private BubbleEnterParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/buy")
    static class BubbleBuyParam extends ParamEntity {
        int cost;
        int count;
        String liveid;
        int propid;

        private BubbleBuyParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/reward_list")
    static class BubbleRewardParam extends ParamEntity {
        int count;
        int offset;

        private BubbleRewardParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/rank_list")
    static class BubbleRankParam extends ParamEntity {
        int count;
        int day;
        int offset;

        private BubbleRankParam() {
        }
    }

    /**
     * Uses the same path as BubbleSwitchParam, with id and value added; value holds
     * InkeSwitch.value, so 2 or 1.
     */
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/base/switch")
    static class BubbleSettingParam extends ParamEntity {
        String business;
        int id;
        int value;

        private BubbleSettingParam() {
        }
    }

    /**
     * Used by getHammer, whose result is parsed as GameBubbleHammer even though the path ends in
     * bubble/info.
     */
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/info")
    static class BubbleHammerParam extends ParamEntity {
        private BubbleHammerParam() {
        }
    }
}
