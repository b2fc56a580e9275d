/*
 * Shows RoomBgInfo entries as background tiles, marks the tile whose id equals selectedId, and
 * opens RoomBackgroundPreviewActivity when a tile is tapped. setData replaces the list and append
 * extends it, and each change notifies RecyclerView so that the affected rows rebind. Every holder
 * is a SelectorViewHolder, and bindHolder fills it by looking up its child views on each bind.
 */
package com.quavatro.cyvozo.business.audio.background.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ActivityUtils
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundPreviewActivity
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class BackgroundSelectorAdapter(private var selectedId: Int, private val imageSize: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter, because setData and append copy the given elements in rather than
     * keeping the caller's list.
     */
    private val items  = mutableListOf<RoomBgInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns a SelectorViewHolder.
        bindHolder(holder as SelectorViewHolder, position)
    }

    /**
     * @param id 选中的房间背景id
     */
    fun setSelectedId(id: Int) {
        // When the id is unchanged, the refresh is skipped so that no row is rebound.
        if (id != selectedId) {
            selectedId = id
            notifyDataSetChanged()
        }
    }

    fun setData(list: List<RoomBgInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun append(list: List<RoomBgInfo>) {
        val start = items.size
        val count = list.size
        items.addAll(list)
        // Only the new range is announced; for example, 12 items plus 12 appended notifies
        // positions 12 through 23.
        notifyItemRangeInserted(start, count)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.grid_item_background_selector, parent, false)
        return SelectorViewHolder(v)
    }

    override fun getItemCount(): Int = items.size

    fun bindHolder(holder: SelectorViewHolder, position: Int) {
        val info = items[position]

        val preview = info.prePic
        holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.background_preview).let {
            // The preview is requested at imageSize by imageSize, with default_head_small as the
            // placeholder.
            ImageLoader.loadResizedImageWithChoice(preview, it, R.drawable.default_head_small, imageSize, imageSize,
                ImageRequest.CacheChoice.DEFAULT)
        }
        holder.itemView.findViewById<TextView>(R.id.background_name).text = info.name
        // A status of 2 shows ic_alive and any other value hides it; both branches are needed
        // because recycled views keep their last visibility.
        if (info.status == 2) {
            holder.itemView.findViewById<ImageView>(R.id.ic_alive).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ic_alive).visibility = View.GONE
        }

        if (selectedId == info.id) {
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility = View.GONE
        }
        // The listener is set again on every bind so it captures this row's info. A quick repeat
        // tap is dropped by isFastClick, and bgPic must be non-null or the !! throws.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickUtils.isFastClick(view)) return
                ActivityUtils.getActivity(view.context)?.apply {
                    RoomBackgroundPreviewActivity.start(this, info.id, info.bgPic!!, info.name ?: "",
                        info.status)
                }
            }
        })
    }

    /**
     * Returns null when no loaded item has selectedId, for example when that item is on a page not
     * yet appended.
     */
    fun selectedItem(): RoomBgInfo? {
        return items.firstOrNull{
            it.id == selectedId
        }
    }
}
