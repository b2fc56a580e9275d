/*
 * Renders a two-team PK contest panel in an audio room and drives its animations. It shows scores,
 * portraits, MVP tags, a countdown, status text, a pulsing overtime icon, sweeping progress
 * flashes and win or draw medals. A host passes a PkModeModel to onPkStateChanged or to the
 * single-purpose methods. bindPkModel copies the model into the views, and positive countdowns go
 * to the activity-scoped AudioPkViewModel, whose countdown LiveData writes the minute and second
 * text back into tvCountdown. Every animator is kept in a field so resetViews and hideMedals can
 * cancel it, and the progress flash keeps restarting itself until resetViews removes its
 * listeners.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.NumberFormatUtil
import com.galleza.lovepiggy.PkTrackUtil
import com.galleza.lovepiggy.ResHelper
import com.galleza.lovepiggy.TypefaceCache
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.dp
import com.galleza.lovepiggy.loadImage
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.model.TeamItem
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog
import com.quavatro.cyvozo.common.plugin.model.UserModel
import kotlinx.android.synthetic.main.layout_audio_pk_panel.view.*

class AudioPkPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    // Scores above this value are shown through NumberFormatUtil and shrink both score texts to
    // 10sp; for example, 10000000 takes that path while 9999999 is printed as plain digits at
    // 12sp.
    private val scoreThreshold = 9999999
    // Extra travel added to the progress background width, so the sweeping flashes move slightly
    // past it.
    private val countdownPadding = 13.dp
    // Kept so click handlers can cast it to FragmentActivity when opening dialogs.
    private var hostContext: Context? = null
    // Both teams are stored by the latest bindPkModel so portrait clicks can read uid, nick and
    // portrait.
    private var redTeam: TeamItem? = null
    private var blueTeam: TeamItem? = null
    private var viewModel: AudioPkViewModel? = null
    // Filled from the view model's description LiveData; the status background opens the rule
    // dialog only while this is non-empty.
    private var ruleText: String? = null

    // ivSmallDrug 的缩放与透明度动画
    private var smallDrugAnimator: ValueAnimator? = null
    // Shared by the fade-in and fade-out, and each call replaces the reference with a new
    // animator.
    private var alphaAnimator: ValueAnimator? = null

    // 奖牌动画
    private var victoryScaleAnimator: ValueAnimator? = null
    private var medalAlphaAnimator: ValueAnimator? = null
    private var victoryRotateAnimator: ValueAnimator? = null

    // Created lazily on the first updateProgressFlash and reused afterwards.
    private var progressFlashAnimator: ValueAnimator? = null

    // Set when overtime opens and cleared when it closes; the overtime icon click does nothing
    // while it is null.
    private var currentPkModel: PkModeModel? = null

    // Inflation must come before setupViews because the synthetic view accessors read the inflated
    // children.
    init {
        hostContext = context
        ViewGroup.inflate(context, R.layout.layout_audio_pk_panel, this)
        setupViews(context)

        // The context must be a FragmentActivity, otherwise the cast in bindViewModel throws
        // ClassCastException.
        bindViewModel(context)
    }

    // The ViewModel is scoped to the activity, so it is shared with anything else using that
    // activity. Its observers follow the activity lifecycle rather than this view's, and the play
    // description is requested each time a panel is created.
    private fun bindViewModel(context: Context) {
        val fragmentActivity = context as FragmentActivity
        viewModel =
            ViewModelProviders.of(fragmentActivity).get(AudioPkViewModel::class.java).apply {
                requestPkPlayDeclare()
            }
        viewModel?.description?.observe(fragmentActivity, Observer {
            this.ruleText = it
        })
        viewModel?.countdown?.observe(fragmentActivity, Observer {
            val countdown = it
            // Seconds are split into minutes and remainder, so 125 becomes 2 and 5 before being
            // formatted with pk_count_down.
            tvCountdown.text = ResHelper.formatString(R.string.pk_count_down, countdown.div(60), countdown.rem(60))
        })
    }

    private fun setupViews(context: Context) {
        val typeface = TypefaceCache.getInstance().getTypeface(context.assets, "Komet_Pro_Heavy_Italic.otf")
        tvLeftScore.typeface = typeface
        tvRightScore.typeface = typeface

        sdvBlueMvpHead.setOnClickListener(this)
        sdvRedMvpHead.setOnClickListener(this)
        ivSmallDrug.setOnClickListener(this)
        ivBgStatusAndTime.setOnClickListener(this)
        bluePkProgressbar.setOnClickListener(this)
        redPkProgressbar.setOnClickListener(this)

        tvRedMvp.visibility = View.GONE
        tvBlueMvp.visibility = View.GONE

        // scoreWidth is the filled width the bar reports. The blue flash is offset from the end
        // edge and the red one from the start edge, mirrored, each pulled back 5.5dp to overlap
        // the tip. A width of zero or less hides the flash, and reassigning layoutParams makes the
        // margin take effect.
        bluePkProgressbar.onProgressChangeListener = { progress, scoreWidth ->
            if (scoreWidth > 0) {
                ivBlueProgressbarFlash.visibility = View.VISIBLE
                val flashLp = ivBlueProgressbarFlash.layoutParams as?
                        ConstraintLayout.LayoutParams
                if (flashLp != null) {
                    flashLp.marginEnd = scoreWidth - 5.5f.dp.toInt()
                    ivBlueProgressbarFlash.layoutParams = flashLp
                }
            } else {
                ivBlueProgressbarFlash.visibility = View.GONE
            }
        }
        redPkProgressbar.onProgressChangeListener = { progress, scoreWidth ->
            if (scoreWidth > 0) {
                ivRedProgressbarFlash.visibility = View.VISIBLE
                val flashLp = ivRedProgressbarFlash.layoutParams as? ConstraintLayout.LayoutParams
                if (flashLp != null) {
                    flashLp.marginStart = scoreWidth - 5.5f.dp.toInt()
                    ivRedProgressbarFlash.layoutParams = flashLp
                }
            } else {
                ivRedProgressbarFlash.visibility = View.GONE
            }
        }

        // Sized once from the text for zero minutes and zero seconds plus 13dp, so the label keeps
        // a fixed width while the countdown ticks.
        tvCountdown.layoutParams.width =
            13.dp + tvCountdown.paint.measureText(ResHelper.formatString(R.string.pk_count_down, 0, 0)).toInt()
    }

    // A null model returns before the animator is touched. Otherwise the model is bound and the
    // countdown restarted, then the sweep is created and started on the first call or restarted on
    // later ones. Over one second both flashes move apart by the background width plus padding; at
    // 0.5 with a 200px background and 39px padding, each is shifted 119.5px.
    fun updateProgressFlash(pkModel: PkModeModel?) {
        pkModel?.let {
            bindPkModel(it)
            updateCountdown(it)
        } ?: return

        if (progressFlashAnimator == null) {
            progressFlashAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000L
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val percent = it.animatedValue as? Float ?: 0f
                    val moveDistance = percent * (ivBgProgressBlue.measuredWidth + countdownPadding)
                    ivLeftProgressFlash.translationX = -moveDistance
                    ivRightProgressFlash.translationX = moveDistance
                }
                start()
            }
        } else {
            progressFlashAnimator?.start()
        }

        // Listeners are cleared and re-added on each call, so repeated calls do not stack several
        // restart listeners.
        progressFlashAnimator?.removeAllListeners()
        progressFlashAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                progressMoveFlashGroup.visibility = View.VISIBLE
            }
        })

        progressFlashAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            // Restarting from the end callback gives a loop of a one-second sweep followed by a
            // three-second hidden pause. Because startDelay stays at 3000ms, later explicit starts
            // also wait three seconds.
            override fun onAnimationEnd(animator: Animator) {
                animator.startDelay = 3000L
                animator.start()
                progressMoveFlashGroup.visibility = View.GONE
            }
        })
    }

    // Refreshes scores, portraits and status without touching the countdown or the flash.
    fun rebindPkModel(pkModel: PkModeModel?) {
        pkModel?.let {
            bindPkModel(it)
        } ?: return
    }

    // Remembers the model for the overtime icon click and starts the icon's fade-in and pulse.
    fun onPkOpen(pkModel: PkModeModel?) {
        currentPkModel = pkModel
        startSmallDrugPulse()
        updateCountdown(pkModel)
    }

    fun onPkClosed(pkModel: PkModeModel?) {
        currentPkModel = null
        fadeOutSmallDrug()
        updateCountdown(pkModel)
    }

    // Restarts the countdown, then takes the overtime-close path, which clears currentPkModel and
    // fades the icon out.
    fun refreshPk(pkModel: PkModeModel?) {
        updateCountdown(pkModel)
        onPkClosed(pkModel)
    }

    fun showWinner(pkModel: PkModeModel?) {
        // A missing model or winner falls back to 0, which selects the draw layout in showMedal.
        val winnerKey = pkModel?.winner ?: 0
        showMedal(winnerKey)
    }

    fun showPunishment(pkModel: PkModeModel?) {
        pkModel?.let {
            // Switches the status holder to the same content id that bindPkModel selects for the
            // Punishment step.
            phPkStatus.setContentId(2131298485)
            ivPkStatus.visibility = View.GONE
            tvPkStatus.text = ResHelper.formatString(R.string.pk_punishment, pkModel.punishment ?: "")
            updateCountdown(pkModel)
        } ?: return
    }

    // Only a positive countdown restarts the view model timer, so zero or negative values leave
    // any running countdown as it is; fractional values are truncated by toInt.
    private fun updateCountdown(pkModel: PkModeModel?) {
        pkModel?.let {
            val countdown = it.countdown.toInt()
            if (countdown > 0) {
                viewModel?.startCountdown(countdown)
            }
        } ?: return
    }

    fun clear() {
        resetViews()
    }

    // state and sub_state are handled independently, and unknown values in either are ignored. For
    // "punishment" the medal is shown before the punishment text. Of the sub-states, only
    // "open_overtime" has an effect here.
    fun onPkStateChanged(pkModel: PkModeModel?) {
        pkModel?.let {
            when (pkModel.state) {
                "start" -> {
                    updateProgressFlash(pkModel)
                    rebindPkModel(pkModel)
                }
                "punishment" -> {
                    updateProgressFlash(pkModel)
                    showWinner(pkModel)
                    showPunishment(pkModel)
                }
                "end" -> {
                    updateProgressFlash(pkModel)
                    showWinner(pkModel)
                }
            }
            when (pkModel.sub_state) {
                "open_overtime" -> onPkOpen(pkModel)
                "close_overtime" -> {
                }
                "countdown" -> {
                }
            }
        } ?: return
    }

    // Returns the panel to its idle look and stops the countdown and every animator it started.
    fun resetViews() {
        hideMedals()
        ivSmallDrug.visibility = View.INVISIBLE
        smallDrugAnimator?.cancel()
        alphaAnimator?.cancel()
        sdvRedMvpHead.hierarchy.setPlaceholderImage(R.drawable.pk_head_placeholder)
        sdvBlueMvpHead.hierarchy.setPlaceholderImage(R.drawable.pk_head_placeholder)
        tvRedMvp.visibility = View.GONE
        tvBlueMvp.visibility = View.GONE
        viewModel?.stopCountdown()
        // Listeners are removed before cancel because cancel also dispatches onAnimationEnd, and
        // that would otherwise restart the sweep.
        progressFlashAnimator?.removeAllListeners()
        progressFlashAnimator?.cancel()
        progressMoveFlashGroup.visibility = View.GONE
    }

    private fun bindPkModel(pkModel: PkModeModel) {
        blueTeam = pkModel.blue
        redTeam = pkModel.red
        // Empty or missing portrait URLs skip loading, so the image from the previous bind stays
        // in place.
        pkModel.blue?.portrait?.takeIf { it.isNotEmpty() }?.let { url ->
            sdvBlueMvpHead.loadImage(url, ImageRequest.CacheChoice.DEFAULT)
        }
        pkModel.red?.portrait?.takeIf { it.isNotEmpty() }?.let { url ->
            sdvRedMvpHead.loadImage(url, ImageRequest.CacheChoice.DEFAULT)
        }
        tvLeftScore.text = if ((pkModel.blue?.score ?: 0) > scoreThreshold) {
            NumberFormatUtil.formatNumber(pkModel.blue?.score?.toLong() ?: 0L)
        } else {
            "${pkModel.blue?.score ?: 0}"
        }
        tvRightScore.text = if ((pkModel.red?.score ?: 0) > scoreThreshold) {
            NumberFormatUtil.formatNumber(pkModel.red?.score?.toLong() ?: 0L)
        } else {
            "${pkModel.red?.score ?: 0}"
        }
        val blueScore = pkModel.blue?.score ?: 0
        val redScore = pkModel.red?.score ?: 0
        // Both texts shrink together when either score passes the threshold, so their sizes stay
        // matched.
        if (blueScore > scoreThreshold || redScore > scoreThreshold) {
            tvLeftScore.textSize = 10f
            tvRightScore.textSize = 10f
        } else {
            tvLeftScore.textSize = 12f
            tvRightScore.textSize = 12f
        }

        // The status holder content depends only on pkStep. In the punishment case the icon is
        // hidden and the text is filled; otherwise the text is hidden.
        val newStatus = if (pkModel.pkStep == RoomPkStep.Punishment) {
            2131298485
        } else {
            2131297332
        }
        phPkStatus.setContentId(newStatus)
        if (newStatus == 2131298485) {
            tvPkStatus.text = ResHelper.formatString(R.string.pk_punishment, pkModel.punishment ?: "")
            ivPkStatus.visibility = View.GONE
        } else {
            tvPkStatus.visibility = View.GONE
        }
        // The raw scores go to the bars, whose change listeners set up above reposition the
        // flashes.
        bluePkProgressbar.setScore(pkModel.blue?.score ?: 0)
        redPkProgressbar.setScore(pkModel.red?.score ?: 0)
        tvRedMvp.visibility = if (pkModel.red?.isMvp == true) View.VISIBLE else View.GONE
        tvBlueMvp.visibility = if (pkModel.blue?.isMvp == true) View.VISIBLE else View.GONE
    }

    // The icon fades in over 500ms. When the alpha reaches exactly 1f, a pulse starts that scales
    // between 1 and 0.8, reversing every 1.5 seconds without end. Any earlier pulse is cancelled
    // first so repeated opens do not stack.
    private fun startSmallDrugPulse() {
        ivSmallDrug.visibility = View.VISIBLE
        smallDrugAnimator?.cancel()
        smallDrugAnimator = ValueAnimator.ofFloat(1f, 0.8f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1500L
            addUpdateListener {
                val value = it.animatedValue as? Float ?: 0f
                ivSmallDrug.scaleX = value
                ivSmallDrug.scaleY = value
            }
        }
        alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            interpolator = LinearInterpolator()
            addUpdateListener {
                ivSmallDrug.alpha = it.animatedValue as? Float ?: 0f
                if (it.animatedValue as? Float == 1f) {
                    smallDrugAnimator?.start()
                }
            }
        }.also {
            it.start()
        }
    }

    // Stops the pulse and fades the icon out over 500ms. At zero alpha it becomes INVISIBLE, which
    // also stops it from receiving clicks.
    private fun fadeOutSmallDrug() {
        smallDrugAnimator?.cancel()
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500L
            interpolator = LinearInterpolator()
            addUpdateListener {
                ivSmallDrug.alpha = it.animatedValue as? Float ?: 0f
                if (it.animatedValue as? Float == 0f) {
                    ivSmallDrug.visibility = View.INVISIBLE
                }
            }
        }.also {
            it.start()
        }
    }

    // Both medals are 38dp and vertically centred on ivBgStatusAndTime. For winner 1, the victory
    // image is constrained to the start of the red portrait and the fail image to the end of the
    // blue portrait. For 0 and 2, the victory image sits after the blue portrait and the fail
    // image before the red one. Any other value hides the medals.
    private fun showMedal(winner: Int) {
        val size = 38.dp
        val blueLp = ConstraintLayout.LayoutParams(size, size).apply {
            topToTop = R.id.ivBgStatusAndTime
            bottomToBottom = R.id.ivBgStatusAndTime
        }
        val redLp = ConstraintLayout.LayoutParams(size, size).apply {
            topToTop = R.id.ivBgStatusAndTime
            bottomToBottom = R.id.ivBgStatusAndTime
        }
        if (winner == 1) {
            blueLp.endToStart = sdvRedMvpHead.id
            blueLp.marginEnd = 2.dp
            redLp.startToEnd = sdvBlueMvpHead.id
            redLp.marginStart = 2.dp
        } else if (winner == 0 || winner == 2) {
            blueLp.startToEnd = sdvBlueMvpHead.id
            blueLp.marginStart = 2.dp
            redLp.endToStart = sdvRedMvpHead.id
            redLp.marginEnd = 2.dp
        } else {
            hideMedals()
            return
        }
        ivPkVictoryMedal.layoutParams = blueLp
        ivPkFailMedal.layoutParams = redLp
        // Both medals fade in together over one second, whichever outcome was chosen.
        medalAlphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000L
            interpolator = LinearInterpolator()
            addUpdateListener {
                ivPkVictoryMedal.alpha = it.animatedValue as? Float ?: 0f
                ivPkFailMedal.alpha = it.animatedValue as? Float ?: 0f
            }
            start()
        }
        // Winners 1 and 2 bounce the victory medal through 0, 1.1, 0.9, 1.05, 0.95 and 1 over two
        // seconds, and spin the flash once every four seconds until hideMedals cancels it. A draw
        // shows the draw image on both medals and no flash.
        if (winner == 1 || winner == 2) {
            ivPkVictoryMedal.setImageResource(R.drawable.pk_victory_medal)
            ivPkFailMedal.setImageResource(R.drawable.pk_fail_medal)
            ivPkVictoryFlash.visibility = View.VISIBLE
            victoryScaleAnimator = ValueAnimator.ofFloat(0f, 1.1f, 0.9f, 1.05f, 0.95f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 2000
                addUpdateListener {
                    ivPkVictoryMedal.scaleX = it.animatedValue as? Float ?: 0f
                    ivPkVictoryMedal.scaleY = it.animatedValue as? Float ?: 0f
                }
                start()
            }
            // The earlier spin is cancelled before it is replaced, so only one rotation runs.
            victoryRotateAnimator?.cancel()
            victoryRotateAnimator = ValueAnimator.ofFloat(0f, 359f).apply {
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 4000L
                interpolator = LinearInterpolator()
                addUpdateListener {
                    ivPkVictoryFlash.rotation = it.animatedValue as? Float ?: 0f
                }
                start()
            }
        } else if (winner == 0) {
            ivPkVictoryMedal.setImageResource(R.drawable.pk_draw_medal)
            ivPkFailMedal.setImageResource(R.drawable.pk_draw_medal)
            ivPkVictoryFlash.visibility = View.GONE
        }
        groupMedal.visibility = View.VISIBLE
    }

    private fun hideMedals() {
        groupMedal.visibility = View.GONE
        ivPkVictoryFlash.visibility = View.GONE
        victoryScaleAnimator?.cancel()
        medalAlphaAnimator?.cancel()
        victoryRotateAnimator?.cancel()
    }

    // The progress bars open the rank dialog with 2 for blue and 1 for red, and track "0" for blue
    // and "1" for red. Tracking runs even when no activity is available.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bluePkProgressbar, R.id.redPkProgressbar -> {
                hostContext?.let { it as? FragmentActivity }?.apply {
                    AudioPkRankDialog(
                        this, RoomManager.ins().roomId,
                        if (v?.id == R.id.bluePkProgressbar) 2 else 1
                    ).show()
                }
                PkTrackUtil.trackRankClick(
                    RoomManager.ins().roomId,
                    if (v?.id == R.id.bluePkProgressbar) {
                        "0"
                    } else {
                        "1"
                    }
                )
            }
            R.id.ivSmallDrug -> {
                hostContext?.let { it as? FragmentActivity }?.apply {
                    val dialog = OvertimeDrugDialog(this)
                    // This return exits onClick, so no dialog is shown unless overtime is open.
                    val pkModel = currentPkModel ?: return
                    dialog.showWith(pkModel)
                }
            }
            R.id.ivBgStatusAndTime -> {
                if (!ruleText.isNullOrEmpty()) {
                    PkExplainDialog(context, ruleText ?: "").show()
                }
            }
            R.id.sdvBlueMvpHead, R.id.sdvRedMvpHead -> {
                val info = if (v?.id == R.id.sdvBlueMvpHead) {
                    blueTeam
                } else {
                    redTeam
                }
                // A missing team or a uid of 0 opens nothing.
                if ((info?.uid ?: 0) == 0) {
                    return
                }
                val userModel = UserModel()
                info?.let { userInfo ->
                    userModel.id = userInfo.uid
                    userModel.nick = userInfo.nick
                    userModel.portrait = userInfo.portrait
                }
                showUserInfo(userModel)
            }
        }
    }

    // The current user's own uid gets MyRoomUserInfoDialog and anyone else gets
    // RoomUserInfoDialog; both get the room's private chat listener.
    private fun showUserInfo(userModel: UserModel) {
        (hostContext as? FragmentActivity)?.let {
            val dialog: RoomUserInfoBaseDialog = if (userModel.id == UserManager.getInstance().getUid()) {
                MyRoomUserInfoDialog(it)
            } else {
                RoomUserInfoDialog(it)
            }
            dialog.setUser(userModel, true, null, "")
            dialog.setActionListener(RoomManager.ins().privateChatListener)
            dialog.show()
        }
    }
}
