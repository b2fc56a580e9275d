/*
 * Backs a RecyclerView of picked images with an optional add tile. Both live in the single list
 * notify, whose element 0 is addPlaceholder whenever addItemVisible is true. setUrls rebuilds that
 * list, and addImage, replaceImage and removeImage edit it in place. updateAddItem inserts or
 * drops the placeholder so the tile disappears once maxCount images are present or adding is
 * disabled. replaceImage and removeImage take image indices and shift them by one while the tile
 * is shown.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.galleza.lovepiggy.dpToPx
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.adapter.UploadImageAdapter
import com.quavatro.cyvozo.user.skill.model.AlbumItem

class GiftWishUploadImageAdapter(
    val itemClick: ((Int) -> Unit)? = null,
    val addClick: (() -> Unit)? = null,
    val maxCount: Int = 3
) : BaseNewRecyclerAdapter<AlbumItem>() {

    private val imageSize = dpToPx(30)
    private val cornerRadius = dpToPx(4)

    /**
     * addVisibility
     */
    var addItemVisible = true
        private set

    /**
     * Changing this shows or hides the add tile at once; setting a value that matches the current
     * tile state only logs in updateAddItem.
     */
    var addEnabled = true
        set(value) {
            field = value
            updateAddItem(value)
        }


    /**
     * One shared placeholder with an empty url, built with the same 2 as the add layout key; it is
     * reinserted rather than recreated.
     */
    private val addPlaceholder = AlbumItem("", 2, 2)

    /**
     * This is the list handed to setData; updateAddItem can swap in a new list, so the property is
     * reassigned rather than fixed.
     */
    private var notify: ArrayList<AlbumItem> = arrayListOf(addPlaceholder)

    init {
        putLayoutRes(1, R.layout.item_album_image)
        putLayoutRes(2, R.layout.item_album_add)
        setData(notify)
    }

    /**
     * Forwards to onBindItemViewHolder so the square sizing below runs on every bind; the cast
     * relies on holders coming from onCreateItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindItemViewHolder(holder as BaseRecyclerViewHolder<AlbumItem>,position)
    }

    fun setUrls(urls: List<String>) {
        this.notify.clear()
        this.notify.add(addPlaceholder)
        addItemVisible = true
        this.notify = this.notify.apply {
            urls.forEach {
                val item = if (it.isEmpty()) null else AlbumItem(it, 1, 1)
                item?.let {
                    add(it)
                }
            }
        }
        // The count includes empty urls. With maxCount 3 and three urls, the list [add, a, b, c]
        // loses the tile and becomes [a, b, c].
        if (urls.size >= maxCount || !addEnabled) {
            this.notify.removeAt(0)
            addItemVisible = false
        }
        setData(this.notify)
    }

    /**
     * index is a position in notify itself, not an image index, and defaults to appending; it must
     * lie in 1..size.
     */
    fun addImage(url: String?, index: Int = notify.size) {
        if (url.isNullOrEmpty()) {
            IKLog.e("UploadImageAdapter-add", "url is null")
            return
        }
        if (index < 1 || index > notify.size) {
            IKLog.e("UploadImageAdapter-add", "IndexOutOfBounds data.size: ${notify.size}, index: $index")
            return
        }
        notify.add(index, AlbumItem(url, 1, 1))
        // 达到，或超过 maxCount 可选数，删除"添加图片"按钮
        if (notify.size >= maxCount + 1) {
            // With maxCount 3, inserting into [add, a, b] gives size 4, so the tile is dropped; if
            // the tile was already hidden, updateAddItem only logs.
            updateAddItem(false)
        } else {
            notifyDataSetChanged()
        }
    }

    fun replaceImage(url: String?, index: Int) {
        // Converts the caller's image index to a list position; with the tile shown, image 0 sits
        // at position 1.
        val positionIndex = if (addItemVisible) index + 1 else index
        if (url.isNullOrEmpty()) {
            IKLog.e("UploadImageAdapter-replace", "url is null")
            return
        }
        val leftBound = if (addItemVisible) 1 else 0
        val rightBound = notify.size - 1
        // Rejects positions that would land on the tile or run past the end of the list.
        if (!(positionIndex in leftBound..rightBound)) {
            IKLog.e("UploadImageAdapter-replace", "IndexOutOfBounds data.size: ${notify.size}, index: $index")
            return
        }
        notify[positionIndex] = AlbumItem(url, 1, 1)
        notifyDataSetChanged()
    }

    fun removeImage(index: Int) {
        val hasAddItem = addItemVisible
        val positionIndex = if (hasAddItem) {
            index + 1
        } else {
            index
        }
        val rightBound = notify.size - 1
        if (!(positionIndex in (if (hasAddItem) 1 else 0)..rightBound)) {
            IKLog.e("UploadImageAdapter-remove", "IndexOutOfBounds data.size: ${notify.size}, index: $index")
            return
        }
        notify.removeAt(positionIndex)
        // With the placeholder hidden and adding enabled, the list was full; freeing a slot brings it back.
        if (hasAddItem || !addEnabled) {
            // If the tile was already shown or adding is disabled, only a refresh is needed.
            notifyDataSetChanged()
        } else {
            updateAddItem(true)
        }
    }

    /**
     * Acts only on a real change of tile state; a request matching the current state falls through
     * to the log branch.
     */
    private fun updateAddItem(isVisible: Boolean) {
        when {
            addItemVisible && !isVisible -> {
                // When visible, the tile is always at index 0, so dropping it shifts every image
                // down by one.
                notify.removeAt(0)
                addItemVisible = isVisible
                notifyDataSetChanged()
            }

            !addItemVisible && isVisible -> {
                // A list already holding maxCount images stays without a tile.
                if (notify.size == maxCount) return
                // A fresh list with the placeholder first is built and passed to setData, because
                // the tile must come before the images.
                val newNotify = arrayListOf(addPlaceholder).apply {
                    addAll(notify)
                }
                addItemVisible = isVisible
                notify = newNotify
                setData(notify)
            }

            else -> {
                IKLog.d("GiftWishUploadImageAdapter.addItemVisible", "addItemStatus is wrong, isVisible: $isVisible, addItemIsVisible: $addItemVisible")
            }
        }
    }


    override fun onCreateItemViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<AlbumItem> {
        return when (viewType) {
            1 -> {
                // Applies the 4dp corner radius only when the drawee already has rounding params;
                // otherwise its hierarchy is left as is.
                UploadImageAdapter.AlbumViewHolder(itemView,itemClick).apply {
                    (this.itemView.findViewById<SafetySimpleDraweeView>(R.id.image).hierarchy as GenericDraweeHierarchy).roundingParams?.let {
                        it.setCornersRadius(cornerRadius.toFloat())
                        (this.itemView.findViewById<SafetySimpleDraweeView>(R.id.image).hierarchy as GenericDraweeHierarchy).roundingParams = it
                    }
                }
            }
            2->{
                GiftWishAddImageViewHolder(itemView,addClick)
            }
            else->{
                BaseRecyclerViewHolder(itemView)
            }
        }
    }

    override fun onBindItemViewHolder(viewHolder: BaseRecyclerViewHolder<AlbumItem>, position: Int) {
        super.onBindItemViewHolder(viewHolder, position)
        viewHolder.itemView.apply {
            val lp = layoutParams
            // Every item, the tile included, is forced to a 30dp square whatever size the layout
            // declares.
            lp.width = imageSize
            lp.height = imageSize
            layoutParams = lp
        }
    }


    /**
     * Reuses the base add layout but hides its icon and label, and stretches the
     * gift_wish_add_image drawable over the whole tile.
     */
    class GiftWishAddImageViewHolder(itemView: View, addClick: (() -> Unit)?) :
        UploadImageAdapter.AddImageViewHolder(itemView, addClick) {
        init {
            itemView.layoutParams.apply {

            }
            itemView.findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.ivAddBg).setImageResource(R.drawable.gift_wish_add_image)
            itemView.findViewById<ImageView>(R.id.ivAddBg).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }
}
