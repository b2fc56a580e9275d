package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.ResourceHelper
import com.quavatro.cyvozo.R

/**
 * State of a recall reward ("status" of [RecallRewardsInfo]): not reached yet, ready to claim,
 * claimed and under review, or handed out. The codes rise in that order.
 */
enum class RecallRewardStatus(val code: Int) {
    NOT_REACHED(0),
    RECEIVE(1),
    REVIEW(2),
    RECEIVED(3);

    /** The button text of a status code. */
    object Text {
        fun textOf(status: Int): String = when (status) {
            RECEIVE.code -> ResourceHelper.getString(R.string.recall_reward_receive)
            REVIEW.code -> ResourceHelper.getString(R.string.recall_reward_review)
            RECEIVED.code -> ResourceHelper.getString(R.string.recall_reward_received)
            else -> ResourceHelper.getString(R.string.recall_reward_not_reached)
        }
    }
}
