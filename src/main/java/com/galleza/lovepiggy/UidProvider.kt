package com.galleza.lovepiggy

/**
 * The uid whose account closing the user chose to undo (see CancelCloseAccount); sent as
 * cancel_unregister_uid with the next login, 0 when there is none.
 */
object UidProvider {

    fun getUnregisterUid(): Int = CancelCloseAccount.pendingUid
}
