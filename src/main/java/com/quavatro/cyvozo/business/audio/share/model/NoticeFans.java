package com.quavatro.cyvozo.business.audio.share.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the fans notice (link_notify_join): only its success and message.
 */
public class NoticeFans extends BaseModel {
}
