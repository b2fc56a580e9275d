/*
 * Binds one room admin row: avatar, nickname, an optional duty label and, in mode 0, an edit
 * button. The click listeners are set once in init and read the holder's `data` only when clicked.
 * Removal goes through a confirm dialog and then AdminManagerImpl. Editing opens AdminDutyDialog.
 */
package com.quavatro.cyvozo.business.room.ui.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ImageUrlUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.dialog.AdminDutyDialog
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.common.widget.dialog.DeleteDataConfirmDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

/**
 * type picks the list mode: 0 (normal admins) confirms removing the admin and shows the edit
 * button, 1 (super admins) confirms removing the super admin, any other value does neither.
 */
class AdminViewHolder(context: Context, private val type: Int, itemView: View) : BaseRecyclerViewHolder<RoomAdminModel>(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.tvRepeal).setOnClickListener {
            // The listener receives `o`, which is cast to UserModel. Any other type throws
            // ClassCastException.
            val dialog = DeleteDataConfirmDialog(context, data)
            dialog.setOnDeleteConfirmListener { d, o ->
                if (o == null) return@setOnDeleteConfirmListener
                when {
                    // The room id is read from RoomManager's current live at click time, not at
                    // bind time.
                    type == 0 -> AdminManagerImpl.getInstance().delAdmin((o as UserModel).id, RoomManager.ins().currentLive.id)
                    type == 1 -> AdminManagerImpl.getInstance().delSuperAdmin((o as UserModel).id, RoomManager.ins().currentLive.id)
                }
                // For a type other than 0 or 1, confirming only closes the dialog.
                d.dismiss()
            }
            dialog.show()
        }

        itemView.findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            val model = data as RoomAdminModel? ?: return@setOnClickListener
            // A model with no managerTag opens the dialog with tag id 0.
            val tagId = model.managerTag?.id ?: 0
            AdminDutyDialog(context, model, tagId, true).show()
        }
    }

    override fun bindData(position: Int, data: RoomAdminModel?) {
        super.bindData(position, data)
        if (null == data) {
            return
        }

        FrescoHelper.loadDefault(itemView.findViewById<SafetySimpleDraweeView>(R.id.ivHead), ImageUrlUtil.toUrl(data.portrait), ImageRequest.CacheChoice.SMALL)
        itemView.findViewById<TextView>(R.id.tvName).text = data.nick
        // The label is hidden when the tag or its text is null or empty.
        itemView.findViewById<TextView>(R.id.tvDuty).visibility = if (data.managerTag?.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Text is only written while the label is visible, so a hidden label keeps whatever text
        // it had before.
        if (itemView.findViewById<TextView>(R.id.tvDuty).visibility == View.VISIBLE) {
            itemView.findViewById<TextView>(R.id.tvDuty).text = data.managerTag?.text ?: ""
        }
        itemView.findViewById<TextView>(R.id.tvEdit).visibility = if (type == 0) View.VISIBLE else View.GONE
    }
}
