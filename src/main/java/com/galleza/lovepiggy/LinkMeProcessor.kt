/*
 * Handles a LinkedME deep link that arrives with the app. handleIntent stores the link properties
 * from the intent and returns its openUrl, unless it is a recall meant for another user.
 * onMainPageResume later opens that URL for a logged-in user and clears the stored properties.
 * reportLink sends the stored link's fields to the server through ReportRequester.
 * linkPropertiesValue is the state they share, so reportLink has nothing to send once
 * onMainPageResume has cleared it.
 */
package com.galleza.lovepiggy

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.quavatro.cyvozo.linkedme.model.ReportResult
import com.quavatro.cyvozo.linkedme.model.ReportShareParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLinkMeInfoPush
import com.quavatro.cyvozo.tracker.Trackers
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.util.LinkProperties

object ReportRequester {
    fun request(
        shareId: String,
        lmLink: String,
        h5Url: String,
        channel: String,
        feature: String,
        newUser: Boolean,
        type: String
    ): RequestObservable<RspResult<ReportResult>> {
        // newUser is sent as 1 or 0.
        val param = ReportShareParam(shareId, lmLink, h5Url, channel, feature, if (newUser) 1 else 0, type)
        return HttpRequester.request<RspResult<ReportResult>>(param, RspResult(ReportResult::class.java), null, 0.toByte())
    }
}

object LinkMeProcessor {
    // Setting non-empty link properties also sends a tracking event
    var linkPropertiesValue: LinkProperties? = null
        set(value) {
            field = value
            // Clearing the properties to null sends no event; an empty lmLink sends none either.
            if (value != null) {
                val lmLink = value.lmLink
                if (lmLink.isNotEmpty()) {
                    val push = TrackLinkMeInfoPush()
                    push.link = value.lmLink
                    Trackers.getInstance().sendTrackData(push)
                }
            }
        }
    /**
     * Set by reportLink to the link it last reported.
     */
    var currentLink: String = ""
    /**
     * Set true by onMainPageResume once a stored link has been handled, whether or not a page was
     * opened.
     */
    var reported = false
        private set

    fun handleIntent(intent: Intent): String? {
        if (!intent.hasExtra("lmLinkProperties")) {
            return null
        }

        val properties = intent.getParcelableExtra<LinkProperties>("lmLinkProperties")
        if (properties != null) {
            linkPropertiesValue = properties
            val controlParams = properties.controlParams
            // A recall link for another user gives null here, but its properties stay stored, so
            // onMainPageResume skips it the same way.
            if (controlParams != null && controlParams.isNotEmpty()) {
                return if (!shouldSkipRecall(controlParams)) controlParams["openUrl"] else null
            }
            IKLog.d("process LinkedMe but no control params [channel:%s]", properties.channel)
        }
        return null
    }

    fun reportLink() {
        Log.e("LinkedME_LinkPage", "LinkedMeProcessor_report() link =  ${linkPropertiesValue?.lmLink}")
        linkPropertiesValue?.let {

            val controlParams = it.controlParams
            val channel = it.channel
            currentLink = it.lmLink
            val h5Url = it.h5Url

            val isLMNewUser = it.isLMNewUser
            IKLog.d("linkMe Channel = %s，control params = %s，link(深度链接) = %s，是否为新安装 = %s，h5_url = %s",
                    channel,
                    controlParams,
                    currentLink,
                    isLMNewUser,
                    h5Url
            )

            // Missing control params or keys are sent as empty strings.
            val shareId = controlParams?.get("share_id") ?: ""

            val type = controlParams?.get("type") ?: ""

            val feature = controlParams?.get("feature") ?: ""

            ReportRequester.request(shareId, currentLink, h5Url, channel, feature, isLMNewUser, type).subscribe({ result ->
                IKLog.d("report [result:%b]", result != null && result.isSuccess && result.getResult() != null)
            }, { error ->
                IKLog.e("report failed [msg:%s]", Log.getStackTraceString(error))
            })
        }
    }

    fun onMainPageResume(activity: Activity) {
        Log.e("LinkedME_LinkPage", "onMainPageResume()")
        if (linkPropertiesValue == null) {
            // With no stored link, it only calls LinkedME's setImmediate(true) on IODispatcher
            // after 3000 ms and leaves reported unchanged.
            IODispatcher.postDelayed({ LinkedME.getInstance().setImmediate(true) }, 3000L)
            return
        }

        val params: HashMap<String, String>? = linkPropertiesValue?.controlParams
        params?.let {
            val url = it["openUrl"] ?: ""
            //是否是召回
            val skip = shouldSkipRecall(it)
            Log.e("LinkedME_LinkPage", "onMainPageResume()_openUrl: " + url)
            // A logged-out user is never redirected, but the link is still cleared below.
            if (!url.isEmpty() && UserManager.getInstance().isLogin() && !skip) {
                Log.e("LinkedME_LinkPage", "onMainPageResume()_Jump")
                RouterComponent.openLink(activity, url, "linkedme")
            }
        }
        // Cleared after the check so a later resume does not open the same link again.
        linkPropertiesValue = null
        reported = true
    }

    //是否是召回，如果是，召回目标是否为当前用户
    private fun shouldSkipRecall(params: HashMap<String, String>): Boolean {
        val feature: String = params["feature"] ?: ""
        // Only recall links can be skipped. For example, recall_tid "42" with uid 42 is not
        // skipped, but uid 7, or uid 0 when no one is logged in, is skipped.
        if (feature == "recall") {
            val recallTid: String = params["recall_tid"] ?: ""
            Log.e("LinkedME_LinkPage", "onMainPageResume()_feature = " + feature + "   recall_tid = " + recallTid + "  ")
            if (UserManager.getInstance().getUid() != 0 && recallTid == UserManager.getInstance().getUid().toString()) {
                return false
            }
            Log.e("LinkedME_LinkPage", "parseRecallLink()_Skip = true")
            return true
        }
        return false

    }
}
