/*
 * A ConstraintLayout that lets the user record a voice clip for a skill card, play it back and
 * delete it. The host calls bindSkillAudio, which fills the shared view model with the card, file
 * path and duration and picks the recording or playback layout. startRecording and stopRecording
 * drive a VoiceRecorder and the view model's timer, while the view model's LiveData push back the
 * seconds count, player state and remaining time. The isIdle, isRecording and isPlayerIdle flags
 * decide what each click does. Results reach the host through the bindSkillAudio callback as a
 * file path and a duration in seconds.
 */
package com.quavatro.cyvozo.user.skill.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders

import com.galleza.lovepiggy.AppPermissions
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.AudioEngine
import com.galleza.lovepiggy.VoiceRecorder
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.FileNames
import com.galleza.lovepiggy.FilePaths
import com.galleza.lovepiggy.PermissionGroups
import com.galleza.lovepiggy.PermissionHelper
import com.galleza.lovepiggy.Toaster
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditRecordClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillAudioEditViewModel

class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), LifecycleObserver {

    /**
     * Both paths are computed once, when the companion is first used, so they hold the uid of that
     * moment. defaultVoicePath is a val, so reassigning voiceRootDir later does not change it.
     */
    companion object {
        @JvmField
        var voiceRootDir = FilePaths.baseDir() +
                UserManager.getInstance().uid
        @JvmField
        val defaultVoicePath =
            voiceRootDir + "/" + FileNames.encode(UserManager.getInstance().uid.toString()) + ".voc"
    }

    /**
     * Stays null when the context is not a FragmentActivity. Every use is null-safe, so recording
     * then falls back to defaultVoicePath and no LiveData updates arrive.
     */
    private var viewModel: SkillAudioEditViewModel? = null

    private var skillCard: UserSkillCardModel? = null
    /**
     * Set by bindSkillAudio. It is invoked with ("", 0) on delete and with the path and seconds
     * after a recording that is kept.
     */
    private var voiceCallback: ((String, Int) -> Unit)? = null

