package com.quavatro.cyvozo.mechanism.user.resource.level

import com.galleza.lovepiggy.drawTickMarks
import com.galleza.lovepiggy.getDesiredAnchoredChildRectWithoutConstraints

internal object ResourceListExtractor :
    getDesiredAnchoredChildRectWithoutConstraints<drawTickMarks<UserRankLevelListModel>, UserRankLevelListModel> {

    /**
     * A null wrapper yields null, which checkVersion accepts.
     */
    override fun call(data: drawTickMarks<UserRankLevelListModel>?): UserRankLevelListModel? {
        return data?.GiftWishUploadImageAdapter()
    }
}
