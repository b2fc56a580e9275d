/*
 * Unwraps a JSON response into its rank level list model, and returns null when the response
 * itself is null.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.galleza.lovepiggy.JsonModelResponse
import rx.functions.Func1

internal object ResourceListExtractor :
    Func1<JsonModelResponse<UserRankLevelListModel>, UserRankLevelListModel> {

    override fun call(data: JsonModelResponse<UserRankLevelListModel>?): UserRankLevelListModel? {
        return data?.getModel()
    }
}
