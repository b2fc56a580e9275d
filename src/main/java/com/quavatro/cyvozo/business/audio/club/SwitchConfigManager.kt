/*
 * Holds app-wide feature switches fetched from one remote config endpoint as mutable fields. Each
 * fetch sends a keyed request, maps the parsed body through its extractor, moves to the main
 * thread and lets a subscriber write the result back here. The fetches are independent, so each
 * field keeps its default until its own response arrives, and a failed request leaves it
 * unchanged. Only the charge-hint result notifies observers registered through addObserver.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.ConfigObservable
import com.galleza.lovepiggy.DataModelParser
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.SchedulerProvider
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import java.util.Observer

object SwitchConfigManager {
    /**
     * Set by NoticeSubscriber; false until a notice response says to hide notices for this
     * channel.
     */
    var noticeHidden: Boolean = false
    var svgaEnabled: Boolean = false

    /**
     * Dynamic (SVGA) head frames are shown only while the SVGA switch is on.
     */
    fun isDynamicHeadFrameDisabled(): Boolean = !svgaEnabled
    /**
     * These three hold the server's integer flags as received, written by SwitchConfigSubscriber;
     * they stay 0 until that fetch succeeds.
     */
    var openInteract: Int = 0
    var openRecall: Int = 0
    var sameBanner: Int = 0

    /**
     * Notified only from ChargeHintSubscriber, after chargeHintModel is replaced.
     */
    internal val observable = ConfigObservable()
    var chargeHintModel: ChargeHintSwitchModel? = null

    /**
     * Asks the endpoint for the notice key; the response lands in noticeHidden on the main thread.
     */
    fun fetchNoticeConfig() {
        val entity = SwitchConfigParam()
        entity.key = "lp_switch_notice"

        HttpRequester.request(entity, DataModelParser(NoticeSwitchConfigModel::class.java), null, 0.toByte())
                .map(NoticeConfigExtractor)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(NoticeSubscriber())
    }

    fun fetchSvgaConfig() {
        val entity = SwitchConfigParam()
        entity.key = "lp_switch_svga"

        HttpRequester.request(entity, DataModelParser(NoticeSwitchConfigModel::class.java), null, 0.toByte())
                .map(SvgaConfigExtractor)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SvgaSubscriber())
    }

    fun fetchChargeHintConfig() {
        val entity = SwitchConfigParam()
        entity.key = "lp_charge_hint_switch"

        HttpRequester.request(entity, JsonModelParser(ChargeHintSwitchModel::class.java), null, 0.toByte())
            .map(ChargeHintExtractor)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(ChargeHintSubscriber())
    }

    /**
     * Unlike the boolean switches, this result is copied field by field and also forwards the live
     * switch to SwitchStateManager.
     */
    fun fetchSwitchConfig() {
        val entity = SwitchConfigParam()
        entity.key = "lp_switch_config"

        HttpRequester.request(entity, JsonModelParser(SwitchConfigModel::class.java), null, 0.toByte())
                .map(SwitchConfigExtractor)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SwitchConfigSubscriber())
    }


    fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    fun removeObserver(observer: Observer) {
        observable.deleteObserver(observer)
    }

    /**
     * Every fetch reuses this entity, differing only in key, which selects the config the endpoint
     * returns.
     */
    @HttpAnnotations.Request(path = "App/api/appconfig/get_raw", isPost = true, builder = InkeURLBuilder::class)
    private class SwitchConfigParam : ParamEntity() {
        var key: String? = null
    }

    data class NoticeSwitchConfigModel(
            var data: SwitchItemData
    ) : BaseModel()

    data class SwitchConfigModel(
            var is_open_recall: Int,
            var is_open_interact: Int,
            var is_same_banner: Int,
            var is_open_live: Int = 0,
            var live_url: String? = null
    ) : BaseModel()

    data class SwitchItemData(
            var isHideNotice: Boolean = false,
            var channelCodeArray: ArrayList<String>
    ) : ProguardKeep
}
