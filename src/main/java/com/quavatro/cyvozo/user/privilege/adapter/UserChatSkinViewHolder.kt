/*
 * Fills one recycler row from a chat skin item. The background shows whether the item is selected,
 * and two text views show its name and expiry. The id then chooses between the built-in default
 * image and an image loaded from the item's URL. The overridden cancel passes its arguments
 * straight into bind, so both entry points draw the row the same way.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.DraweeImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO

class UserChatSkinViewHolder(itemView: View) : BaseRecyclerViewHolder<ChatSkinItemVO>(itemView) {
    /**
     * Forwards the same position and item to bind, so calling this redraws the row exactly as bind
     * does.
     */
    override fun cancel(i: Int, obj: ChatSkinItemVO?) {
        bind(i, obj as ChatSkinItemVO?)
    }

    override fun bind(position: Int, bean: ChatSkinItemVO?) {
        super.cancel(position, bean)
        // A null item returns before any child view is touched, so the row keeps what an earlier
        // binding set.
        if (bean == null) {
            return
        }
        itemView.setBackgroundResource(if (bean.isSelected) R.drawable.bg_cp_gift_selected else R.drawable.my_score_convert_view_bg)
        val tvVehicleName = itemView.findViewById<View>(R.id.tvVehicleName) as TextView
        tvVehicleName.text = bean.name
        val tvExpireTime = itemView.findViewById<View>(R.id.tvExpireTime) as TextView
        tvExpireTime.text = bean.expireTime
        // id -1 marks the default skin, which shows the built-in image instead of a loaded one
        if (bean.id == -1) {
            val ivVehicleDefault = itemView.findViewById<View>(R.id.ivVehicleDefault) as ImageView
            ivVehicleDefault.visibility = View.VISIBLE
            val ivVehicle = itemView.findViewById<View>(R.id.ivVehicle) as SafetySimpleDraweeView
            ivVehicle.visibility = View.GONE
            val txtVehicle = itemView.findViewById<View>(R.id.txtVehicle) as TextView
            txtVehicle.visibility = View.GONE
        } else {
            // Both branches set every visibility explicitly, because a reused row may still show
            // the other case; here the loaded image and its label appear.
            val ivVehicleDefault = itemView.findViewById<View>(R.id.ivVehicleDefault) as ImageView
            ivVehicleDefault.visibility = View.GONE
            val ivVehicle = itemView.findViewById<View>(R.id.ivVehicle) as SafetySimpleDraweeView
            ivVehicle.visibility = View.VISIBLE
            val txtVehicle = itemView.findViewById<View>(R.id.txtVehicle) as TextView
            txtVehicle.visibility = View.VISIBLE
            // Loads chatSkinUrl2x into the small image cache; this runs only for ids other than
            // -1.
            DraweeImageLoader.load(itemView.findViewById<View>(R.id.ivVehicle) as SafetySimpleDraweeView, bean.chatSkinUrl2x, ImageRequest.CacheChoice.SMALL)
        }
    }
}
