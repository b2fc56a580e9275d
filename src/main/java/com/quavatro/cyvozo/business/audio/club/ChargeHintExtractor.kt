/*
 * Unwraps a parsed charge-hint response into its model so the fetch chain in SwitchConfigManager
 * can hand it to ChargeHintSubscriber; a null parser yields null instead of throwing.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResponseMapper
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel

internal object ChargeHintExtractor : ResponseMapper<JsonModelParser<ChargeHintSwitchModel>?, ChargeHintSwitchModel?> {
    override fun call(t: JsonModelParser<ChargeHintSwitchModel>?): ChargeHintSwitchModel? = extract(t)

    fun extract(model: JsonModelParser<ChargeHintSwitchModel>?): ChargeHintSwitchModel? {
        if (model == null) return null
        return model.parsedModel()
    }
}
