/*
 * Maps a model response to the level list it carries, and yields null when the response itself is
 * null.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.galleza.lovepiggy.ModelResponse
import rx.functions.Func1

/**
 * Unwraps the level list from the response.
 */
internal object CharmLevelListExtractor : Func1<ModelResponse<CharmLevelListModel>?, CharmLevelListModel?> {

    override fun call(t: ModelResponse<CharmLevelListModel>?): CharmLevelListModel? {
        return t?.getModel()
    }
}
