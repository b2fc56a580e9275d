/*
 * Runs a seconds countdown and posts recommend-room actions. startCountdown builds a
 * CountDownTimer from the current countdown value. Each tick publishes the whole seconds
 * remaining, and finishing sets finished to true. stopCountdown and onCleared cancel the timer,
 * and onCleared also disposes pending action requests.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.DisposableBag
import com.galleza.lovepiggy.RecommendRoomRequests

class RecommendRoomViewModel : ViewModel() {

    private var countDownTimer: CountDownTimer? = null

    private val disposables = DisposableBag()

    private val countdownData = MutableLiveData<Int>()

    val countdown: LiveData<Int> = countdownData

    private val finishedData = MutableLiveData<Boolean>()

    val finished: LiveData<Boolean> = finishedData

    init {
        // Starts at 10 seconds. startCountdown resumes from whatever countdown holds, so a stopped
        // timer restarts from its last published second.
        countdownData.value = 10
    }

    fun startCountdown() {
        // Cancelling the old timer first keeps only one timer ticking when startCountdown is
        // called again.
        countDownTimer?.cancel()
        countDownTimer = null
        val countDown = countdownData.value ?: 10
        countDownTimer = object : CountDownTimer(countDown * 1000L, 1000L) {
            override fun onTick(millis: Long) {
                // Integer division truncates, so 9,400 ms remaining publishes 9.
                countdownData.value = (millis / 1000).toInt()
            }

            override fun onFinish() {
                finishedData.value = true
            }
        }
        countDownTimer!!.start()
    }

    fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun postRecommendRoomAction(actionType: Int) {
        disposables.add(RecommendRoomRequests
                .postAction(actionType)
                .subscribe(
                        RecommendRoomResultHandler,
                        RecommendRoomErrorHandler))
    }

    override fun onCleared() {
        super.onCleared()
        stopCountdown()
        disposables.clear()
    }
}
