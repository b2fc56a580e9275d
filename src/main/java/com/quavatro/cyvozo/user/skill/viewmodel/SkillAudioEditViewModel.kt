/*
 * Runs the voice-clip editing screen: it plays either the card's stored voice or a locally
 * recorded file through the shared DrawableUtils instance and turns that instance's state updates
 * into LiveData. The observer is attached with observeForever in init and removed in onCleared, so
 * it lasts as long as the ViewModel rather than any view. Player states feed remainingSeconds and
 * countdown. A separate Timer increments tickCount once a second between startTicking and
 * stopTimer.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.DrawableUtils
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Timer
import java.util.TimerTask

class SkillAudioEditViewModel : ViewModel() {
    var voicePath: String? = null
    var voiceDuration: Long? = null
    /**
     * Set by uploadVoice and read when state 2 arrives, so it holds the flag of the latest play
     * call.
     */
    private var isForced = false

    var skillCard: UserSkillCardModel? = null
    var skillConfig: SkillCardConfigModel.Data? = null

    private var tickTask: TickTask? = null
    private var timer: Timer? = null
    private val mmkv = MMKV.defaultMMKV()

    val remainingSeconds = MutableLiveData<Long?>()
    val countdown = MutableLiveData<Int>()
    val tickCount = MutableLiveData<Int>()
    val voiceHelper: DrawableUtils? = DrawableUtils.getInstance()

    /**
     * Kept in a field so the same instance can be passed to removeObserver in onCleared.
     */
    private val observer = Observer<DrawableUtils.PlayerState> {
        onStateChanged(it)
    }

    init {
        voiceHelper?.stateLiveData?.observeForever(observer)
    }

    private fun onStateChanged(state: DrawableUtils.PlayerState?) {
        when (state?.state) {
            2 -> {
                if (isForced) {
                    countdown.value = -6
                }
                // Milliseconds are divided by 1000 and truncated, so 4500 becomes 4. The result is
                // null if voiceHelper or its duration is null.
                voiceDuration = voiceHelper?.duration?.toLong()?.div(1000)
                remainingSeconds.value = voiceDuration
            }
            3 -> {
                // For example, a duration of 10000 and a position of 3500 give 6500 / 1000 = 6
                // whole seconds left.
                remainingSeconds.value = ((state!!.duration - state.position) / 1000).toLong()
            }
            5 -> {
                countdown.value = -7
            }
        }
    }

    fun uploadVoice(isForced: Boolean) {
        this.isForced = isForced

        // The card's stored voice wins. voicePath is used only when the card has none, and an
        // empty string is passed if both are missing.
        if (skillCard?.voice.isNullOrEmpty()) {
            voiceHelper?.play(voicePath ?: "", isForced)
        } else {
            voiceHelper?.play(skillCard?.voice ?: "", isForced)
        }
    }

    fun onPrimaryAction() {
        // A playing clip is stopped and countdown is set to -7, the same value state 5 sets.
        // Otherwise playback starts with isForced true.
        if (voiceHelper?.isPlaying == true) {
            // Stop playback
            voiceHelper?.stop()
            countdown.value = -7
        } else {
            // Start playback
            uploadVoice(true)
        }
    }

    /**
     * 开始计时
     */
    fun startTicking() {
        if (timer == null) {
            timer = Timer()
        }

        // Resetting first means the first tick, one second after scheduling, posts 1.
        tickCount.value = 0

        val task = TickTask()
        tickTask = task
        timer?.schedule(task, 1000, 1000)
    }

    /**
     * 停止定时
     */
    fun stopTimer() {
        tickTask?.cancel()
        tickTask = null
        timer?.cancel()
        timer?.purge()
        // Nulled because a cancelled Timer cannot schedule again, so the next startTicking creates
        // a fresh one.
        timer = null
    }

    /**
     * 删除录制的语音文件
     */
    fun deleteVoiceFile() {
        // Does nothing when voicePath is null or the file is absent. The result of delete is
        // ignored.
        if (voiceFileExists()) {
            voicePath?.let {
                File(it).delete()
            }
        }
    }

    private fun voiceFileExists(): Boolean {
        return voicePath?.let {
            File(it).exists()
        } ?: false
    }

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer?.purge()
        timer = null

        voiceHelper?.stop()
        // Detaching stops the shared instance from calling into this cleared ViewModel.
        voiceHelper?.stateLiveData?.removeObserver(observer)
    }

    private inner class TickTask : TimerTask() {
        override fun run() {
            // Runs on the Timer's own thread, hence postValue instead of setting value.
            tickCount.postValue((tickCount.value ?: 0) + 1)
        }
    }

    companion object
}
