/*
 * Holds one home-page skin for the process. On first use the object takes its starting skin from
 * the default pickle's GiftWishUploadImageAdapter call with key SKIN_MODEL and starts fetchSkin. A
 * successful response replaces the skin. preloadDrawables then turns the six tab icon URLs from
 * collectSkinUrls into cached drawables, and once all loads finish it sets skinLoaded and notifies
 * every registered SkinCallback. A failed fetch drops a held skin and notifies null. setTabIcon
 * reads drawableCache, so icons appear only after that preload.
 */
package com.quavatro.cyvozo.business.main

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import java.util.concurrent.atomic.AtomicInteger

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.DraweeImageLoader
import com.galleza.lovepiggy.RequestUrlBuilder
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.ApiResponseListener
import com.galleza.lovepiggy.BitmapHelpers
import com.galleza.lovepiggy.ApiRequestSender
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.business.main.model.TabUrls
import com.quavatro.cyvozo.business.main.ui.view.TabButton
import com.quavatro.cyvozo.mechanism.config.Pickles
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object HomeSkinManager {

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/homepage/get_skin", builder = InkeDefaultURLBuilder::class)
    private class SkinParam: ParamEntity() {
        var id: Int = 0
    }

    interface SkinCallback {
        fun onSkinLoaded(skinData: HomeSkinModel.HomeSkinData?)
    }

    private var skinData: HomeSkinModel.HomeSkinData? = null
    private var skinLoaded = false
    private val callbacks = hashSetOf<SkinCallback>()
    /**
     * Keyed by icon URL. Entries are only ever added here, so drawables from earlier skins stay
     * cached.
     */
    private val drawableCache = hashMapOf<String, Drawable>()

    /**
     * Runs on the first access of HomeSkinManager, so the first request goes out without an
     * explicit fetchSkin call.
     */
    init {
        skinData = Pickles.getDefaultPickle().GiftWishUploadImageAdapter("SKIN_MODEL", HomeSkinModel.HomeSkinData::class.java)
        fetchSkin()
    }

    fun fetchSkin() {
        ApiRequestSender.post(
            SkinParam().apply {
                // Sends the id of the skin held now, or 0 when no skin is held.
                id = skinData?.id ?: 0
            },
            JsonModelResponse(HomeSkinModel::class.java),
            object : ApiResponseListener<JsonModelResponse<HomeSkinModel>> {
                override fun onSuccess(result: JsonModelResponse<HomeSkinModel>?) {
                    // When the response carries no skin, the skin held now is kept and is still
                    // preloaded below.
                    if (result?.getModel()?.homeSkinData != null) {
                        Pickles.getDefaultPickle().cancelAll("SKIN_MODEL", result.getModel().homeSkinData!!)
                        skinData = result.getModel().homeSkinData
                    }
                    skinData?.let { preloadDrawables(collectSkinUrls(it)) }
                }
                override fun onFail(errorCode: Int, errorMessage: String?) {
                    // Only a failure while a skin is held clears it and notifies callbacks with
                    // null. With no skin held, the failure changes nothing.
                    if (skinData != null) {
                        Pickles.getDefaultPickle().INotificationSideChannel("SKIN_MODEL")
                        skinData = null
                        callbacks.forEach {
                            it.onSkinLoaded(null)
                        }
                    }
                }
            },
            0.toByte()
        ).subscribeAndIgnore()
    }

    fun createGradientDrawable(
        orientation: GradientDrawable.Orientation,
        colors: List<String>?,
        cornerRadius: Float = DpConverter.dpToPx(16f).toFloat()
    ): GradientDrawable? {
        // Null or empty colors give null. A string Color.parseColor cannot parse, such as
        // "orange-ish", makes it throw IllegalArgumentException.
        if (colors.isNullOrEmpty()) return null
        val gradientColors = colors.map { Color.parseColor(it) }.toIntArray()
        return GradientDrawable(orientation, gradientColors.copyOf()).apply {
            this.cornerRadius = cornerRadius
        }
    }

    /**
     * Defaults to square corners, unlike the 16dp default of createGradientDrawable, and leaves
     * the background unchanged when no drawable is built.
     */
    fun setBackgroundGradient(
        view: View,
        orientation: GradientDrawable.Orientation,
        colors: List<String>?,
        cornerRadius: Float = 0f
    ) {
        createGradientDrawable(orientation, colors, cornerRadius)?.let {
            view.background = it
        }
    }

    fun applyBackground(view: View, drawable: Drawable) {
        view.background = drawable
    }

    fun loadImage(view: SimpleDraweeView, url: String?, targetWidth: Int = -1, targetHeight: Int = -1) {
        url?.takeIf { it.isNotEmpty() }?.let {
            // Both sizes must be 0 or more to resize; the default -1 in either falls back to an
            // unresized load. A null or empty url loads nothing and leaves the view as it was.
            if (targetWidth >= 0 && targetHeight >= 0) {
                DraweeImageLoader.loadResized(view, it, targetWidth, targetHeight, ImageRequest.CacheChoice.SMALL)
            } else {
                DraweeImageLoader.load(view, it, ImageRequest.CacheChoice.SMALL)
            }
        }
    }

    fun setTabIcon(tabButton: TabButton, urls: TabUrls?) {
        if (urls == null) return
        val stateDrawable = StateListDrawable().apply {
            // A URL not yet preloaded, or one whose bitmap was invalid, has no cache entry, so
            // that state gets a null drawable.
            addState(intArrayOf(android.R.attr.state_selected), drawableCache[urls.click])
            addState(intArrayOf(-android.R.attr.state_selected), drawableCache[urls.not_click])
        }
        tabButton.setTabBarIcon(stateDrawable)
    }

    fun addCallback(callback: SkinCallback) {
        callbacks.add(callback)
        // A late subscriber gets the current skin at once if preloading has finished. Otherwise it
        // waits for preloadDrawables to notify it.
        if (skinData != null && skinLoaded) callback.onSkinLoaded(skinData)
    }

    fun removeCallback(callback: SkinCallback) {
        callbacks.remove(callback)
    }

    /**
     * Callbacks fire once every non-empty URL of this list has finished loading, whether its
     * bitmap was cached or rejected. Empty URLs are skipped, and duplicate URLs share one key.
     */
    fun preloadDrawables(urls: List<String>) {
        // Example: six URLs with two empty ones start the count at 4, and the fourth finished load
        // fires the callbacks. With a count of 0, the callbacks fire here and no loads start.
        val remaining = AtomicInteger(urls.count { it.isNotEmpty() })
        if (remaining.get() == 0) {
            skinLoaded = true
            callbacks.forEach { it.onSkinLoaded(skinData) }
        }
        urls.forEach { imageUrl ->
            if (imageUrl.isEmpty()) return@forEach
            BitmapHelpers.loadBitmap(imageUrl, object : BitmapHelpers.BitmapLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
                    if (BitmapHelpers.isBitmapValid(bitmap)) {
                        // Stored under the requested imageUrl, not the url handed back.
                        drawableCache[imageUrl] = BitmapDrawable(ApplicationContextHolder.getResources(), bitmap)
                    }
                    // 所有图标都已缓存时通知回调
                    if (remaining.decrementAndGet() == 0) {
                        skinLoaded = true
                        callbacks.forEach { it.onSkinLoaded(skinData) }
                    }
                }
            })
        }
    }

    fun collectSkinUrls(skin: HomeSkinModel.HomeSkinData): List<String> {
        // A missing tab or link becomes an empty string, which preloadDrawables skips. The list
        // pairs click with not_click for message, homepage and myself, in that order.
        val messageClick = skin.message?.click ?: ""
        val messageNotClick = skin.message?.not_click ?: ""
        val homepageClick = skin.homepage?.click ?: ""
        val homepageNotClick = skin.homepage?.not_click ?: ""
        val myselfClick = skin.myself?.click ?: ""
        val myselfNotClick = skin.myself?.not_click ?: ""
        return listOf(
            messageClick, messageNotClick,
            homepageClick, homepageNotClick,
            myselfClick, myselfNotClick
        )
    }
}
