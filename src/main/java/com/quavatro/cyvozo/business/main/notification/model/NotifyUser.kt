/*
 * One notify-list entry: a user plus its switch flag, read from link_notify_switch, where 1 is the
 * value LiveFollowHolder shows as on.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.UserModel

class NotifyUser : ProguardKeep {
    @SerializedKey(value = "link_notify_switch")
    var switch = 0;

    var user: UserModel? = null;
}
