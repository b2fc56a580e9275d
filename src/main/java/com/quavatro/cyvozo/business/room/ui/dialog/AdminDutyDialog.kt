/*
 * Shows a bottom sheet where a tag is picked for one user of the current live room, then either
 * adds that user as a manager or changes their tag. Tags come from the AdminManagerImpl singleton
 * through a listener that is registered only while the dialog is showing. The listener passes each
 * list, with the given type, to AdminDutyAdapter, which lays the tags out in a two-column grid and
 * keeps the selection that submit reads.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.adapter.AdminDutyAdapter
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class AdminDutyDialog(context: Context, user: UserModel, type: Int, isSet: Boolean) :
    IkBottomSheetDialog(context) {
    private val verticalGap = DensityUtils.dp2px(8f)
    private val horizontalGap = DensityUtils.dp2px(15f)
    private val sideGap = DensityUtils.dp2px(30f)

    private val adapter = AdminDutyAdapter()
    /**
     * Receives each loaded tag list, which may be null, and replaces the adapter's data, passing
     * the constructor's type along with it.
     */
    private val listener = object : AdminManagerImpl.TagListener {
        override fun onTagsLoaded(list: List<ManagerTagModel>?) {
            adapter.setData(type, list)
        }
    }

    init {
        setContentView(R.layout.dialog_admin_duty)
        // Registering before asking for the load lets a result delivered during that call still
        // reach this dialog. Dismissal removes the listener so the singleton stops holding it.
        setOnShowListener {
            AdminManagerImpl.getInstance().addTagListener(listener)
            AdminManagerImpl.getInstance().loadAdminTags()
        }
        setOnDismissListener {
            AdminManagerImpl.getInstance().removeTagListener(listener)
        }

        ImageLoader.loadResizedImageWithChoice(
            user.portrait,
            findViewById<SafetySimpleDraweeView>(R.id.ivHead),
            R.drawable.default_head_small,
            DensityUtils.dp2px(36f),
            DensityUtils.dp2px(36f),
            ImageRequest.CacheChoice.SMALL
        )
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = user.nick

        findViewById<RecyclerView>(R.id.rvDuty).apply {
            layoutManager = SafeGridLayoutManager(context, 2)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Two columns: the wider gap goes on the outer edge of each column
                    val pos = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: 0
                    // Even positions are the left column. Item 0 gets 30dp left and 15dp right,
                    // and item 1 gets 15dp left and 30dp right, so the 30dp between columns
                    // (15+15) equals the outer margins. Rows end up 16dp apart from two 8dp gaps.
                    // Views without RecyclerView layout params count as position 0.
                    if (pos % 2 == 0) {
                        outRect.set(sideGap, verticalGap, horizontalGap, verticalGap)
                    } else {
                        outRect.set(horizontalGap, verticalGap, sideGap, verticalGap)
                    }
                }
            })
            adapter = this@AdminDutyDialog.adapter
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // When isSet is true the user's tag is changed with updateAdminTag; otherwise
            // addManager is called. Both calls use the current live id and the adapter's selected
            // tag.
            if (isSet) {
                AdminManagerImpl.getInstance().updateAdminTag(
                    user.id,
                    RoomManager.ins().currentLive.id,
                    adapter.selectedTagId
                )
            } else {
                AdminManagerImpl.getInstance().addManager(
                    context,
                    user.id,
                    RoomManager.ins().currentLive.id,
                    adapter.selectedTagId
                )
            }
            // The dialog closes as soon as the request is sent, without waiting for its result.
            dismiss()
        }
    }
}
