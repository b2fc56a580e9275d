package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel

/**
 * The make-friend stages the room last announced. The room page keeps it up to date from the mode
 * messages; the seat area reads the stage texts from it.
 */
object FriendModeStageHelper {

    private val steps = ArrayList<FriendStepsModel>()

    /** A null list keeps the stages already known. */
    @Synchronized
    fun setSteps(list: List<FriendStepsModel?>?) {
        if (list == null) return
        steps.clear()
        list.filterNotNullTo(steps)
    }

    /** The key of the given stage, or "" when no such stage was announced. */
    @Synchronized
    fun getStageName(stage: Int): String {
        return steps.firstOrNull { it.stage == stage }?.name ?: ""
    }

    /** The stage texts in announced order; an entry without text reads "". */
    @Synchronized
    fun names(): List<String> = steps.map { it.desc ?: "" }
}
