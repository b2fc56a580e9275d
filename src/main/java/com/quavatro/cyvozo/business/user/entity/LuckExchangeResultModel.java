package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 积分兑换装扮的返回; 结果只以 error_msg 提示.
 */
public class LuckExchangeResultModel extends BaseModel {
}
