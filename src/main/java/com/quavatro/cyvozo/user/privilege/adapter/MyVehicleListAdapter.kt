/*
 * Lists the user's vehicle resources in a RecyclerView with stable ids enabled. Each row inflates
 * item_my_vehicle, and MyVehicleViewHolder binds it and handles its clicks.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel

class MyVehicleListAdapter : BaseNewRecyclerAdapter<VehicleResourceModel>() {

    init {
        setHasStableIds(true)
        setItemLayoutRes(R.layout.item_my_vehicle)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<VehicleResourceModel> = MyVehicleViewHolder(
        view
    )

}
