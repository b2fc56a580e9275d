/*
 * Row holder that binds a HomeHotListItem and adds nothing to its base holder.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotRoomEmptyViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view)