    private var recorder: VoiceRecorder? = null
    /**
     * True while no clip is kept and the recording layout is shown; setIdle is the only writer.
     */
    private var isIdle = true
    /**
     * Written only by updateRecordingUi.
     */
    private var isRecording = false
    /**
     * Set true by the -6 branch of updatePlayerState, which shows the playing animation, and false
     * by the -7 branch. So when it is true, a tap on the time label stops playback instead of
     * starting it.
     */
    private var isPlayerIdle: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_skill_audio_edit, this)

        // The record button acts only in the idle layout: the first tap starts recording and the
        // next tap stops it. Placeholder cards report card_id "0".
        findViewById<ImageView>(R.id.ivAudioRecord).setOnClickListener {
            if (isIdle && !isRecording) {
                startRecording()
                skillCard?.also { simpleCard ->
                    Trackers.getInstance().sendTrackData(TrackSkillCardEditRecordClick().apply {
                        type = simpleCard.name
                        card_id = if (simpleCard.isPlaceHolder) "0" else simpleCard.id.toString()
                        click_type = "0"
                    })
                }
            } else if (isIdle && isRecording) {
                stopRecording()
            }
        }

        // The time label is shown only when a clip exists, and a tap toggles playback based on
        // isPlayerIdle.
        findViewById<TextView>(R.id.tvAudioTime).setOnClickListener {
            if (!isIdle && !isPlayerIdle) {
                playAudio()
            } else if (!isIdle && isPlayerIdle) {
                stopAudioPlay()
            }
        }

        // setIdle(true) switches back to the recording layout first. resetAudio then stops
        // playback, deletes the file and tells the host the clip is gone.
        findViewById<ImageView>(R.id.ivAudioDelete).setOnClickListener {
            setIdle(true)
            resetAudio()
            skillCard?.also { simpleCard ->
                Trackers.getInstance().sendTrackData(TrackSkillCardEditRecordClick().apply {
                    type = simpleCard.name
                    card_id = if (simpleCard.isPlaceHolder) "0" else simpleCard.id.toString()
                    click_type = "1"
                })
            }
        }

        // Runs after inflation because the observers look up child views.
        bindViewModel()
    }

    /**
     * The view model is scoped to the activity, so other views in the same activity share its
     * voicePath and duration. The observers follow the activity's lifecycle, not this view's.
     */
    private fun bindViewModel() {
        val activity = context as? FragmentActivity

        if (activity != null) {
            viewModel = ViewModelProviders.of(activity)
                .get(SkillAudioEditViewModel::class.java)

            /**
             * 录制秒数
             */
            viewModel?.tickCount?.observe(activity, Observer { showRecordSeconds(it) })

            /**
             * 试听或播放状态
             */
            viewModel?.countdown?.observe(activity, Observer { showPlayerState(it) })

            /**
             * 播放时间
             */
            viewModel?.remainingSeconds?.observe(activity, Observer { showDuration(it) })
        }

    }

    private fun showDuration(it: Long?) {
        findViewById<TextView>(R.id.tvAudioTime).text =
            ResUtils.format(R.string.audio_time, it)
    }

    private fun showPlayerState(it: Int?) {
        updatePlayerState(it)
    }

    /**
     * The count must be non-null. When it reaches 60, the user sees a toast and recording stops,
     * so 60 seconds is the cap.
     */
    private fun showRecordSeconds(it: Int?) {
        findViewById<TextView>(R.id.tvAudioTimeCount).apply {
            text = ResUtils.format(R.string.audio_record_time, it)
        }

        if (it!! >= 60) {
            Toaster.show(R.string.skill_audio_max_time)
            stopRecording()
        }
    }

    /**
     * Checks run in order: engine support, then permissions, then recording. Without permissions,
     * it either asks for the rationale permissions or opens the app settings, depending on
     * PermissionHelper.isRecordAudioExpired. Nothing is recorded on that tap.
     */
    private fun startRecording() {
        val audioEngine = AudioEngine.instance()
        if (audioEngine.isUnsupported()) {
            Toaster.show(R.string.tip_no_support_record)
            return
        }

        if (!InkePermission.hasPermissions(*AppPermissions.recordPermissions)) {
            if (PermissionHelper.isRecordAudioExpired()) {
                val activity = context as? FragmentActivity
                if (activity != null) {
                    InkePermission.requestPermissions(
                        activity,
                        ResUtils.getString(R.string.apply_for_permission),
                        99,
                        *AppPermissions.rationalePermissions
                    )
                }
            } else {
                val activity = this@AudioRecordView.context as? FragmentActivity
                if (activity != null) {
                    PermissionGroups.openAppSettings(activity)
                }
            }
        } else {
            // The engine volume is set to 0 before the recorder starts.
            AudioEngine.instance().setVolume(0f)
            recorder = VoiceRecorder(viewModel?.voicePath ?: defaultVoicePath).apply { start() }
            viewModel?.startTicking()

            updateRecordingUi(true)
        }
    }

    /**
     * The engine position call runs before the guard, so it happens even when there is nothing to
     * stop.
     */
    private fun stopRecording() {
        val engine = AudioEngine.instance()
        engine.setPosition(engine.position)
        // Returns early when no recorder exists or it reports released, so a second stop, for
        // example the 60-second tick followed by a tap, does nothing more.
        if (recorder == null || recorder?.isReleased() == true) {
            return
        }

        recorder?.stop()
        viewModel?.stopTimer()
        updateRecordingUi(false)

        // Clips under 5 seconds are dropped: a 3-second take shows a toast, its file is deleted,
        // and the view stays in the recording layout.
        if ((recorder?.elapsedSeconds() ?: 0L) < 5) {
            Toaster.show(R.string.skill_audio_record_least_time)
            recorder?.deleteFileDelayed()
            return
        }
        // After 500 ms, a 12-second take stores 12 as voiceDuration, empties the card's voice
        // string, switches to the playback layout and calls back with (voicePath, 12).
        postDelayed({
            viewModel?.voiceDuration = recorder?.elapsedSeconds()
            viewModel?.skillCard?.voice = ""
            setIdle(false)
            voiceCallback?.invoke(viewModel?.voicePath ?: "",
                viewModel?.voiceDuration?.toInt() ?: 0)
        }, 500)
    }

    /**
     * True shows the progress ring and a count reset to 0 with a stop icon. False hides them,
     * restores the card's tip text and shows the start icon.
     */
    private fun updateRecordingUi(isAudioRecord: Boolean) {
        val drawableId: Int = if (isAudioRecord) {
            findViewById<TextView>(R.id.tvTip).apply {
                text = ResUtils.getString(R.string.audio_record_finish)
            }

            findViewById<CircleTimingView>(R.id.circleTimingView).apply {
                visibility = View.VISIBLE
                startTiming()
            }

            findViewById<TextView>(R.id.tvAudioTimeCount).apply {
                visibility = View.VISIBLE
                text = ResUtils.format(R.string.audio_record_time, 0)
            }

            R.drawable.icon_skill_audio_stop
        } else {
            findViewById<TextView>(R.id.tvTip).apply {
                text = viewModel?.skillConfig?.voicePoint ?: ""
            }

            findViewById<CircleTimingView>(R.id.circleTimingView).apply {
                visibility = View.INVISIBLE
                stop()
            }

            findViewById<TextView>(R.id.tvAudioTimeCount).apply {
                visibility = View.INVISIBLE
            }

            R.drawable.icon_skill_audio_start
        }

        findViewById<ImageView>(R.id.ivAudioRecord).setImageResource(drawableId)
        isRecording = isAudioRecord
    }

    private fun setIdle(isIdle: Boolean) {
        this.isIdle = isIdle
        updateIdleUi(isIdle)
    }

    /**
     * The two branches are mirror images: idle shows the recorder controls, and otherwise the
     * playback controls, with the time text refreshed from voiceDuration.
     */
    private fun updateIdleUi(isIdle: Boolean) {
        if (isIdle) {
            findViewById<TextView>(R.id.tvAudioTimeCount).visibility = View.INVISIBLE
            findViewById<CircleTimingView>(R.id.circleTimingView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAudioRecord).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAudioTime).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAudioPlayer).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAudioDelete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvAudioTimeCount).visibility = View.GONE
            findViewById<CircleTimingView>(R.id.circleTimingView).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAudioRecord).visibility = View.GONE
            findViewById<TextView>(R.id.tvTip).visibility = View.GONE
            findViewById<TextView>(R.id.tvAudioTime).text =
                ResUtils.format(R.string.audio_time, viewModel?.voiceDuration ?: 0L)
            findViewById<TextView>(R.id.tvAudioTime).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAudioPlayer).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAudioDelete).visibility = View.VISIBLE
        }
    }

    /**
     * A null card is logged and ignored, and no state changes. The card's file path includes its
     * id, so card 42 records to a file ending in "_42.voc" under voiceRootDir.
     */
    fun bindSkillAudio(skillCard: UserSkillCardModel?,
                       callback: (String, Int) -> Unit) {
        if (skillCard == null) {
            IKLog.e("AudioRecordView.bindSkillAudioData", "UserSkillCardModel is null!")
            return
        }

        this.skillCard = skillCard

        findViewById<TextView>(R.id.tvSkillAudioIcon).visibility =
            if (skillCard.skillCardConfig?.isVoice == true) View.VISIBLE else View.GONE


        viewModel?.skillConfig = skillCard.skillCardConfig

        viewModel?.voicePath = (
            voiceRootDir + "/" + FileNames.encode(UserManager.getInstance()
                .uid.toString()) + "_${skillCard.id}.voc"
        )
        // The view model fields are filled before setIdle because updateIdleUi reads
        // voiceDuration.
        viewModel?.skillCard = skillCard

        viewModel?.voiceDuration = skillCard.voiceTime.toLong()

        // An empty voice string selects the recording layout, and a non-empty one selects
        // playback.
        setIdle(skillCard.voice.isEmpty())
        // The host gets the card's existing voice and time at once, before the callback is stored
        // for later events.
        callback.invoke(skillCard.voice, skillCard.voiceTime)
        voiceCallback = callback

        findViewById<TextView>(R.id.tvTip).text = viewModel?.skillConfig?.voicePoint ?: ""
    }

    /**
     * Detaching during a recording stops the recorder and timer without the 5-second check, the
     * delayed step or the callback, so the host is not told about that take.
     */
    override fun onDetachedFromWindow() {
        if (isRecording) {
            recorder?.stop()
            viewModel?.stopTimer()
            updateRecordingUi(false)
        }
        super.onDetachedFromWindow()
    }

    /**
     * The view model starts playback. The UI then changes only when its countdown LiveData reaches
     * updatePlayerState.
     */
    private fun playAudio() {
        val engine = AudioEngine.instance()
        if (engine.isUnsupported()) {
            Toaster.show(R.string.tip_no_support_play_audio)
            return
        }

        viewModel?.onPrimaryAction()
    }

    /**
     * If this view is added to a lifecycle, pausing stops playback. It acts only while voiceHelper
     * reports playing, and it applies the -7 state directly instead of waiting for LiveData.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    private fun stopAudioPlay() {
        if (viewModel?.voiceHelper?.isPlaying == true) {
            viewModel?.voiceHelper?.stop()
            updatePlayerState(-7)
        }
    }

    /**
     * Only -6 and -7 change the UI. Any other value, null included, leaves it as is.
     */
    private fun updatePlayerState(state: Int?) {

        when (state) {
            -6 -> {
                findViewById<ImageView>(R.id.ivAudioPlayer).setImageResource(R.drawable.icon_bg_audio_play)
                findViewById<ImageView>(R.id.ivAudioDelete).visibility = View.GONE
                FrescoHelper.loadResourceWithAutoPlay(
                    findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer),
                    R.drawable.skill_audio_play, true
                )
                findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer).visibility = VISIBLE
                isPlayerIdle = true
            }

            -7 -> {
                // The animation is stopped only if it exists and is running. The play icon comes
                // back, and the time label is reset to the full duration.
                findViewById<ImageView>(R.id.ivAudioDelete).visibility = View.VISIBLE

                if (findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer).controller?.animatable != null
                    && findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer).controller?.animatable?.isRunning == true
                ) {
                    findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer).controller?.animatable?.stop()
                }

                findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer).visibility = GONE
                findViewById<ImageView>(R.id.ivAudioPlayer).setImageResource(R.drawable.icon_skill_audio_play)
                isPlayerIdle = false

                findViewById<TextView>(R.id.tvAudioTime).text =
                    ResUtils.format(R.string.audio_time, viewModel?.voiceDuration ?: 0L)
            }

        }

    }

    /**
     * Playback is stopped before the file is deleted.
     */
    private fun resetAudio() {
        stopAudioPlay()

        viewModel?.deleteVoiceFile()

        viewModel?.voiceDuration = 0

        voiceCallback?.invoke("", 0)
    }
}
