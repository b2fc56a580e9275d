package com.galleza.lovepiggy

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import com.quavatro.cyvozo.linkedme.model.ReportResult
import com.quavatro.cyvozo.linkedme.model.ReportShareParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLinkMeInfoPush
import com.quavatro.cyvozo.tracker.Trackers
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.util.LinkProperties
import java.lang.ref.ReferenceQueue

/**
 * The constructor is private, so instances come only from create().
 */
class BorderLineDrawable private constructor() : Drawable() {
    private val paint = Paint().apply { color = Color.BLACK }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        val rect = bounds
        val top = rect.top.toFloat()
        val left = rect.left.toFloat()
        val right = rect.right.toFloat()
        val bottom = rect.bottom.toFloat()

        // Only the top and bottom edges are stroked. The left and right sides are never drawn.
        canvas.drawLine(left, bottom, right, bottom, paint)
        canvas.drawLine(left, top, right, top, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun onStateChange(state: IntArray?): Boolean {
        return super.onStateChange(state)
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
    }

    override fun getPadding(padding: Rect): Boolean {
        return true
    }

    companion object {

        @JvmStatic
        fun create(): Drawable {
            return BorderLineDrawable()
        }
    }
}

object LeakTracker {
    private val tracked = HashSet<String>()
    private val queue = ReferenceQueue<Any>()

    /**
     * A null target is ignored.
     */
    fun track(target: Any?) {
        if (target == null) {
            return
        }
        // The default name is the class name plus the identity hash in decimal, e.g.
        // "java.lang.Object@12345".
        track(target, "${target.javaClass.name}@${System.identityHashCode(target)}")
    }

    fun track(target: Any?, name: String?) {

    }
}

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
        // The new-user flag is sent as 1 or 0.
        val param = ReportShareParam(shareId, lmLink, h5Url, channel, feature, if (newUser) 1 else 0, type)
        return HttpRequester.request<RspResult<ReportResult>>(param, RspResult(ReportResult::class.java), null, 0.toByte())
    }
}

object LinkMeProcessor {
    // Setting non-empty link properties also sends a tracking event
    var linkPropertiesValue: LinkProperties? = null
        set(value) {
            field = value
            if (value != null) {
                val lmLink = value.lmLink
                if (lmLink.isNotEmpty()) {
                    val push = TrackLinkMeInfoPush()
                    push.link = value.lmLink
                    Trackers.getInstance().sendTrackData(push)
                }
            }
        }
    var currentLink: String = ""
    var reported = false
        private set

    fun handleIntent(intent: Intent): String? {
        if (!intent.hasExtra("lmLinkProperties")) {
            return null
        }

        val properties = intent.getParcelableExtra<LinkProperties>("lmLinkProperties")
        if (properties != null) {
            // Properties are stored even when they carry no control params. Through the setter,
            // this also sends the tracking event when lmLink is non-empty.
            linkPropertiesValue = properties
            val controlParams = properties.controlParams
            if (controlParams != null && controlParams.isNotEmpty()) {
                // A recall link for a different user returns null, but its properties stay stored.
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
            // currentLink is overwritten each time a report is made. Missing control params are
            // sent as empty strings.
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
            // With no pending link, this schedules setImmediate(true) after 3000 ms and returns
            // without marking anything reported.
            IODispatcher.postDelayed({ LinkedME.getInstance().setImmediate(true) }, 3000L)
            return
        }

        val params: HashMap<String, String>? = linkPropertiesValue?.controlParams
        params?.let {
            val url = it["openUrl"] ?: ""
            //是否是召回
            val skip = shouldSkipRecall(it)
            Log.e("LinkedME_LinkPage", "onMainPageResume()_openUrl: " + url)
            // The jump needs all three: a non-empty openUrl, a logged-in user, and a recall that
            // is not skipped.
            if (!url.isEmpty() && UserManager.getInstance().isLogin() && !skip) {
                Log.e("LinkedME_LinkPage", "onMainPageResume()_Jump")
                UrlRouter.handleUrl(activity, url, "linkedme")
            }
        }
        // The pending link is cleared after one resume, so later resumes never jump again.
        // reported becomes true whether or not a jump happened.
        linkPropertiesValue = null
        reported = true
    }

    //是否是召回，如果是，召回目标是否为当前用户
    private fun shouldSkipRecall(params: HashMap<String, String>): Boolean {
        val feature: String = params["feature"] ?: ""
        // Only "recall" links can be skipped. They are kept only when the current uid is non-zero
        // and equals recall_tid, so a uid of 0 always skips.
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

open class RequestConfig {
    @JvmField var url: String? = null
    @JvmField var timeoutMs = 30_000
    @JvmField var retryCount = 1
    @JvmField var useBinder = true
    @JvmField var notifyEnabled = true
    @JvmField var cacheEnabled = false
    @JvmField var connectTimeoutMs = 8000
}

interface TextCallback {
    fun onResult(text: String?)
}
