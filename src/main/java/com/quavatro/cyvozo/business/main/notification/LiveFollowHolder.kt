/*
 * Shows one notify-list user in a row: portrait, nick and an "ID:" label, plus a toggle set from
 * the user's switch flag. Later taps on the toggle go to the SwitchCallback with this row's
 * position and user. The adapter's bind call, GiftWishUploadImageAdapter, just forwards to
 * bindUser.
 */
package com.quavatro.cyvozo.business.main.notification

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton

import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.lovepiggy.SwitchCallback
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

class LiveFollowHolder(view: View, var mOnItemClickListener: SwitchCallback?) : BaseRecycleViewHolder<NotifyUser>(view) {

    /**
     * Each view is looked up once, when the holder is built, and may be null; every use goes
     * through ?. so a missing view is skipped.
     */
    private val ivHead: SimpleDraweeView? = findViewById<View>(R.id.notify_fans_item_head) as SimpleDraweeView?
    private val tvName: TextView? = findViewById<View>(R.id.notify_fans_item_name) as TextView?
    private val tvId = findViewById<View>(R.id.notify_fans_item_id) as TextView?
    private val switchButton: ToggleButton? = findViewById<View>(R.id.notify_fans_item_switch) as ToggleButton?

    override fun GiftWishUploadImageAdapter(t: NotifyUser?, pos: Int) {
        bindUser(t, pos)
    }

    fun bindUser(user: NotifyUser?, position: Int) {
        ivHead?.setImageURI(user?.user?.portrait);
        tvName?.setText(user?.user?.nick)
        tvId?.setText("ID:${user?.user?.id}")
        // Detach the listener so restoring the checked state doesn't report a switch change
        switchButton?.setOnCheckedChangeListener(null)
        // Checked only when switch is exactly 1; 0, any other value or a null user leaves it
        // unchecked.
        switchButton?.isChecked = user?.switch == 1
        switchButton?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The listener keeps the position and user from this bind and is replaced on each
                // rebind; with a null user the change is not reported.
                if (user != null) mOnItemClickListener?.onSwitchChanged(position, user, isChecked)
            }
        })
    }

}
