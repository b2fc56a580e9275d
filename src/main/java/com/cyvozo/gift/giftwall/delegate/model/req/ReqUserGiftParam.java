/*
 * Request parameters for the user-gifts resource endpoint, addressed through the annotation's URL
 * key and builder. The live identifiers and the type, source and tab codes described on each field
 * go with the request.
 */
package com.cyvozo.gift.giftwall.delegate.model.req;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestUrlBuilder.UrlPath(urlKey = "App/api/resource/user_gifts", builder = InkeDefaultURLBuilder.class)
public class ReqUserGiftParam extends ParamEntity {

    public String live_id;
    public int live_uid;
    public int type;  // 默认值是 1（public），表示同时返回礼物背包里没有的礼物（令用户购买），该值为 0 时（private）只返回用户礼物背包里拥有的礼物（用于求个人礼物墙报点等）
    public int bz_type;// 标识是礼物墙来源，1：直播间，2：聊天 3:活动
    public int req_stat; // 0:默认，请求的不是三个标签页，1: 直播间，2：聊天，3: 活动

}
