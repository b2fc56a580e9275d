package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 榜单卡片接口的返回.
 */
public class BillBoardCardModel extends BaseModel {
}
