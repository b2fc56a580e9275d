/*
 * Plays the stages of a room PK as layered SVGA animations: a ready banner, then VS with a big
 * light that hands off to a small light, a countdown, and finally a victory animation with the
 * winner's portrait and nick. Every animation file is parsed once during construction. Each load
 * callback sets the drawable and replays its stage if the shared step field still names that
 * stage, so calls made before loading finished are not lost. Callers drive it in order showReady,
 * start, showCountdown, showEnd. reset stops playback and pending tasks; release, run on detach,
 * also drops the parsed victory entities.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.galleza.lovepiggy.DensityUtil
import com.galleza.lovepiggy.GlobalContext
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ScreenUtil
import com.galleza.lovepiggy.SVGACallback
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Audio PK动画视图
 */
class AudioPkAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Asset paths handed to SVGAParser; the victory paths are also the keys loadVictoryAnim
     * matches to decide which entity field to fill.
     */
    private val READY_ANIM = "pk/pk_mode_ready.svga"
    private val VS_ANIM = "pk/pk_mode_vs.svga"
    private val BIG_LIGHT = "pk/pk_mode_light_big.svga"
    private val SMALL_LIGHT = "pk/pk_mode_light_small.svga"
    private val PUBLISH = "pk/pk_mode_publish.svga"
    private val VICTORY1 = "pk/pk_mode_victory_red.svga"
    private val VICTORY2 = "pk/pk_mode_victory_blue.svga"
    private val VICTORY3 = "pk/pk_mode_victory_no.svga"

    /**
     * Parsed victory animations for winner 1, winner 2 and every other winner value; set only by
     * load callbacks, cleared by release, and wrapped in a new SVGADrawable by bindVictory.
     */
    private var config1: SVGAVideoEntity? = null
    private var config2: SVGAVideoEntity? = null
    private var configOther: SVGAVideoEntity? = null

    /**
     * Stage most recently requested but not yet played. The show methods set it to null once they
     * have a drawable to play, so a later load callback does not replay that stage.
     */
    private var step: RoomPkStep? = null

    /**
     * Main-looper handler for the delayed victory steps in showEnd; reset and release remove
     * everything posted to it by passing a null token.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null

    init {
        // Inflation must come first, because the sizing and loading steps look up child views by
        // id.
        inflate(context, R.layout.layout_audio_pk_anim, this)
        setupSizes()
        loadAnimations()
    }

    private fun setupSizes() {
        val anim = findViewById<SVGAImageView>(R.id.pkReadyAnimView)
        anim?.layoutParams?.also {
            it.width = ScreenUtil.getScreenWidth(context)
            // Keeps the ready banner at a 75:46 aspect ratio across the full width; for example a
            // 1080px screen gives 46 * 1080 / 75 = 662.4, truncated to 662px.
            it.height = (46 * it.width / 75F).toInt()
        }

        val screenWidth = ScreenUtil.getScreenWidth(context)
        // sizes are laid out for a 280dp wide screen and scaled to the real width
        val scale = screenWidth * 1F / DensityUtil.dpToPx(280f)
        // With a 1080px screen and dpToPx(280f) = 840, scale is about 1.286, so the 150dp victory
        // height becomes 578px and the 80dp portrait 308px.
        val victoryHeight = (DensityUtil.dpToPx(150f) * scale).toInt()
        val portraitSize = (DensityUtil.dpToPx(80f) * scale).toInt()
        val nickWidth = (DensityUtil.dpToPx(50f) * scale).toInt()
        val nickHeight = (DensityUtil.dpToPx(14f) * scale).toInt()

        findViewById<SVGAImageView>(R.id.pkVictoryAnim)?.layoutParams?.also {
            it.width = screenWidth
            it.height = victoryHeight
        }

        (findViewById<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.layoutParams as LayoutParams?)?.also {
            it.width = portraitSize
            it.height = portraitSize
            it.bottomMargin = (DensityUtil.dpToPx(30f) * scale).toInt()
        }

        findViewById<TextView>(R.id.userVictoryNick)?.layoutParams?.also {
            it.width = nickWidth
            it.height = nickHeight
        }
    }

    private fun loadAnimations() {
        val parser = SVGAParser(GlobalContext.getAppContext())

        // The four stage views get their drawable in the load callback; the victory entities are
        // only stored, because bindVictory picks one per result.
        loadAnim(findViewById(R.id.pkReadyAnimView), parser, READY_ANIM)
        loadAnim(findViewById(R.id.pkVsAnimView), parser, VS_ANIM)
        loadAnim(findViewById(R.id.pkBigLightAnimView), parser, BIG_LIGHT)
        loadAnim(findViewById(R.id.pkSmallLightAnimView), parser, SMALL_LIGHT)
        loadVictoryAnim(parser, VICTORY1)
        loadVictoryAnim(parser, VICTORY2)
        loadVictoryAnim(parser, VICTORY3)
    }

    private fun loadVictoryAnim(parser: SVGAParser, path: String) {
        try {
            // Any exception thrown while starting the parse is printed and swallowed, leaving the
            // matching entity field null.
            parser.INotificationSideChannel(path, object : SVGAParser.cancel {
                override fun GiftWishUploadImageAdapter(videoItem: SVGAVideoEntity) {
                    // A path matching none of the three victory keys is ignored.
                    when (path) {
                        VICTORY1 -> {
                            config1 = videoItem
                        }

                        VICTORY2 -> {
                            config2 = videoItem
                        }

                        VICTORY3 -> {
                            configOther = videoItem
                        }
                    }
                }

                override fun INotificationSideChannel() {

                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun loadAnim(target: SVGAImageView?, parser: SVGAParser, path: String) {
        try {
            parser.INotificationSideChannel(path, object : SVGAParser.cancel {
                override fun GiftWishUploadImageAdapter(videoItem: SVGAVideoEntity) {
                    // The drawable is set before the step check, because the show methods require
                    // a non-null drawable before they play anything.
                    target?.setImageDrawable(SVGADrawable(videoItem))
                    // play what was requested before the animation finished loading
                    when (path) {
                        READY_ANIM -> if (step === RoomPkStep.Ready) {
                            showReadyAnim()
                        }

                        BIG_LIGHT -> if (step === RoomPkStep.Start) {
                            showBigLight()
                        }

                        VS_ANIM -> if (step === RoomPkStep.Start) {
                            findViewById<SVGAImageView>(R.id.pkVsAnimView)?.asInterface()
                        }

                        PUBLISH -> if (step === RoomPkStep.End) {
                            showVictoryAnim()
                        }
                    }
                }

                override fun INotificationSideChannel() {

                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * If the ready file is still loading, showReadyAnim does nothing here, and the load callback
     * plays the banner as long as step still reads Ready.
     */
    fun showReady() {
        step = RoomPkStep.Ready
        showReadyAnim()
    }

    fun start() {
        step = RoomPkStep.Start
        // The ready banner and VS view are handled before the big light. If the big light's
        // drawable is missing, showBigLight leaves step as Start so the BIG_LIGHT load callback
        // can play it later.
        findViewById<SVGAImageView>(R.id.pkReadyAnimView)?.asBinder()
        findViewById<SVGAImageView>(R.id.pkVsAnimView)?.asInterface()
        showBigLight()
    }

    fun showCountdown() {
        step = RoomPkStep.Countdown
        // VS and small light are hidden while the countdown runs. They are shown again only from
        // onCountDownEnd.
        findViewById<SVGAImageView>(R.id.pkVsAnimView)?.visibility = View.GONE
        findViewById<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.GONE
        // The listener is replaced on every call, so only the latest countdown's end brings back
        // the VS and small light.
        findViewById<PkCountDownView>(R.id.pkCountdownView)?.startCountDown()
        findViewById<PkCountDownView>(R.id.pkCountdownView)?.mListener = object :
            PkCountDownView.OnCountDownListener {
            override fun onCountDownEnd() {
                findViewById<SVGAImageView>(R.id.pkVsAnimView)?.visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.VISIBLE
            }
        }
    }

    fun showEnd(winnerInfo: PkModeModel?) {
        // A null winnerInfo skips binding and leaves the previously bound victory drawable,
        // portrait and nick in place; a null winner counts as 0.
        winnerInfo?.also {
            bindVictory(
                it.winner ?: 0,
                it.mvp?.portrait,
                it.mvp?.nick
            )
        }
        step = RoomPkStep.End
        findViewById<PkCountDownView>(R.id.pkCountdownView)?.cancelCountDown()
        // The victory animation starts at once. The portrait and nick fade in from 500ms over
        // 360ms and fade out from 3500ms over 360ms, unless the animation's finish callback hides
        // the group earlier.
        showVictoryAnim()
        handler.postDelayed({ showVictoryGroup() }, 500)
        handler.postDelayed({ fadeOut() }, 3500)
    }

    private fun showReadyAnim() {
        findViewById<SVGAImageView>(R.id.pkReadyAnimView)?.also {
            // Without a drawable the view stays hidden and step is kept, so the load callback can
            // play it later.
            if (it.drawable != null) {
                it.visibility = View.VISIBLE
                it.asInterface()
                step = null
            }
        }
    }

    private fun showBigLight() {
        findViewById<SVGAImageView>(R.id.pkBigLightAnimView)?.also { view ->
            if (view.drawable != null) {
                view.visibility = View.VISIBLE
                // The big light runs two loops, and its finish callback then hands off to the
                // small light.
                view.setLoops(2)
                view.asInterface()
                step = null
                view.setCallback(object : SVGACallback() {
                    override fun onFinished() {
                        super.onFinished()
                        view.asBinder()
                        showSmallLight()
                    }
                })
            }
        }
    }

    private fun showSmallLight() {
        findViewById<SVGAImageView>(R.id.pkSmallLightAnimView)?.visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.pkSmallLightAnimView)?.asInterface()
    }

    private fun showVictoryAnim() {
        findViewById<SVGAImageView>(R.id.pkVictoryAnim)?.also { view ->
            if (view.drawable != null) {
                view.visibility = View.VISIBLE
                view.asInterface()
                step = null
                view.setCallback(object : SVGACallback() {
                    override fun onFinished() {
                        super.onFinished()
                        view.asBinder()
                        // Hiding the group here ends the portrait and nick display when the
                        // animation finishes, whether or not the fade-out has run.
                        findViewById<Group>(R.id.pkVictoryGroup)?.visibility = View.GONE
                    }
                })
            }
        }
    }

    /**
     * Example: winner 2 wraps config2 and loads the mvp portrait from url at 67dp square, while
     * winner 0 uses configOther and the fixed tie icon. A value such as 3 also uses configOther
     * but still loads the portrait from url.
     */
    private fun bindVictory(winner: Int, url: String?, nick: String?) {
        // 1 = red side, 2 = blue side, anything else = tie
        findViewById<SVGAImageView>(R.id.pkVictoryAnim)?.also {
            it.setImageDrawable(when (winner) {
                1 -> config1?.let { SVGADrawable(it) }
                2 -> config2?.let { SVGADrawable(it) }
                else -> configOther?.let { SVGADrawable(it) }
            })
        }
        if (winner == 0) {
            findViewById<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.setImageResource(R.drawable.icon_pk_victory_tie)
        } else {
            ImageLoader.loadResizedImage(
                url,
                findViewById<SafetySimpleDraweeView>(R.id.userVictoryPortrait),
                R.drawable.default_head_small,
                DensityUtil.dpToPx(67f),
                DensityUtil.dpToPx(67f)
            )
        }
        findViewById<TextView>(R.id.userVictoryNick)?.text = nick
    }

    private fun showVictoryGroup() {
        findViewById<Group>(R.id.pkVictoryGroup)?.visibility = View.VISIBLE
        // Each call overwrites fadeInAnimator, so reset and release cancel only the most recent
        // one.
        fadeInAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 360
            addUpdateListener {
                // A missing or non-Float animated value falls back to 0, which renders the
                // portrait and nick fully transparent.
                val progress = it?.animatedValue as Float? ?: 0F
                findViewById<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.alpha = progress
                findViewById<TextView>(R.id.userVictoryNick)?.alpha = progress
            }
            start()
        }
    }

    private fun fadeOut() {
        fadeOutAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
            duration = 360
            addUpdateListener {
                val progress = it?.animatedValue as Float? ?: 0F
                findViewById<SafetySimpleDraweeView>(R.id.userVictoryPortrait)?.alpha = progress
                findViewById<TextView>(R.id.userVictoryNick)?.alpha = progress
            }
            start()
        }
    }

    /**
     * Stops pending tasks, the fades and the countdown, but keeps the parsed entities so the
     * sequence can run again.
     */
    fun reset() {
        handler.removeCallbacksAndMessages(null)
        cancelAnimator(fadeInAnimator)
        cancelAnimator(fadeOutAnimator)
        findViewById<PkCountDownView>(R.id.pkCountdownView)?.cancelCountDown()
        findViewById<SVGAImageView>(R.id.pkReadyAnimView)?.asBinder()
        findViewById<SVGAImageView>(R.id.pkVsAnimView)?.asBinder()
        findViewById<SVGAImageView>(R.id.pkBigLightAnimView)?.asBinder()
        findViewById<SVGAImageView>(R.id.pkSmallLightAnimView)?.asBinder()
        findViewById<SVGAImageView>(R.id.pkVictoryAnim)?.asBinder()
    }

    private fun cancelAnimator(animator: ValueAnimator?) {
        animator?.also {
            it.cancel()
            // Removing the listeners after cancel means this animator no longer writes to the
            // portrait and nick alpha.
            it.removeAllUpdateListeners()
        }
    }

    private fun stopView(view: SVGAImageView?) {
        view?.also {
            it.asBinder()
            it.INotificationSideChannel()
        }
    }

    /**
     * Does the same cleanup as reset, then calls INotificationSideChannel on each view and clears
     * the victory entities. Loading runs only in init, so after release bindVictory finds only
     * null entities.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        cancelAnimator(fadeInAnimator)
        cancelAnimator(fadeOutAnimator)
        stopView(findViewById(R.id.pkReadyAnimView))
        stopView(findViewById(R.id.pkVsAnimView))
        stopView(findViewById(R.id.pkBigLightAnimView))
        stopView(findViewById(R.id.pkSmallLightAnimView))
        stopView(findViewById(R.id.pkVictoryAnim))
        config1 = null
        config2 = null
        configOther = null
    }

    /**
     * Detaching runs release, so a view that is attached again has no victory entities left for
     * bindVictory.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
