/*
 * Feeds a looping banner carousel: the item list is exposed as many repeated positions, and a
 * modulo maps each position back to a real item. Setting items refreshes the whole list. Each view
 * holder stores the item bound to it and reports clicks, with that item and its adapter position,
 * to the listener it captured when it was created. realPosition gives callers the same modulo
 * mapping.
 */
package com.quavatro.cyvozo.business.main.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.model.CampaignBannerItem
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class CampaignBannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<CampaignBannerItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentHolder = holder as CampaignBannerViewHolder
        bindItem(currentHolder, position)
    }

    private fun bindItem(holder: CampaignBannerViewHolder, position: Int) {
        // With no items, binding returns without touching the holder, so the holder keeps any item
        // it had before.
        val itemList = this.items?.takeIf { it.isNotEmpty() } ?: return
        // Example: with 3 items and position 7, 7 % 3 gives index 1.
        val itemValue = itemList[position % itemList.size]
        holder.item = itemValue
        val itemPic = holder.item?.pic
        ImageLoader.loadImage(itemPic, holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.sdvCampaign))
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): CampaignBannerViewHolder {
        // The listener is read when the holder is made, so setting onItemClickListener later does
        // not reach holders that already exist.
        return CampaignBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_campaign_banner, parent, false), onItemClickListener)
    }

    override fun getItemCount(): Int {
        val count = items?.size ?: 0
        // With more than one item, the list is repeated 50 times
        return count.let { if (it > 1) it * 50 else it }
    }

    /**
     * A null or empty list maps to 0, which avoids a modulo by zero.
     */
    fun realPosition(position: Int): Int {
        val list = this.items ?: return 0
        if (list.isEmpty()) return 0
        return position % list.size
    }

    class CampaignBannerViewHolder(val contentView: View, private val listener: OnItemClickListener?) :
            RecyclerView.ViewHolder(contentView) {

        var item: CampaignBannerItem? = null

        init {
            itemView.setOnClickListener {
                item?.let {
                    // adapterPosition is the repeated position, not the list index, so pass it
                    // through realPosition to get the index.
                    listener?.onItemClick(it, adapterPosition)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(bannerItem: CampaignBannerItem, position: Int)
    }

}
