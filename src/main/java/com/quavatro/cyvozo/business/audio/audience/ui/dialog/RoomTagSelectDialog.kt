/*
 * Bottom dialog that loads all room tags into a 4-column grid, preselects the tag passed at
 * creation, and submits the chosen tag through RoomTagSelectViewModel. Once the view exists, the
 * click handlers and the grid are set up first, then the observers for the tag list, the submitted
 * tag and the loading flag are registered, and only then is the tag request issued. The loading
 * flag drives the progress bar, which also blocks repeated submits. A non-empty submitted tag is
 * passed to tagCallback and closes the dialog.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.CurrentLiveHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.audio.audience.ui.adapter.RoomTagSelectAdapter
import com.quavatro.cyvozo.business.room.wish.viewmodel.RoomTagSelectViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

class RoomTagSelectDialog : BottomBaseDialog() {
    companion object {
        /**
         * The tag is stored under the key that observeData reads back; a null tag means no tag in
         * the list matches, so nothing is preselected.
         */
        fun newInstance(currentTag: String?): RoomTagSelectDialog = RoomTagSelectDialog().apply {
            arguments = bundleOf("CURRENT_SELECT_TAG" to currentTag)
        }
    }

    /**
     * Set by the caller; it receives the submitted tag just before the dialog dismisses, and if it
     * is null the dialog only dismisses.
     */
    var tagCallback: ((String) -> Unit)? = null

    private val spacingSmall = DensityUtils.dpToPx(5)
    private val spacingLarge = DensityUtils.dpToPx(15)

    /**
     * Resolved on first use, scoped to this dialog rather than its host.
     */
    private val viewModel: RoomTagSelectViewModel by lazy {
        ViewModelProvider(this).get(RoomTagSelectViewModel::class.java)
    }

    private val tagAdapter = RoomTagSelectAdapter(R.layout.item_room_tag_select)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.dialog_room_tag_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // A null or empty selection makes the submit tap do nothing.
            tagAdapter.selectedItem?.takeIf { it.isNotEmpty() }?.let { tag ->
                // Ignore taps while a submission is still in progress
                if (requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility != View.VISIBLE) {
                    viewModel.postModifyRoomTag(CurrentLiveHolder.getInstance().liveId, tag)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvRoomTag).apply {
            // The span count of 4 must match the modulo 4 in the item decoration below.
            layoutManager = SafeGridLayoutManager(this@RoomTagSelectDialog.context, 4)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Outer columns of the 4-column grid get a wider margin on their outer side
                    when (((view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: 0) % 4) {
                        0 -> outRect.set(spacingLarge, spacingSmall, spacingSmall, spacingSmall)
                        3 -> outRect.set(spacingSmall, spacingSmall, spacingLarge, spacingSmall)
                        else -> outRect.set(spacingSmall, spacingSmall, spacingSmall, spacingSmall)
                    }
                }
            })
            adapter = tagAdapter
        }
    }

    private fun observeData() {
        val currentTag = arguments?.getString("CURRENT_SELECT_TAG")
        // An empty or null list is ignored, so the grid keeps whatever it already shows.
        viewModel.tags.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                // The matcher marks the tag equal to the one from the arguments as selected.
                tagAdapter.setData(it, currentTag) { data, selectedItem ->
                    selectedItem == data
                }
            }
        })
        viewModel.selectedTag.observe(viewLifecycleOwner, Observer {
            // Only a non-empty tag counts as a finished submission; anything else leaves the
            // dialog open.
            if (!it.isNullOrEmpty()) {
                tagCallback?.let { callback ->
                    callback(it)
                }
                dismiss()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // This visibility is also what the submit handler checks to ignore taps during a
            // request.
            requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = if (it) View.VISIBLE else View.GONE
        })
        // The request is issued after all observers are registered.
        viewModel.getAllRoomTag()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
