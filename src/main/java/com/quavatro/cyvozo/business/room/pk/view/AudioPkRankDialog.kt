/*
 * Shows a bottom-sheet dialog with two pages of PK rankings, each page holding its own vertical
 * list of ranked users. The activity-scoped AudioPkViewModel supplies both lists through the
 * sendRank and receiveRank LiveData. The "send" list is requested at construction, and the
 * "receive" list is requested the first time page 1 is selected. Each observer writes its list
 * into one slot of rankLists and hands the whole list back to the pager adapter, which rebinds
 * both pages. Attaching the dialog to the window adds the observers and the page callback, and
 * detaching removes them.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.galleza.lovepiggy.ResourceHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.pk.model.PkRankListModel
import com.quavatro.cyvozo.business.room.pk.model.RankItemModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import kotlinx.android.synthetic.main.dialog_audio_pk_rank.*

class AudioPkRankDialog(activity: FragmentActivity, val pkId: String?, val pkType: Int) :
        CustomBottomSheetDialog(activity, R.style.Room_User_BottomShowDialog) {

    // Holds exactly two slots: index 0 is the send ranking and index 1 the receive ranking. Both
    // are null until their data arrives, so the pager shows two pages from the start.
    private var rankLists: ArrayList<PkRankListModel?>? = arrayListOf(null, null)

    // Set at the end of init, so it is still null while the first observers run.
    private var viewModel: AudioPkViewModel? = null

    // Each observer writes into a fixed slot of rankLists, so the page order is tied to these
    // indexes.
    private val sendObserver = Observer<ArrayList<RankItemModel>> { updateRank(0, it) }
    private val receiveObserver = Observer<ArrayList<RankItemModel>> { updateRank(1, it) }

    // Tracks the page selected last. Only onPageSelected writes it.
    private var currentPage: Int = 0

    // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
    private val pageChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            if (currentPage == 1) {
                // The second ranking is only loaded the first time its page is shown
                if (viewModel?.receiveRank?.value == null) {
                    // The "receive" type string selects the list that later arrives through
                    // receiveRank.
                    viewModel?.requestPkRankList(pkId, pkType, "receive")
                }
            }
        }
    }

    init {
        setOwnerActivity(activity)
        setContentView(R.layout.dialog_audio_pk_rank)
        // The adapter must be set before setupWithViewPager, which links the tabs to this pager.
        viewPager?.adapter = AudioPkRankAdapter()
        // The two titles map in order to pages 0 and 1.
        viewPagerTabs.setupWithViewPager(viewPager, listOf("PK战力榜", "PK魅力榜"))
        (viewPager?.adapter as AudioPkRankAdapter?)?.setItems(rankLists)
        // Opens a separate explanation dialog and leaves this one open.
        btnDescription?.setOnClickListener {
            PkExplainDialog(activity, ResourceHelper.getString(R.string.pk_rank_explain)).show()
        }
        // The ViewModel and both observers are bound to the activity, not the dialog. The observers
        // are removed when the dialog leaves the window and added again when it returns, and a value
        // already present is delivered as soon as observing starts.
        val viewModel = ViewModelProviders.of(activity).get(AudioPkViewModel::class.java)
        // If the ViewModel already holds a list from an earlier dialog, it is delivered here,
        // before this.viewModel is assigned.
        viewModel.sendRank.observe(activity, sendObserver)
        viewModel.receiveRank.observe(activity, receiveObserver)

        // Only the first page's data is requested up front. The second page waits for
        // pageChangeCallBack.
        viewModel.requestPkRankList(pkId, pkType, "send")
        this.viewModel = viewModel
    }

    // A null list is ignored, so the slot keeps its earlier data or stays empty.
    private fun updateRank(index: Int, rank: ArrayList<RankItemModel>?) {
        if (rank == null) return
        Log.d(TAG, "onGetTeamRankData $index")
        // Replaces the slot in place. The adapter already holds this same list object, so calling
        // setItems again mainly triggers notifyDataSetChanged.
        rankLists?.set(index, PkRankListModel(rank))
        (viewPager?.adapter as AudioPkRankAdapter?)?.setItems(rankLists)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on each attach and removed on each detach, so a dialog that is shown again does
        // not get a duplicate callback.
        viewPager?.registerOnPageChangeCallback(pageChangeCallBack)
        (ownerActivity as? FragmentActivity)?.let { owner ->
            viewModel?.sendRank?.observe(owner, sendObserver)
            viewModel?.receiveRank?.observe(owner, receiveObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both observers are removed before onCleared is called on the ViewModel.
        viewModel?.sendRank?.removeObserver(sendObserver)
        viewModel?.receiveRank?.removeObserver(receiveObserver)
        viewModel?.onCleared()
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallBack)
    }

    // Pager adapter with one page per slot of rankLists, each page holding a nested list.
    inner class AudioPkRankAdapter : RecyclerView.Adapter<AudioPkRankAdapter.AudioPkRankViewHolder>() {

        /**
         * Refers to the dialog's rankLists object, not a copy.
         */
        private var items: ArrayList<PkRankListModel?>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioPkRankViewHolder {
            return AudioPkRankViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_audio_pk_rank, parent, false)).apply {
                recyclerView?.layoutManager = LinearLayoutManager(context)
                // Passes the view type (1 or 2) as rankType, so page 0 builds a send-type list and
                // page 1 a receive-type list.
                recyclerView?.adapter = PkRankAdapter(viewType)
            }
        }

        /**
         * Page 0 maps to type 1 and page 1 to type 2. Any other position falls back to the default
         * type.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> 1
                1 -> 2
                else -> super.getItemViewType(position)
            }
        }

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: AudioPkRankViewHolder, position: Int) {
            // Checks that the position is in range before get.
            if (position >= items?.size ?: 0) return
            // A slot that is still null skips binding, so that page's views are not updated.
            items?.get(position)?.apply {
                val rankSize = this.rank?.size ?: 0
                // A loaded but empty list shows the empty-text view in place of the list.
                if (rankSize == 0) {
                    holder.recyclerView?.visibility = View.GONE
                    holder.emptyView?.visibility = View.VISIBLE
                } else {
                    holder.emptyView?.visibility = View.GONE
                    holder.recyclerView?.visibility = View.VISIBLE
                    (holder.recyclerView?.adapter as PkRankAdapter?)?.setRankItems(this.rank)
                }
            }
        }

        fun setItems(items: ArrayList<PkRankListModel?>?) {
            this.items = items
            notifyDataSetChanged()
        }

        inner class AudioPkRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
            val emptyView = itemView.findViewById<TextView>(R.id.txtEmptyView)
        }
    }

    // Binds one ranking's rows. rankType chooses the score icon for each row.
    inner class PkRankAdapter(private val rankType: Int) : RecyclerView.Adapter<PkRankAdapter.PkRankHolder>() {

        private var rankItems: ArrayList<RankItemModel>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkRankHolder {
            return PkRankHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_audio_pk_rank_cell, parent, false)).apply {
                // Type 1 (page 0) uses the send diamond icon, and any other type uses the receive
                // icon.
                iconUserScore?.setImageResource(
                        if (rankType == 1) {
                            R.drawable.icon_pk_rank_diamond_send
                        } else {
                            R.drawable.icon_pk_rank_diamond_receive
                        }
                )
            }
        }

        override fun onBindViewHolder(holder: PkRankHolder, position: Int) {
            if (position >= rankItems?.size ?: 0) return
            rankItems?.get(position)?.apply {
                // Cleared first because recycled holders may carry a number from an earlier
                // position.
                holder.txtRankNum?.text = ""
                // Only the top three positions show a medal image.
                holder.iconRankNum?.visibility = if (position >= 3) View.GONE else View.VISIBLE
                when (position) {
                    0 -> holder.iconRankNum?.setImageResource(R.drawable.icon_pk_rank_first)
                    1 -> holder.iconRankNum?.setImageResource(R.drawable.icon_pk_rank_second)
                    2 -> holder.iconRankNum?.setImageResource(R.drawable.icon_pk_rank_third)
                    else -> {
                        // Rank is 1-based, so position 3 shows "4".
                        holder.txtRankNum?.text = "${position + 1}"
                    }
                }
                holder.txtUserName?.text = this.nick
                // Shows counter as plain text, with no formatting.
                holder.txtUserScore?.text = this.counter.toString()
                // Sets the portrait and all frame fields together on the head view.
                holder.userHeadView?.setPortrait(this.portrait, this.headFrame, this.dyHeadFrame, this.headFramePluginUrl)
            }
        }

        override fun getItemCount(): Int = rankItems?.size ?: 0

        /**
         * Head view animation follows row visibility: resume on attach, pause on detach, release
         * on recycle.
         */
        override fun onViewAttachedToWindow(holder: PkRankHolder) {
            super.onViewAttachedToWindow(holder)
            holder.attachHead()
        }

        override fun onViewDetachedFromWindow(holder: PkRankHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.detachHead()
        }

        /**
         * Lets the head view release its resources before the holder is reused for another row.
         */
        override fun onViewRecycled(holder: PkRankHolder) {
            super.onViewRecycled(holder)
            holder.recycleHead()
        }

        /**
         * The inner list is notified so its rows are rebound.
         */
        fun setRankItems(items: ArrayList<RankItemModel>?) {
            rankItems = items
            notifyDataSetChanged()
        }

        /**
         * Looks up the row views once per holder, not on every bind.
         */
        inner class PkRankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val txtRankNum = itemView.findViewById<TextView>(R.id.txtRankNum)
            val txtUserName = itemView.findViewById<TextView>(R.id.txtUserName)
            val userHeadView = itemView.findViewById<UserHeadView>(R.id.userHeadView)
            val txtUserScore = itemView.findViewById<TextView>(R.id.txtUserScore)
            val iconRankNum = itemView.findViewById<ImageView>(R.id.iconRankNum)
            val iconUserScore = itemView.findViewById<ImageView>(R.id.iconUserScore)
            fun attachHead() {
                userHeadView?.resume()
            }

            fun detachHead() {
                userHeadView?.pause()
            }

            fun recycleHead() {
                userHeadView?.recycle()
            }
        }
    }

    companion object {
        private const val TAG = "AudioPkRankDialog"
    }
}
