package com.cyvozo.gift.giftwall.delegate.model.req;

import com.galleza.lovepiggy.AppCompatCompoundButtonHelper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Request for App/api/resource/gift_icon; version stays null unless the caller sets it.
 */
@AppCompatCompoundButtonHelper.INotificationSideChannel(INotificationSideChannel$Stub = "App/api/resource/gift_icon", cancel = InkeDefaultURLBuilder.class)
public class ReqGiftLabelResourceParam extends ParamEntity {

    public String version;
}
