package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 泡泡游戏入口检查的返回: 成功(dm_error 为 0)时可以进入, 否则 error_msg 说明原因.
 */
public class GameBubbleEnter extends BaseModel {
}
