/*
 * Pulls the resource list out of a parsed response, returning it only when the response reports
 * success and its parsed model has a non-null resources list.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.privilege.model.OfficialDynamicBgModel
import rx.functions.Func1

internal object ResourceListExtractor :
    Func1<JsonModelParser<OfficialDynamicBgModel>, List<OfficialDynamicBgModel.Resource>?> {
    override fun call(rsp: JsonModelParser<OfficialDynamicBgModel>?): List<OfficialDynamicBgModel.Resource>? {
        return if (rsp?.isSuccess == true &&
            rsp.parsedModel()?.resources != null
        ) {
            rsp.parsedModel()?.resources
        } else {
            // Every other case, including a null response, logs which condition failed and yields
            // null, which ends that load.
            val isSuccess = rsp?.isSuccess
            val icNull = rsp == null
            val entityNull = rsp?.parsedModel() == null
            IKLog.d(
                "PersonalDynamicBgManager.reqByBgResource",
                "rsp.isSuccess: $isSuccess, " +
                        "rsp == null:${icNull}, rsp.resultEntity == null: ${entityNull}"
            )
            null
        }
    }
}
