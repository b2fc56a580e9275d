/*
 * Handles a tap on a talent. It tracks the tap, opens charging when the balance is below the
 * price, and otherwise asks for confirmation before posting the purchase through the dialog's view
 * model. The seat user id is captured at tap time and checked again on confirm, so payment goes
 * only to the user who is still selected.
 */
package com.quavatro.cyvozo.user.interact

import android.content.DialogInterface
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.lovepiggy.AudioRoomManager
import com.galleza.lovepiggy.InteractTalentTracker
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.user.interact.model.TalentItemModel

class RoomInteractTalentDialogListener(private val recycler: RecyclerView, private val dialog: RoomInteractTalentDialog) :
    RoomInteractTalentDialog.OnTalentClickListener {
    override fun onTalentClick(position: Int, talent: TalentItemModel?) {
        // 0 when no seat, or no seat user, is selected.
        val id1 = RoomInteractTalentDialog.selectedSeatOf(dialog)?.u?.id ?: 0
        val id2 = position
        val id3 = talent?.id ?: 0

        InteractTalentTracker.trackTalentClick(id1, id2, id3)

        val balance = RoomInteractTalentDialog.viewModelOf(dialog)?.userBalanceData?.value ?: 0.0
        // A null talent counts as price 0 and always passes this check. For example, a balance of
        // 50.0 against a price of 100 opens charging instead of the confirmation.
        if (balance < (talent?.price ?: 0)) {
            //余额不足
            dialog.view?.findViewById<TextView>(R.id.btnCharge)?.performClick()
            return
        }

        InteractTalentTracker.trackConfirmDialogShow(id1, id2, id3)

        IkAlertDialog.Builder(recycler.context)
            .setMessage(ResourceHelper.getFormattedString(R.string.interact_talent_confirm_content2, talent?.name), Gravity.CENTER)
            .setCancelable(false)
            .setTitle(ResourceHelper.getString(R.string.interact_talent_confirm_title2))
            .setNegativeButton(
                ResourceHelper.getString(R.string.interact_talent_confirm_no),
                RoomInteractTalentDialogCancelNo(id1, id2, talent)
            )
            .setPositiveButton(
                ResourceHelper.getString(R.string.interact_talent_confirm_yes),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // 只有点击时选中的麦位用户仍在当前选中麦位上才支付
                        if (id1 != 0 && id1 == (RoomInteractTalentDialog.selectedSeatOf(dialog)?.u?.id ?: 0)) {
                            if (talent != null) {
                                InteractTalentTracker.trackConfirmDialogClick(id1, id2, talent.id, ResourceHelper.getString(R.string.interact_talent_confirm_yes))
                                // The result comes back through talentChargeData to onChargeResult
                                // in the dialog.
                                RoomInteractTalentDialog.viewModelOf(dialog)?.postPayInteractTalent(id1, talent.id, AudioRoomManager.getInstance().getRoomId())
                            }
                            return
                        }
                        ToastHelper.show(ResourceHelper.getString(R.string.interact_talent_mic_offline_hint))
                    }
                }
            )
            .show()
    }
}
