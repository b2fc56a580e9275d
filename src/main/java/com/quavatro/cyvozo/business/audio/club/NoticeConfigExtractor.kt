/*
 * Unwraps the parsed notice-switch response for the fetchNoticeConfig chain, passing the model on
 * to NoticeSubscriber.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.DataModelParser
import com.galleza.lovepiggy.ResponseMapper

internal object NoticeConfigExtractor : ResponseMapper<DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?, SwitchConfigManager.NoticeSwitchConfigModel?> {
    override fun call(t: DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?): SwitchConfigManager.NoticeSwitchConfigModel? = extract(t)

    /**
     * A missing parser maps to null, which NoticeSubscriber treats as the notice switch being off.
     */
    fun extract(model: DataModelParser<SwitchConfigManager.NoticeSwitchConfigModel>?): SwitchConfigManager.NoticeSwitchConfigModel? {
        if (model == null) return null
        return model.parsedModel()
    }
}
