/*
 * Shows a room's VIP members in a bottom-sheet dialog, with one ViewPager2 page per entry of the
 * view model's pager list and a nested user list on each page. Construction sets the layout,
 * installs the page adapter, observes the activity-scoped vipPager LiveData and requests users for
 * uid. Each emission rebuilds the tab titles and page items. While the dialog is attached, a
 * page-change callback keeps currentPage in step with the pager, and the edit button uses it to
 * look up the selected level. Revoking a member goes through a confirm dialog before removeVipUser
 * is called.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.ResourceUtil
import com.galleza.lovepiggy.VipTrack
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.room.model.RoomVipListVO
import com.quavatro.cyvozo.business.room.model.RoomVipPagerModel
import com.quavatro.cyvozo.business.room.model.RoomVipUserItem
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog

class RoomVipListDialog(val activity: FragmentActivity, val uid: String?) : CustomBottomSheetDialog(activity, R.style.Room_User_BottomShowDialog) {

    private var viewModel: RoomVipViewModel? = null
    /**
     * Index of the selected page, starting at 0. It is written only by pageChangeCallBack and read
     * by the edit click handler.
     */
    private var currentPage: Int = 0

    private val pageChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
        }
    }

    init {
        // The row click handlers check and cast ownerActivity, so it must be set before any row
        // can be clicked.
        ownerActivity = activity
        setContentView(R.layout.dialog_room_vip_list)

        // The adapter is installed before the observer starts, so bindPages can always cast it and
        // push items.
        findViewById<ViewPager2>(R.id.viewPager)?.adapter = RoomVipPagerAdapter()

        // The view model is scoped to the activity, not the dialog, so it outlives a dismissal and
        // is shared with anything else in the same activity.
        viewModel = ViewModelProviders.of(activity).get(RoomVipViewModel::class.java).also {
            it.vipPager.observe(activity, Observer { model ->
                bindPages(model)
            })
            it.fetchVipUsers(uid)
        }
    }

    private fun bindPages(model: RoomVipPagerModel?) {
        // An empty or null list returns early and leaves any previously bound tabs and pages as
        // they were.
        if (ListUtils.isEmpty(model?.list)) return
        // Tab titles: level content followed by its member count
        var titles: ArrayList<String>? = null
        // Titles match pages by index; for example, an entry with vipContent "Gold" and three
        // users gives "Gold(3)", and a null user array gives a count of 0.
        model?.list?.let {
            titles = arrayListOf<String>().also { list ->
                it.forEach { page ->
                    list.add("${page?.vipContent}(${page?.vipUserArray?.size ?: 0})")
                }
            }
        }
        findViewById<ViewPagerNewTabs>(R.id.viewPagerTabs)?.setupWithViewPager(findViewById(R.id.viewPager), titles)
        (findViewById<ViewPager2>(R.id.viewPager)?.adapter as RoomVipPagerAdapter?)?.setItems(model?.list)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow keeps exactly one
        // registration for each time the dialog is shown.
        findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(pageChangeCallBack)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The observer is bound to the activity's lifecycle, so without this it would keep calling
        // bindPages after the dialog is gone.
        viewModel?.vipPager?.removeObservers(activity)
        findViewById<ViewPager2>(R.id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallBack)
    }

    /**
     * Outer adapter with one view per level page; each page shows either its user list or an
     * empty-state text.
     */
    inner class RoomVipPagerAdapter : RecyclerView.Adapter<RoomVipPagerAdapter.RoomVipViewHolder>() {

        private var items: ArrayList<RoomVipListVO>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomVipViewHolder {
            val holder = RoomVipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audio_pk_rank, parent, false))
            // Each page holder gets its own list adapter once, and later binds only swap that
            // adapter's items.
            holder.recyclerView?.layoutManager = LinearLayoutManager(activity)
            holder.recyclerView?.adapter = RoomVipListAdapter()
            return holder
        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws every page.
         */
        fun setItems(items: ArrayList<RoomVipListVO>?) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RoomVipViewHolder, position: Int) {
            if (position >= (items?.size ?: 0)) return
            items?.get(position)?.let {
                // An entry with a null or empty user array hides the list and shows the empty
                // message instead.
                if ((it.vipUserArray?.size ?: 0) == 0) {
                    holder.recyclerView?.visibility = View.GONE
                    holder.emptyView?.visibility = View.VISIBLE
                    holder.emptyView?.text = ResourceUtil.getString(R.string.room_vip_list_empty)
                    return
                }
                holder.emptyView?.visibility = View.GONE
                holder.recyclerView?.visibility = View.VISIBLE
                (holder.recyclerView?.adapter as? RoomVipListAdapter)?.setItems(it.vipUserArray)
            }
        }

        inner class RoomVipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val recyclerView: RecyclerView? = itemView.findViewById(R.id.recyclerView)
            val emptyView: TextView? = itemView.findViewById(R.id.txtEmptyView)
        }

    }

    /**
     * Inner adapter with one row per VIP user, including avatar, name, edit and revoke actions.
     */
    inner class RoomVipListAdapter : RecyclerView.Adapter<RoomVipListAdapter.RoomVipCellHolder>() {

        private var items: ArrayList<RoomVipUserItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomVipCellHolder {
            return RoomVipCellHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room_admin, parent, false))
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        fun setItems(items: ArrayList<RoomVipUserItem>?) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RoomVipCellHolder, position: Int) {
            if (position >= (items?.size ?: 0)) return
            items?.get(position)?.let { item ->
                holder.name?.text = item.nick
                // The edit action is shown on every row.
                holder.edit?.visibility = View.VISIBLE
                holder.edit?.setOnClickListener {
                    if (ownerActivity is FragmentActivity) {
                        // The level comes from the LiveData's current value at currentPage, not
                        // from the entry bound to this page. For example, with two entries and
                        // currentPage 2 the click is ignored, and a missing level falls back to 0.
                        val list = viewModel?.vipPager?.value?.list
                        if ((list?.size ?: 0) <= currentPage) return@setOnClickListener
                        val vipLevel = list?.get(currentPage)?.vipLevel ?: 0
                        IKLog.d("RoomVipTag", "前往编辑贵宾用户 id = ${item.id} ｜ vipLevel = $vipLevel ｜ vipDuration = ${item.vipDuration}")
                        DialogHelper.show(RoomVipConfigDialog(ownerActivity as FragmentActivity, item.id, vipLevel, item.vipDuration))
                    }
                }

                // Revoke asks for confirmation first. Cancel only closes the confirm dialog.
                holder.repeal?.setOnClickListener {
                    // The click is reported as soon as revoke is pressed. The confirmed event is
                    // reported only from onConfirm, after removeVipUser is called.
                    VipTrack.sendCancelPageShow(0, item.id)
                    ConfirmDialogs.showTwoButtonDialog(ownerActivity, ResourceUtil.getString(R.string.room_vip_list_cancel_tip), ContextCompat.getColor(activity, R.color.color_confirm), object : InkeDialogTwoButton.OnButtonClickListener {
                        override fun onConfirm(button: InkeDialogTwoButton) {
                            button.dismiss()
                            IKLog.d("RoomVipTag", "确认撤销用户贵宾身份 ID = ${item.id}")
                            // Removal is keyed by room uid and user id; refreshing the shown list
                            // is left to the view model.
                            viewModel?.removeVipUser(uid, item.id, true)
                            VipTrack.sendCancelClick(0)
                        }

                        override fun onCancel(button: InkeDialogTwoButton) {
                            button.dismiss()
                        }

                    })
                }

                // Avatars load through Fresco's small-image cache.
                FrescoHelper.loadDefault(holder.avatar, item.portrait, ImageRequest.CacheChoice.SMALL)
            }
        }

        /**
         * The view references are nullable because findViewById returns null when the inflated
         * layout lacks an id, and the bind code null-checks each one.
         */
        inner class RoomVipCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val avatar: SafetySimpleDraweeView? = itemView.findViewById(R.id.ivHead)
            val name: TextView? = itemView.findViewById(R.id.tvName)
            val repeal: TextView? = itemView.findViewById(R.id.tvRepeal)
            val edit: TextView? = itemView.findViewById(R.id.tvEdit)
        }

    }

    companion object

}
