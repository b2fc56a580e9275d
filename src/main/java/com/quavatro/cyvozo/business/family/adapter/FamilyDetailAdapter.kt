/*
 * Shows a family's detail screen as a list of two row types. Items of view type 0 pass their
 * familyData to a FamilyDetailHeadView, and every other type binds familyUnionData into a union
 * row. The layouts registered in init and the holder chosen in onCreateViewHolder use the same
 * type numbers, so the two must stay in step. A tap on a union row's join button goes to the
 * adapter's item click listener, along with the bound item and its current position.
 */
package com.quavatro.cyvozo.business.family.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.dpToPx
import com.galleza.lovepiggy.resFormat
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.model.FamilyDetailListItem
import com.quavatro.cyvozo.business.family.view.FamilyDetailHeadView
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class FamilyDetailAdapter : BaseNewRecyclerAdapter<FamilyDetailListItem>() {

    init {
        // Type 0 maps to the head layout and type 1 to the union layout; onCreateViewHolder sends
        // any type other than 0 to FamilyUnionHolder.
        addItemLayout(0, R.layout.item_family_detail_head)
        addItemLayout(1, R.layout.item_family_detail_union)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<FamilyDetailListItem> {
        return when(viewType) {
            0 -> FamilyHeadHolder(view)
            else -> FamilyUnionHolder(view)
        }
    }

    inner class FamilyHeadHolder(view: View): BaseRecyclerViewHolder<FamilyDetailListItem>(view) {

        private val headView: FamilyDetailHeadView = view.findViewById(R.id.familyDetailHeadView)

        override fun bindData(position: Int, item: FamilyDetailListItem?) {
            super.bindData(position, item)
            // When item is null, null is passed on to setData.
            headView.setData(item?.familyData)
        }
    }
    inner class FamilyUnionHolder(view: View): BaseRecyclerViewHolder<FamilyDetailListItem>(view) {

        init {
            // The listener is set once per holder and reads the bound item at click time, so it
            // still reports the right row after the holder is rebound to another position; nothing
            // is forwarded while no item is bound.
            view.findViewById<TextView>(R.id.btnJoinUnionView).setOnClickListener {
                getItem()?.apply {
                    getOnItemClickListener()?.onItemClick(it, this, getCurrentPosition())
                }
            }
        }

        override fun bindData(position: Int, item: FamilyDetailListItem?) {
            super.bindData(position, item)
            // When the item or its familyUnionData is null, none of the row's views are updated by
            // this bind.
            item?.familyUnionData?.apply {
                ImageLoader.loadResizedImageWithChoice(portrait,
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.creatorHeadView),
                        R.drawable.default_head,
                        57.dpToPx(),
                        57.dpToPx(),
                        ImageRequest.CacheChoice.DEFAULT
                )

                itemView.findViewById<TextView>(R.id.creatorNickView).text = name

                itemView.findViewById<TextView>(R.id.unionMemberNum).text =
                        R.string.family_union_menber_num.resFormat(num)

                // Status picks the controls: 0 shows only the arrow, 1 the join button, 2 the
                // applied button, and 3 the join label and the arrow; any other value hides all
                // four.
                itemView.findViewById<TextView>(R.id.joinLabelView).visibility =
                        if (status == 3) View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.btnJoinUnionView).visibility =
                        if (status == 1) View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.btnAppliedUnionView).visibility =
                        if (status == 2) View.VISIBLE else View.GONE

                itemView.findViewById<ImageView>(R.id.unionArrowView).visibility =
                        if (status == 0
                                || status == 3) View.VISIBLE else View.GONE

                val btnFullView = itemView.findViewById<TextView>(R.id.btnFullView)

                // a full union hides the join entry; an applied status keeps its label instead of "full"
                if (is_full && status != 0 && status != 3) {
                    // Only statuses other than 0 and 3 reach here. For example, status 1 with
                    // is_full true ends with join hidden and the full button shown, while status 2
                    // keeps the applied button and hides full.
                    itemView.findViewById<ImageView>(R.id.unionArrowView).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.btnJoinUnionView).visibility = View.GONE
                    if (status != 2) {
                        btnFullView.visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.btnAppliedUnionView).visibility = View.VISIBLE
                        btnFullView.visibility = View.GONE
                    }
                } else {
                    // Reset on every other path so a recycled row does not keep a full button from
                    // an earlier bind.
                    btnFullView.visibility = View.GONE
                }
            }
        }
    }
}
