/*
 * Answer envelope whose data field holds the list of exchangeable decorations.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 可兑换装扮列表接口的返回.
 */
public class GetExchangeResourceResultModel extends BaseModel {
    public ExchangeResourceModel data;
}
