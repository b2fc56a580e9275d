/*
 * Reports user actions on the "my" tab, a profile view and a search to analytics. Each function
 * creates a new event object, fills in any fields it carries, and passes it to the shared Trackers
 * instance through sendTrackData. The object holds no state, so calls may come in any order and
 * from any place. @JvmStatic lets Java callers invoke the functions directly on MyTabTracker
 * without going through INSTANCE.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyExchangeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyFeedbackClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyIncomeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyLiveClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyPrivilegeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyPrivilegeShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMySettingClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyWalletClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMytabCollectionClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchContent
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserProfile
import com.quavatro.cyvozo.tracker.Trackers

object MyTabTracker {

    /**
     * 点击我的钱包按钮
     */
    @JvmStatic
    fun trackMyWallet() {
        // Every event is a new instance, so no data carries over between two clicks.
        Trackers.getInstance().sendTrackData(TrackMyWalletClick())
    }

    /**
     * 我的收益点击
     */
    @JvmStatic
    fun trackMyIncome() {
        Trackers.getInstance().sendTrackData(TrackMyIncomeClick())
    }

    /**
     * 我的等级点击
     */
    @JvmStatic
    fun trackMyLevel() {
        Trackers.getInstance().sendTrackData(TrackMyLevelClick())
    }

    /**
     * 兑换中心点击
     */
    @JvmStatic
    fun trackMyExchange() {
        Trackers.getInstance().sendTrackData(TrackMyExchangeClick())
    }

    /**
     * 我的反馈点击
     */
    @JvmStatic
    fun trackMyFeedback() {
        Trackers.getInstance().sendTrackData(TrackMyFeedbackClick())
    }

    /**
     * 我的设置
     */
    @JvmStatic
    fun trackMySetting() {
        Trackers.getInstance().sendTrackData(TrackMySettingClick())
    }

    /**
     * 点击我的直播按钮
     */
    @JvmStatic
    fun trackMyLive() {
        Trackers.getInstance().sendTrackData(TrackMyLiveClick())
    }

    /**
     * 点击我的特权按钮
     */
    @JvmStatic
    fun trackMyPrivilege() {
        Trackers.getInstance().sendTrackData(TrackMyPrivilegeClick())
    }

    /**
     * 特权页面展示
     */
    @JvmStatic
    fun trackMyPrivilegeShow(type: Int) {
        // also runs the block before returning the same event, so type is set before sendTrackData
        // receives it; the value is passed through without checks.
        Trackers.getInstance().sendTrackData(TrackMyPrivilegeShow().also {
            it.type = type
        })
    }


    /**
     * 用户展示
     */
    @JvmStatic
    fun trackUserProfile(uid: Int, enter: String?) {
        Trackers.getInstance().sendTrackData(TrackUserProfile().also {
            // The numeric id is sent as its decimal text, for example 1024 becomes "1024".
            it.obj_uid = uid.toString()
            // enter is copied as given, including null.
            it.enter = enter
        })
    }

    /**
     * 搜索内容
     */
    @JvmStatic
    fun trackSearchContent(content: String?) {
        Trackers.getInstance().sendTrackData(TrackSearchContent().also {
            // content is forwarded unchanged, null or empty included.
            it.content = content
        })
    }

    /**
     * 我的收藏点击
     */
    @JvmStatic
    fun trackMytabCollection() {
        Trackers.getInstance().sendTrackData(TrackMytabCollectionClick())
    }


}
