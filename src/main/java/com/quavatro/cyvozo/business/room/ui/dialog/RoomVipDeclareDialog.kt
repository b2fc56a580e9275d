/*
 * Shows the given rule items in a vertical list inside a bottom sheet.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.business.room.ui.adapter.RoomVipConfigDeclareAdapter

class RoomVipDeclareDialog(
    @JvmField var activity: FragmentActivity,
    items: List<ConfigDeclareItem>
) :
    IkBottomSheetDialog(activity) {
    init {
        setContentView(R.layout.dialog_room_vip_config_declare)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The items are handed to the adapter once, at construction, and nothing in this
            // dialog replaces them later.
            adapter = RoomVipConfigDeclareAdapter().apply {
                setItems(items)
            }
            layoutManager = SafeLinearLayoutManager(activity)

        }
    }
}
