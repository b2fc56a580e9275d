/*
 * Sharing parameters and share behaviour for a moments share class, plus a service factory and an
 * item click listener contract. ShareParams holds primary and secondary text and a URL whose host
 * is rewritten each time it is read. WebShareParams adds an optional image. WeixinMomentShare
 * reads these values either to hand the share to its superclass or to build a webpage share with a
 * thumbnail. ImageShareParams reads its image and URL from a held ImageShareContent.
 */
package com.galleza.lovepiggy

import android.app.Activity
import android.view.View
import com.galleza.common.network.domain.DomainManager
import com.quavatro.cyvozo.base.share.core.ShareException
import com.quavatro.cyvozo.base.share.core.ShareTarget
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder

object ApiServices {
    /**
     * Every service instance is built through the single ApiClient.instance, using whatever
     * client() returns.
     */
    fun <T> create(service: Class<T>): T {
        return ApiClient.instance.client().create(service)
    }
}

open class ImageShareContent {
    private var url: String? = null
    private var shareImage: ShareImage? = null

    fun shareImage(): ShareImage? = shareImage
    fun url(): String? = url
}

open class WeixinMomentShare(activity: Activity, callback: ShareCallback) : WeixinShare(activity, callback) {
    @Throws(ShareException::class)
    override fun shareLink(listener: WebShareParams) {
        val image = listener.shareImage
        // A non-thumbnail image goes to the superclass link share. A null image or a thumbnail
        // falls through to a webpage share whose thumb is that same image, which may be null.
        if (image != null && !image.isThumb()) {
            super.shareLink(listener)
        } else {
            // Uses resolvedUrl rather than the raw URL, so the host swap in ShareParams also
            // applies to the shared webpage.
            WebpageShareParams(listener.primary(), listener.secondary(), listener.resolvedUrl()).apply {
                setThumb(listener.shareImage)
                shareWebpage(this)
            }
        }
    }

    override fun getShareTarget(): ShareTarget {
        return ShareTarget.WEIXIN_MONMENT
    }

    override fun getScene(): Int = 1
}

open class DefaultShareParams : ShareParams()

open class WebShareParams : ShareParams {
    constructor() : super()
    constructor(primary: String?, secondary: String?, url: String?) : super(primary, secondary, url)

    var shareImage: ShareImage? = null
    /**
     * Returns null when no image is set.
     */
    fun imageUrl(): String? = shareImage?.getImageUrl()
}

abstract class ShareParams {
    constructor() {

    }

    constructor(primary: String?, secondary: String?, url: String?) {
        this.primary = primary
        this.secondary = secondary
        this.url = url
    }

    private val params: MutableMap<String, Any> = HashMap()
    private var primary: String? = null
    private var secondary: String? = null
    private var url: String? = null

    fun secondary(): String? = secondary
    fun primary(): String? = primary
    /**
     * Worked out again on every call, so a change in domain availability between two calls can
     * give different results for the same stored URL.
     */
    fun resolvedUrl(): String? = resolveDomain(url)

    // Swaps the default H5 host for the configured one when the domain service is available
    private fun resolveDomain(url: String?) =
        when {
            DomainManager.getInstance().domainAvailable() && url != null && url.contains("https://h5.app.example") -> {
                url.replace("https://h5.app.example", DomainConfig.getDomain("H5"))
            }
            else -> url
        }
}

open class ImageShareParams : ShareParams() {
    private var listener: ImageShareContent? = null

    /**
     * Both getters read from the held content object and return null while none is held.
     */
    fun shareImage(): ShareImage? {
        return listener?.shareImage()
    }

    fun imageUrl(): String? {
        return listener?.url()
    }
}

interface ItemViewClickListener {
    fun onItemClick(view: View, holder: BaseRecycleViewHolder<*>, position: Int)
}
