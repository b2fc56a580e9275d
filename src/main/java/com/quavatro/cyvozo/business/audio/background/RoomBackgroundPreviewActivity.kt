/*
 * Previews a room background given through intent extras and reports the user's choice to the
 * caller, with RESULT_OK and the original intent on confirm or RESULT_CANCELED on back. Type 1 is
 * drawn as a static image and type 2 as an SVGA animation. For an animation, initView first tries
 * SvgaCacheManager.load, and the observer registered there fills the view later when a load for
 * the same url finishes. onDestroy clears the loading queue and removes that observer. start
 * builds the intent and opens the screen with request code 12.
 */
package com.quavatro.cyvozo.business.audio.background

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galleza.common.ui.widget.IkTitleBar
import com.galleza.lovepiggy.AppContextProvider
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.Keep
import com.galleza.lovepiggy.SvgaCacheManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveBackgroundOptClick
import com.quavatro.cyvozo.tracker.Trackers
import com.opensource.svgaplayer.SVGAImageView

@Keep(classes = true, fields = true, methods = true)
class RoomBackgroundPreviewActivity : BaseSwipeBackViewModelActivity<BaseViewModel>() {

    /**
     * Set in initView and used by loadListener to ignore loads of other urls. It stays empty until
     * initView runs.
     */
    private var backgroundUrl = ""

    private val loadListener = object : SvgaCacheManager.DataObserver() {
        override fun onKeyLoaded(url: String) {
            // The cache manager is shared, so callbacks for other urls arrive here too and are
            // skipped.
            if (url != backgroundUrl) {
                return
            }
            val videoItem = SvgaCacheManager.getCached(backgroundUrl)
            val imageView = findViewById<SVGAImageView>(R.id.dynamic_background)
            if (imageView != null && videoItem != null) {
                imageView.setVideoItem(videoItem)
                imageView.asInterface()
            }
        }

        // Logs an error message with the current url and does nothing else, so the animated view
        // stays empty.
        override fun onChanged() {
            IKLog.e("加载动态房间背景失败, url = $backgroundUrl")
        }

    }

    /**
     * Returns null, so no view model class is given to the base activity.
     */
    override fun getViewModelClass(): Class<BaseViewModel>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_background_preview
    }

    override fun initView() {
        super.initView()
        findViewById<IkTitleBar>(R.id.title_bar).setNavListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickGuard.isFastClick(view)) {
                    return
                }
                setResult(RESULT_CANCELED)
                onBackPressed()
            }

        })
        // Without extras the type falls back to 1 (static) and the name to "N/A". When extras
        // exist but a key is missing, getString returns its "" default instead.
        val previewType = intent?.extras?.getInt("extra_bg_type", 1) ?: 1
        val previewName = intent?.extras?.getString("extra_bg_name", "") ?: "N/A"
        backgroundUrl = intent?.extras?.getString("extra_bg_url", "") ?: ""
        val backgroundId = intent?.extras?.getInt("extra_bg_id", 0) ?: 0
        // Only types 1 and 2 change visibility. Any other value leaves both views as the layout
        // defines them and loads nothing.
        if (previewType == 2) {
            findViewById<SVGAImageView>(R.id.dynamic_background).visibility = View.VISIBLE
            findViewById<SafetySimpleDraweeView>(R.id.static_background).visibility = View.GONE

            // An empty url skips the load, so the animated view stays blank.
            if (backgroundUrl.isNotEmpty()) {
                val videoItem = SvgaCacheManager.load(AppContextProvider.appContext(), backgroundUrl)
                // When load returns null nothing is set here. loadListener supplies the item once
                // onKeyLoaded reports this url.
                if (videoItem != null) {
                    val imageView = findViewById<SVGAImageView>(R.id.dynamic_background)
                    imageView.setVideoItem(videoItem)
                    imageView.asInterface()
                }
            }
        } else if (previewType == 1) {
            findViewById<SVGAImageView>(R.id.dynamic_background).visibility = View.GONE
            findViewById<SafetySimpleDraweeView>(R.id.static_background).visibility = View.VISIBLE
            findViewById<SafetySimpleDraweeView>(R.id.static_background).setImageURI(backgroundUrl)
        }
        findViewById<TextView>(R.id.preview_name).text = previewName
        // Sends a tracking event with the background id as a string, for example 0 when the extra
        // was missing, then returns the result.
        findViewById<Button>(R.id.confirm_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickGuard.isFastClick(view)) {
                    return
                }
                Trackers.getInstance().sendTrackData(TrackLiveBackgroundOptClick().apply {
                    background_id = backgroundId.toString()
                })
                // Returning the same intent lets the caller read the url, name, type and id back
                // from its extras.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        SvgaCacheManager.registerObserver(loadListener)
    }

    /**
     * Clearing the queue and unregistering stops cache callbacks from reaching this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        SvgaCacheManager.clearLoadingQueue()
        SvgaCacheManager.unregisterObserver(loadListener)
    }

    companion object {
        /**
         * The result comes back to the caller's onActivityResult under request code 12.
         */
        fun start(activity: Activity, backgroundId: Int, backgroundUrl: String, backgroundName: String, backgroundType: Int) {
            Intent(activity, RoomBackgroundPreviewActivity::class.java).apply {
                putExtra("extra_bg_url", backgroundUrl)
                putExtra("extra_bg_name", backgroundName)
                putExtra("extra_bg_type", backgroundType)
                putExtra("extra_bg_id", backgroundId)
                activity.startActivityForResult(this, 12)
            }
        }

    }

}
