/*
 * Exposes the dynamic homepage background endpoints as static calls that Java can reach without
 * going through INSTANCE. Each private ParamEntity subclass names its API path and URL builder
 * through the HttpApi annotation. Each public function builds one of these params and passes it to
 * HttpClient with a JsonModelParser for the expected reply model. The three list lookups use GET,
 * and selecting a background uses POST.
 */
package com.quavatro.cyvozo.user.privilege

import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.HttpClient
import com.galleza.lovepiggy.JsonModelParser

import com.quavatro.cyvozo.business.user.account.model.PersonalDynamicBgModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.quavatro.cyvozo.user.privilege.model.OfficialDynamicBgModel

object DynamicBgRepository {

    @HttpAnnotations.HttpApi(path = "App/api/user/dynamic_homepage/official_resources", builder = InkeURLBuilder::class)
    private class OfficialDynamicBgListParam : ParamEntity()

    @HttpAnnotations.HttpApi(path = "App/api/user/dynamic_homepage/list", builder = InkeURLBuilder::class)
    private class MyDynamicBgListParam : ParamEntity()

    @HttpAnnotations.HttpApi(path = "App/api/user/dynamic_homepage/select", builder = InkeURLBuilder::class)
    private class SelectMyDynamicBgParam(val id: Int) : ParamEntity()

    @HttpAnnotations.HttpApi(path = "App/api/user/dynamic_homepage/other", builder = InkeURLBuilder::class)
    private class PersonalDynamicBgParam(val tid: Int) : ParamEntity()


    @JvmStatic
    fun getOfficialDynamicBgs() = HttpClient.get(OfficialDynamicBgListParam(),
        JsonModelParser(OfficialDynamicBgModel::class.java), null, 0)

    @JvmStatic
    fun getMyDynamicBgs() = HttpClient.get(MyDynamicBgListParam(),
        JsonModelParser(MyDynamicBgModel::class.java), null, 0)

    @JvmStatic
    fun selectMyDynamicBg(id: Int) = HttpClient.post(SelectMyDynamicBgParam(id),
        JsonModelParser(BaseModel::class.java), null, 0)

    /**
     * Unlike the two list calls above, this lookup is keyed by tid and parses into the account
     * module's PersonalDynamicBgModel.
     */
    @JvmStatic
    fun getPersonalDynamicBgs(tid: Int) = HttpClient.get(PersonalDynamicBgParam(tid),
        JsonModelParser(PersonalDynamicBgModel::class.java), null, 0)


}
