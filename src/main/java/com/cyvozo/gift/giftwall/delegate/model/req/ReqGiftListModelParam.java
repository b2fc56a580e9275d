/*
 * Request parameters for the gift-wall list endpoint, whose URL key and builder come from the
 * annotation; the three int fields travel as request values.
 */
package com.cyvozo.gift.giftwall.delegate.model.req;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestUrlBuilder.UrlPath(urlKey = "App/api/base_giftwall/gift_wall", builder = InkeDefaultURLBuilder.class)
public class ReqGiftListModelParam extends ParamEntity {

    public int type;
    public int bz_type;
    public int req_stat;  // 0: 默认，请求的不是三个标签页，1: 直播间，2：聊天，3: 活动
}
