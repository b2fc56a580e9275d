/*
 * Binds share options into a recycler list of item_share rows, where each item pairs an image
 * resource id with its label text.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class ShareAdapter : BaseNewRecyclerAdapter<Pair<Int, String>>() {
    override fun newViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<Pair<Int, String>> {
        return ShareViewHolder(view)
    }

    init {
        layoutResId = R.layout.item_share
    }

    /**
     * It is nested, not inner, so it holds only its row view and no adapter state.
     */
    class ShareViewHolder(private val rootView: View) :
        BaseRecyclerViewHolder<Pair<Int, String>>(rootView) {

        override fun onBindData(i: Int, data: Pair<Int, String>?) {
            bind(i, data)
        }

        /**
         * pair.first goes to setImageResource, so it must be a drawable resource id. A null item
         * gets only the base binding and keeps its previous icon and label.
         */
        override fun bind(i: Int, pair: Pair<Int, String>?) {
            super.onBindData(i, pair)
            if (pair == null) {
                return
            }
            val ivShare = rootView.findViewById<ImageView>(R.id.ivShare)
            ivShare.setImageResource(pair.first)
            val tvShare = rootView.findViewById<TextView>(R.id.tvShare)
            tvShare.text = pair.second
        }

    }


}
