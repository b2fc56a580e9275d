package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of a bubble game switch setting (App/user/base/switch with an id and value): only the
 * outcome, dm_error and error_msg.
 */
public class GameBubbleSetting extends BaseModel {
}
