/*
 * A FrameLayout that shows a skill card's album as a four-column image grid and reports the
 * current list of image URLs to a listener. To add an image, the user picks a photo in a dialog.
 * Its path goes to an activity-scoped view model, and the URL that comes back through uploadedUrl
 * is appended to the grid. Replacements and deletions arrive as event bus events, which the view
 * receives only while it is attached. setData supplies the images and the listener, and it depends
 * on onFinishInflate having created the adapter first.
 */
package com.quavatro.cyvozo.user.skill.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.AlbumImageDeleteEvent
import com.galleza.lovepiggy.AlbumImageUpdateEvent
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.EventBusProvider
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditAlbumAddClick
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.adapter.UploadImageAdapter
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel
import kotlinx.android.synthetic.main.view_upload_image.view.*

class AlbumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Holds 4dp converted to pixels, not a column count. It is used as the inset on every side of
    // each grid item, so neighbouring images end up twice this far apart.
    private val spanCount = DisplayUtils.dpToPx(4f)
    public var mAdapter: UploadImageAdapter? = null
    private var card: UserSkillCardModel? = null
    private var viewModel: SkillUploadImageViewModel? = null
    private var imageChangeListener: ((List<String>) -> Unit)? = null
    private var lastUploadedUrl: String? = null
    private val uploadObserver = Observer<String?> {
        // This is a reference comparison. It skips the same String instance when the value is
        // delivered again, for example after the observer is re-added in onAttachedToWindow. An
        // equal URL held in a new string instance is still added.
        if (it !== lastUploadedUrl) {
            lastUploadedUrl = it
            addImage(it)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_upload_image, this)
        val activity = context as? FragmentActivity
        activity?.let {
            // The ViewModel is scoped to the activity, so the path from viewModel.uploadImage
            // comes back through uploadedUrl and is appended by addImage.
            viewModel = ViewModelProviders.of(it).get(SkillUploadImageViewModel::class.java)
            // Calling observe a second time with the same observer and owner, as
            // onAttachedToWindow does, is ignored by LiveData, so the URL is not appended twice.
            viewModel?.uploadedUrl?.observe(it, uploadObserver)
        }
        rvImage.isNestedScrollingEnabled = false
        rvImage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(spanCount, spanCount, spanCount, spanCount)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Checking first means that attaching the view again does not register it a second time.
        if (!EventBusProvider.getDefault().isRegistered(this)) {
            EventBusProvider.getDefault().register(this)
        }
        (context as? FragmentActivity)?.let {
            // After a detach removes the observer, re-observing makes LiveData deliver the latest
            // value again. An upload that finished while the view was detached is added here, and
            // the lastUploadedUrl check drops a replay of a value already added.
            viewModel?.uploadedUrl?.observe(it, uploadObserver)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when this view is inflated from XML. If the view is built in
        // code, mAdapter stays null and setData, addImage and the event handlers change nothing.
        rvImage.layoutManager = SafeGridLayoutManager(context, 4)
        // This click handler opens the preview with only the non-empty URLs and with the clicked
        // position. If no item has a URL, nothing opens.
        mAdapter = UploadImageAdapter({
            val list = mAdapter?.albumItems?.run {
                val tempList = mutableListOf<String>()
                this.forEach {
                    it.url?.run {
                        if (isNotEmpty()) {
                            tempList.add(this)
                        }
                    }
                }
                return@run tempList
            }
            if (!list.isNullOrEmpty()) {
                SkillAlbumPreviewActivity.start(context, ArrayList(list), it, "type_edit")
            }
        }, {
            //跟踪
            card?.run {
                TrackSkillCardEditAlbumAddClick().apply {
                    type = name
                    // Placeholder cards are tracked with card_id "0" instead of their id.
                    card_id = if (isPlaceHolder) {
                        "0"
                    } else {
                        this@run.id.toString()
                    }
                }.run {
                    Trackers.getInstance().sendTrackData(this)
                }
            }
            //选图
            pickPhoto()
        })
        rvImage.adapter = mAdapter
    }

    private fun pickPhoto() {
        val size = mAdapter?.albumItems?.size ?: 0
        // The album is capped at seven images. At seven or more, a toast is shown instead of the
        // picker.
        if (size >= 7) {
            ToastUtils.show("图片添加已达上限")
            return
        }
        // The context must be an Activity, or this cast throws.
        PhotoActionChooseDialog(context as Activity).run {
            setOptions(true, true, 4)
            setOnActionListener(object : PhotoActionChooseDialog.OnPhotosSelectedListener {
                override fun onPhotosSelected(selectedPhoto: List<PhotoInfo>) {
                    IKLog.i("裁剪后图片 ${selectedPhoto.run { this[0].path }}")
                    // Only the first selected photo's path is uploaded. The result returns through
                    // uploadedUrl to uploadObserver.
                    viewModel?.uploadImage(selectedPhoto.run { this[0].path })
                }
            })
            show()
        }
    }

    private fun addImage(path: String?) {
        if (path.isNullOrEmpty())
            return
        val size = mAdapter?.albumItems?.size ?: 0
        // The cap is checked again because an upload can finish after other images have filled the
        // album.
        if (size >= 7) {
            return
        }
        mAdapter?.run {
            addImage(path)
            imageChangeListener?.let {
                // The listener receives every item's URL with nulls dropped.
                it(albumItems.mapNotNull { it.url })
            }
        }
    }

    fun setData(card: UserSkillCardModel?, listener: (List<String>) -> Unit) {
        this.card = card
        // A null or placeholder card shows an empty grid.
        val list = if (card == null || card.isPlaceHolder) {
            CollectionUtils.emptyList()
        } else {
            card.images?.run {
                return@run this.toList()
            } ?: CollectionUtils.emptyList()
        }
        mAdapter?.setImages(list)
        // The listener is called once right away with the current URLs, or with an empty list if
        // there is no adapter. It is then kept for later changes.
        mAdapter?.albumItems?.mapNotNull { it.url }?.run(listener) ?: listener(CollectionUtils.emptyList())
        imageChangeListener = listener
    }

    fun onEventMainThread(event: AlbumImageUpdateEvent?) {
        event?.run {
            if (text.isNullOrEmpty() || index == null) return
            // Out-of-range indexes are ignored; for example, with three images, index 3 changes
            // nothing.
            if (index != null && index >= 0 && index < (mAdapter?.albumItems?.size ?: 0)) {
                mAdapter?.replaceImage(text, index)
                imageChangeListener?.let {
                    it(mAdapter?.albumItems?.mapNotNull { it.url }
                        ?: CollectionUtils.emptyList())
                }
            }
        }
    }

    fun onEventMainThread(event: AlbumImageDeleteEvent?) {
        event?.run {
            if (position != null) {
                val index = position
                // As in the update handler, only positions from 0 to size minus one remove an
                // image and notify the listener.
                if (index >= 0 && index < (mAdapter?.albumItems?.size ?: 0)) {
                    mAdapter?.removeImage(index)
                    imageChangeListener?.let {
                        it(mAdapter?.albumItems?.mapNotNull { it.url }
                            ?: CollectionUtils.emptyList())
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val activity = context as? FragmentActivity
        // Only the observer this view added is removed; it is added again in onAttachedToWindow.
        activity?.let {activ ->
            viewModel?.uploadedUrl?.removeObserver(uploadObserver)
        }
        // Unregistering stops replace and delete events from reaching a detached view.
        if (EventBusProvider.getDefault().isRegistered(this)) {
            EventBusProvider.getDefault().unregister(this)
        }

    }

    companion object
}
