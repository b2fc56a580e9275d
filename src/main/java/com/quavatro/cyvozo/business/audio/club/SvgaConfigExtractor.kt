/*
 * Unwraps the parsed SVGA-switch response, which shares the notice model shape, for the
 * fetchSvgaConfig chain feeding SvgaSubscriber.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.DataModelParser
import com.galleza.lovepiggy.ResponseMapper

internal object SvgaConfigExtractor : ResponseMapper<DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?, SwitchConfigManager.NoticeSwitchConfigModel?> {
    override fun call(t: DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?): SwitchConfigManager.NoticeSwitchConfigModel? = extract(t)

    /**
     * A null parser maps to null, which SvgaSubscriber turns into svgaEnabled false.
     */
    fun extract(model: DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?): SwitchConfigManager.NoticeSwitchConfigModel? {
        if (model == null) return null
        return model.parsedModel()
    }
}
