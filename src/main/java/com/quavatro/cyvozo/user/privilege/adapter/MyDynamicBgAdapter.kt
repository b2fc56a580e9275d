/*
 * Shows the user's own dynamic backgrounds as a single-choice list that starts with a synthetic
 * default entry. setResources adds the entry with id -1 ahead of the given list and takes the
 * starting selection from the items' isSelected flags. A click moves the flag from the old row to
 * the tapped row and refreshes both rows with a payload, so only their backgrounds are redrawn.
 * The click then reports the chosen id to onSelected.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.ResourceUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import kotlinx.android.synthetic.main.item_my_dynamic_bg.view.*

class MyDynamicBgAdapter(private val onSelected: ((id: Int) -> Unit)? = null) : BaseNewRecyclerAdapter<MyDynamicBgModel.Resource>() {

    init {
        setItemLayoutRes(R.layout.item_my_dynamic_bg)
        setItemClickListener(object : OnItemClickListener<MyDynamicBgModel.Resource> {
            override fun onItemClick(view: View, t: MyDynamicBgModel.Resource, i: Int) {
                // The item at selectedPosition is read before the index is replaced, so its flag
                // can be cleared first.
                val oldItem = items[selectedPosition] as MyDynamicBgModel.Resource
                oldItem.isSelected = false
                // A non-empty payload sends the bind to the payload branch of onBindViewHolder,
                // which only swaps the background and does not reload the image.
                notifyItemChanged(selectedPosition, false)
                selectedPosition = i
                t.isSelected = true
                notifyItemChanged(i, true)
                // A null id is reported as -1, the same id the default entry uses.
                onSelected?.invoke(t.id ?: -1)
            }
        })
    }

    // Index into items of the row shown as selected. Index 0 is the default entry.
    private var selectedPosition = 0

    @JvmName("setResources")
    fun setData(list: MutableList<MyDynamicBgModel.Resource>) {
        // Reset first so a list with no flagged item falls back to the default entry.
        selectedPosition = 0
        // Leading "default" entry, selected when nothing else is
        val emptyResource = MyDynamicBgModel.Resource(
            expireAt = ResourceUtils.getString(R.string.forever_valid),
            id = -1,
            isSelected = false,
            name = ResourceUtils.getString(R.string.default_text)
        )
        val dataList = mutableListOf(emptyResource)
        dataList.addAll(list)
        setItems(dataList)
        // The last flagged item wins. For example, the server list [A, B(selected)] becomes
        // [default, A, B], so selectedPosition is 2 and the default stays unselected.
        dataList.forEachIndexed { index, resource ->
            if (resource.isSelected == true) {
                selectedPosition = index
            }
        }
        // Only when no server item is flagged does the default entry get the flag.
        if (selectedPosition == 0) emptyResource.isSelected = true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload means a full bind, which sets the name, expiry, image and background.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = items[position] as MyDynamicBgModel.Resource
            if (item.isSelected == true) {
                holder.itemView.setBackgroundResource(R.drawable.bg_cp_gift_selected)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.my_score_convert_view_bg)
            }
        }
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<MyDynamicBgModel.Resource> = ResourceViewHolder(view)

    private class ResourceViewHolder(viewItem: View) : BaseRecyclerViewHolder<MyDynamicBgModel.Resource>(viewItem) {

        override fun bind(position: Int, t: MyDynamicBgModel.Resource?) {
            super.bind(position, t)
            t?.let {
                if (it.isSelected == true) {
                    itemView.setBackgroundResource(R.drawable.bg_cp_gift_selected)
                } else {
                    itemView.setBackgroundResource(R.drawable.my_score_convert_view_bg)
                }
                itemView.tvDyBgName.text = it.name.orEmpty()
                itemView.tvExpireTime.text = it.expireAt.orEmpty()
                // The -1 id marks the synthetic default entry, which shows a placeholder view
                // instead of an image.
                if (it.id == -1) {
                    itemView.ivEmptyDefault.visibility = View.VISIBLE
                    itemView.ivDyBg.visibility = View.GONE
                } else {
                    itemView.ivEmptyDefault.visibility = View.GONE
                    itemView.ivDyBg.visibility = View.VISIBLE
                    // The image URL is resized to 70dp square in pixels before Fresco loads it
                    // into the small cache.
                    val url = ImageUrlUtils.resize(
                        it.image,
                        DensityUtils.dp(70),
                        DensityUtils.dp(70)
                    )
                    FrescoHelper.loadDefault(itemView.ivDyBg, url, ImageRequest.CacheChoice.SMALL)
                }
            }
        }
    }

}
