/*
 * Negative-button handler of the talent purchase confirmation. It only records a tracking event
 * with the seat user id, list position, talent id (0 when the talent is null) and the "no" label
 * text.
 */
package com.quavatro.cyvozo.user.interact

import android.content.DialogInterface
import com.galleza.lovepiggy.InteractTalentTracker
import com.galleza.lovepiggy.ResourceHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.user.interact.model.TalentItemModel

internal class RoomInteractTalentDialogCancelNo(
    private val uid: Int,
    private val position: Int,
    private val talent: TalentItemModel?
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val id1 = uid
        val id2 = position
        val id3 = talent?.id ?: 0
        val title = ResourceHelper.getString(R.string.interact_talent_confirm_no)
        InteractTalentTracker.trackConfirmDialogClick(id1, id2, id3, title)
    }
}
