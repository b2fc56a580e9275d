package com.quavatro.cyvozo.mechanism.user.resource.level

import com.galleza.lovepiggy.drawTickMarks
import rx.functions.Func1

internal object ResourceListExtractor :
    Func1<drawTickMarks<UserRankLevelListModel>, UserRankLevelListModel> {

    /**
     * A null wrapper yields null, which checkVersion accepts.
     */
    override fun call(data: drawTickMarks<UserRankLevelListModel>?): UserRankLevelListModel? {
        return data?.GiftWishUploadImageAdapter()
    }
}
