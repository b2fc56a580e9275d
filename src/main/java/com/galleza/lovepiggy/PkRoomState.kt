/*
 * Holds the room's PK state in process-wide fields. Duration, punishment and round change only
 * through applyPkMode or updatePkMode, which copy the same three values, and through resetPkMode,
 * which reset also runs after clearing step and pkActive.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * 记录当前房间的PK状态
 */
object PkRoomState {

    var step: RoomPkStep? = null
    var pkActive = false
    var duration: Int = 0
        private set
    var punishment: String? = null
        private set
    var round: Int = -1
        private set

    fun applyPkMode(pkMode: PkModeModel) {
        duration = pkMode.duration
        punishment = pkMode.punishment
        round = pkMode.round
    }

    fun updatePkMode(pkModeModel: PkModeModel) {
        duration = pkModeModel.duration
        punishment = pkModeModel.punishment
        round = pkModeModel.round
    }

    @JvmStatic
    fun reset() {
        step = null
        pkActive = false
        resetPkMode()
    }

    fun resetPkMode() {
        duration = 0
        punishment = null
        round = -1
    }


    /**
     * 判断是否应忽略该游戏环节的下行消息
     *
     * @param step 收到的消息对应的环节
     * @return 当前已不在游戏环节、需忽略该消息时为 true
     */
    @JvmStatic
    fun handleStep(step: RoomPkStep): Boolean {
        val currentStep = PkRoomState.step?.ordinal ?: -1
        // True when the stored step is not Join and its ordinal lies outside Start..End inclusive;
        // a null step gives ordinal -1, so it is true.
        val isNotNormalStep =
            PkRoomState.step != RoomPkStep.Join && (currentStep < RoomPkStep.Start.ordinal || currentStep > RoomPkStep.End.ordinal)
        // Only steps strictly between Start and End count as game-phase messages; Start and End
        // themselves never do.
        val isWaitPk = step.ordinal > RoomPkStep.Start.ordinal && step.ordinal < RoomPkStep.End.ordinal

        if (isWaitPk && isNotNormalStep) {
            IKLog.e("PkRoomTag", "当前已不在游戏环节，所以不接收游戏环节的下行消息 pkStep = ${step.name}")
            return true
        }
        IKLog.d("PkRoomTag", if (isWaitPk) "当前处于PK模式的游戏过程中..." else "当前处于PK模式主流程环节...")
        return false
    }
}
