/*
 * Backs an image-upload grid whose AlbumItem rows are built with one shared add-button entry at
 * the end. Image rows and the add row use separate view types and layouts, and createViewHolder
 * picks AlbumViewHolder or AddImageViewHolder by that type, handing each its click callback.
 * setImages rebuilds the whole list from URLs, while addImage, replaceImage and removeImage edit
 * albumItems in place and then call notifyDataSetChanged. Indexes given to the image callback and
 * the edit methods are positions in albumItems.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.UnitValue
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.AlbumItem

/**
 * Both listeners are optional; when one is null, clicking the matching row does nothing.
 */
class UploadImageAdapter(
    val imageClickListener: ((Int) -> UnitValue)? = null,
    val addClickListener: (() -> UnitValue)? = null
) : BaseNewRecyclerAdapter<AlbumItem>() {

    companion object {
        private const val TYPE_IMAGE = 1
        private const val TYPE_ADD = 2
    }

    // Trailing item rendered as the add button
    private val addButtonItem = AlbumItem("", TYPE_ADD.toLong(), TYPE_ADD)

    /**
     * Starts with only the add-button row, so a new adapter shows just the add button; the private
     * setter means only this class swaps the list.
     */
    var albumItems: ArrayList<AlbumItem> =
        ListUtils.arrayListOf(addButtonItem)
        private set

    init {
        putLayoutRes(TYPE_IMAGE, R.layout.item_album_image)
        putLayoutRes(TYPE_ADD, R.layout.item_album_add)
        // Hands the initial one-item list to the base adapter after both putLayoutRes calls.
        setData(albumItems)
    }

    /**
     * Replaces the whole list rather than merging, and always appends the add button last, so an
     * empty input leaves only the add row.
     */
    public fun setImages(urls: List<String>) {
        // Empty URLs are dropped. For example, ["a", "", "b"] gives a, b, add button: three albumItems.
        val list = urls.mapNotNullTo(ArrayList<AlbumItem>(urls.size)) {
            if(it.isEmpty()) null
            else AlbumItem(it, TYPE_IMAGE.toLong(), TYPE_IMAGE)
        }
            .apply {
                add(addButtonItem)
            }

        albumItems = list
        setData(list)
    }

    /**
     * The default index is the add button's position when it is last, so the new image lands just
     * before it; e.g. [a, add] has size 2, default index 1, giving [a, new, add].
     */
    fun addImage(url: String?, index: Int = albumItems.size - 1) {
        when(url.isNullOrEmpty()) {
            true -> IKLog.e("UploadImageAdapter-add", "url is null")
            false -> {
                // Accepts 0 through size-1 only, so nothing can be inserted after the last row;
                // out-of-range indexes are logged and ignored.
                if(index in 0 until albumItems.size) {
                    albumItems.add(index, AlbumItem(url!!, TYPE_IMAGE.toLong(), TYPE_IMAGE))
                    notifyDataSetChanged()
                } else IKLog.e("UploadImageAdapter-add", "IndexOutOfBounds data.size: ${albumItems.size}, index: $index")
            }
        }

    }

    fun replaceImage(url: String?, index: Int) {
        when(url.isNullOrEmpty()) {
            true -> IKLog.e("UploadImageAdapter-replace", "url is null")
            false -> {
                // Excludes the last index, which holds the add button after setImages; with [a, b,
                // add] only 0 and 1 are replaced, and 2 is logged as out of bounds.
                if(index in 0 until (albumItems.size - 1)) {
                    albumItems[index] = AlbumItem(url!!, TYPE_IMAGE.toLong(), TYPE_IMAGE)
                    notifyDataSetChanged()
                }
                else IKLog.e("UploadImageAdapter-replace", "IndexOutOfBounds data.size: ${albumItems.size}, index: $index")
            }
        }

    }

    fun removeImage(index: Int) {
        // Any index inside the list is removed, and invalid ones are only logged.
        if(index in albumItems.indices) {
            albumItems.removeAt(index)
            notifyDataSetChanged()
        }
        else IKLog.e("UploadImageAdapter-remove", "IndexOutOfBounds data.size: ${albumItems.size}, index: $index")
    }

    /**
     * Unknown view types get a plain holder with no click handling.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<AlbumItem> = when(viewType) {
        TYPE_IMAGE -> AlbumViewHolder(view, imageClickListener)
        TYPE_ADD -> AddImageViewHolder(view, addClickListener)
        else -> BaseRecyclerViewHolder(view)
    }

    open class AlbumViewHolder(view: View, onImageClick: ((Int) -> UnitValue)?): BaseRecyclerViewHolder<AlbumItem>(view) {
        /**
         * Nullable, so a layout without this id still binds, only without loading an image.
         */
        val image: SafetySimpleDraweeView? = view.findViewById(com.cyvozo.gift.R.id.image)
        init {
            view.setOnClickListener {
                // Passes the bound position, so the index matches the albumItems list.
                onImageClick?.invoke(getBindPosition())
            }
        }

        override fun bind(position: Int, data: AlbumItem?) {
            super.bind(position, data)
            // Skips loading when the view is missing or the item's URL is null or empty.
            if (image != null && !data?.url.isNullOrEmpty()) {

                FrescoHelper.loadDefault(image, data?.url ?: "", ImageRequest.CacheChoice.DEFAULT)
            }
        }
    }

    /**
     * The add callback takes no arguments, so the row's position is not passed on.
     */
    open class AddImageViewHolder(view: View, onAddClick: (() -> UnitValue)?): BaseRecyclerViewHolder<AlbumItem>(view) {
        init {
            view.setOnClickListener {
                onAddClick?.invoke()
            }
        }
    }
}
