/*
 * Shows the bulletin board row of the hot list. bind is not overridden, so only bindBroadcast
 * feeds the board.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBulletinBoardView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotRankViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {
    private val boardView = view.findViewById<HomeBulletinBoardView>(R.id.home_bulletin_board)

    fun bindBroadcast(model: HomeHotBroadcastModel) {
        // Type 0 sets the full list, while types 1 and 2 use only list[0] and so need a non-empty
        // list; any other type is ignored.
        when (model.type) {
            0 -> boardView.setData(model.list)
            1 -> boardView.onDataReceived(model.list[0])
            2 -> boardView.cancel(model.list[0])
        }
    }
}
