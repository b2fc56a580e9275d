/*
 * Handles a routed URI by logging entry, passing the URI and callback to readFromAndOption, then
 * opening SelectFriendForCpActivity from the given context.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.net.Uri

import com.quavatro.cyvozo.business.cp.SelectFriendForCpActivity
import com.quavatro.cyvozo.logger.IKLog

class InviteFriendRoute: RouteHandler() {

    override fun handle(context: Context, uri: Uri, callback: Any?) {
        IKLog.i("InviteFriendRoute: 统跳进入亲密关系邀请列表")
        readFromAndOption(uri, callback)
        SelectFriendForCpActivity.start(context)
    }

    companion object
}
