package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Request for the gift wall list (App/api/base_giftwall/gift_wall) of one room; T is the model
 * the answer is read into. Sent by {@link GiftWallListLoader}.
 */
@RequestUrlBuilder.UrlPath(urlKey = "App/api/base_giftwall/gift_wall", builder = InkeDefaultURLBuilder.class)
public class GiftWallListRequest<T> extends ParamEntity {

    public String room_id;
    public int bz_type;
    public String live_id;

    public GiftWallListRequest(String roomId, int bizType, String liveId) {
        this.room_id = roomId;
        this.bz_type = bizType;
        this.live_id = liveId;
    }
}
