/*
 * Request entity for the resource endpoint; unlike the member class in EnterRoomModelStore, it
 * carries no version field.
 */
package com.cyvozo.gift.enterroom.manager;

import com.galleza.lovepiggy.HttpApi;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpApi.Request(urlKey = "App/api/resource/common", builder = InkeDefaultURLBuilder.class)
public class EnterRoomResParam extends ParamEntity {
}
