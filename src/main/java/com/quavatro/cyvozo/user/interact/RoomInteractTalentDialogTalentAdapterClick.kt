/*
 * Forwards a talent row click to the adapter's current listener, with the position and talent
 * stored at bind time; nothing happens without a listener.
 */
package com.quavatro.cyvozo.user.interact

import android.view.View

class RoomInteractTalentDialogTalentAdapterClick(private val holder: RoomInteractTalentDialog.TalentAdapter.TalentHolder, private val adapter: RoomInteractTalentDialog.TalentAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClickListener?.onTalentClick(holder.itemPosition, holder.talent)
    }
}
