/*
 * Unwraps the parsed general switch response for fetchSwitchConfig, handing the model to
 * SwitchConfigSubscriber; a null parser becomes null, which that subscriber ignores without
 * touching the stored values.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResponseMapper

internal object SwitchConfigExtractor : ResponseMapper<JsonModelParser<SwitchConfigManager.SwitchConfigModel>?, SwitchConfigManager.SwitchConfigModel?> {
    override fun call(t: JsonModelParser<SwitchConfigManager.SwitchConfigModel>?): SwitchConfigManager.SwitchConfigModel? = extract(t)

    fun extract(model: JsonModelParser<SwitchConfigManager.SwitchConfigModel>?): SwitchConfigManager.SwitchConfigModel? {
        if (model == null) return null
        return model.parsedModel()
    }
}
