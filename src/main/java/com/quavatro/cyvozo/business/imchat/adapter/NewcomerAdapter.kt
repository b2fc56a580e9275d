/*
 * Shows a list of newcomer entries, each with a per-second countdown held in its secondRemain
 * field, and lets the user greet one through a welcome dialog or, for entries marked -2, open a
 * private chat. A Timer posts one message per second to a main-thread Handler. That handler
 * decrements the counters, drops expired entries and requests payload rebinds for every holder
 * recorded in positionMap. Payload binds rewrite only the countdown text, while full binds go
 * through NewcomerViewHolder.bind. When the list empties, the supplied callback gets a fetch
 * count, deferred until an open welcome dialog is dismissed.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.UserUtils
import com.galleza.lovepiggy.dp
import com.galleza.lovepiggy.CommonUiUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterDialog
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAdorableChatClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

import java.util.Timer
import java.util.TimerTask

/**
 * 新人推荐adapter
 */
class NewcomerAdapter(
    @JvmField val context: Context,
    private val callback: ((Int) -> Unit)?
) : BaseNewRecyclerAdapter<Newcomer>() {

    /**
     * Maps each bound holder to the position it was last bound at. It is filled by onBindItem,
     * cleared in recycleHolder, and read on each tick so countdown payloads go only to rows that
     * are still bound.
     */
    private val positionMap = HashMap<RecyclerView.ViewHolder, Int>()
    /**
     * Last welcome dialog opened from a row; invokeCallback checks it so the empty-list callback
     * waits for that dialog to close.
     */
    private var welcomeDialog: RoomWelcomeEnterDialog? = null

    init {
        setItemLayout(R.layout.item_newcomer)
    }

    override fun onCreateItemViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<Newcomer> {
        return NewcomerViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindItem(holder as BaseRecyclerViewHolder<Newcomer>, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The cast assumes every holder came from onCreateItemViewHolder; routing payload binds
        // separately lets timer ticks skip the full rebind.
        onBindItemWithPayloads(holder as BaseRecyclerViewHolder<Newcomer>, position, payloads)
    }

    override fun onBindItem(holder: BaseRecyclerViewHolder<Newcomer>, position: Int) {
        super.onBindItem(holder, position)
        // Recording the position here is what makes this row a target of the per-second refresh in
        // the handler.
        positionMap[holder] = position

    }

    fun onBindItemWithPayloads(
        holder: BaseRecyclerViewHolder<Newcomer>,
        position: Int,
        payloads: List<Any>
    ) {
        // A non-empty payload comes from the handler's notifyItemChanged(position, true), so only
        // the countdown text is rewritten and its visibility is left as the last full bind set it;
        // any other bind falls back to onBindItem.
        if (payloads.isNotEmpty()) {
            val item = items[position]
            // Negative markers such as -1 or -2 are clamped to 0 so the text never shows negative
            // time.
            val second = item.secondRemain.let { if (it < 0) 0 else it }
            holder.itemView.findViewById<TextView>(R.id.tvDownCount).apply {
                text = this@NewcomerAdapter.context.getString(R.string.newcomer_time_count_down, second / 60, second % 60)
            }
        } else {
            onBindItem(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachHolder(holder as BaseRecyclerViewHolder<Newcomer>)
    }

    fun attachHolder(holder: BaseRecyclerViewHolder<Newcomer>) {
        // The head view is resumed here and paused again in detachHolder, following the row's
        // window attach and detach.
        super.onViewAttachedToWindow(holder)
        (holder as? NewcomerViewHolder)?.attachHeadView()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as BaseRecyclerViewHolder<Newcomer>)
    }

    fun detachHolder(holder: BaseRecyclerViewHolder<Newcomer>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? NewcomerViewHolder)?.detachHeadView()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as BaseRecyclerViewHolder<Newcomer>)
    }

    override fun recycleHolder(holder: BaseRecyclerViewHolder<Newcomer>) {
        super.recycleHolder(holder)
        (holder as? NewcomerViewHolder)?.releaseHeadView()
        // Dropping the holder stops ticks from sending payloads to a position it no longer shows.
        positionMap.remove(holder)
    }

    /**
     * 倒计时逻辑
     */

    private var timer: Timer? = null

    /**
     * Reuses an existing Timer but schedules a fresh RefreshTask on every call, with the first
     * tick at once and then one every 1000 ms.
     */
    fun startTimer() {
        if (null == timer) {
            timer = Timer()
        }
        timer?.schedule(RefreshTask(), 0, 1000)

    }

    /**
     * Only reports whether a Timer object exists; stopTimer sets it back to null.
     */
    fun isTimerRunning(): Boolean {
        return timer != null
    }

    fun stopTimer() {
        // Clearing queued messages first keeps a tick posted just before the cancel from running
        // after the stop. Nulling the field lets startTimer make a new Timer, since a cancelled
        // Timer rejects further scheduling.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
    }

    inner class RefreshTask : TimerTask() {
        override fun run() {
            // Runs on the Timer's background thread, so it only posts a message; the list changes
            // and notify calls then happen on the main looper.
            handler.sendEmptyMessage(0)
        }
    }

    // 每秒递减剩余时间，移除已结束的条目，-2 的条目保持不变
    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Per tick, positive counters drop by one and -2 entries are counted but left
            // untouched. Everything else (0, -1, other negatives) is removed. A counter that
            // reaches 0 is set to -1, so the row stays one more tick: 1 becomes -1 on this tick
            // and is removed on the next.
            var needReCheck = false
            var isAllDarkRoom = 0
            (items as? MutableList<Newcomer>)?.let { list ->
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val it = iterator.next()
                    when {
                        it.secondRemain > 0 -> {
                            it.secondRemain = it.secondRemain.dec()
                            if (it.secondRemain == 0) {//执行一遍归零动作
                                it.secondRemain = -1
                            }
                        }
                        it.secondRemain == -2 -> {
                            isAllDarkRoom++
                        }
                        else -> {
                            iterator.remove()
                            needReCheck = true
                        }
                    }
                }
            }


            if (needReCheck) {
                // Removal shifts positions, so the whole list is rebound.
                notifyDataSetChanged()
            }
            // Ticking stops once a non-empty list holds only -2 entries, since nothing is left to
            // count down; three items all at -2 give 3 == size. Otherwise an empty list passes
            // NewcomerManager's fetchOnceNum (0 when absent) to the callback and stops the timer.
            if (isAllDarkRoom > 0 && isAllDarkRoom == items.size) {
                stopTimer()
            } else {
                if (items.isNullOrEmpty()) {
                    invokeCallback(NewcomerManager.newcomerInfo?.fetchOnceNum ?: 0)
                    stopTimer()
                }
            }
            // Payload true goes to every recorded position and lands in onBindItemWithPayloads,
            // which refreshes only the countdown text.
            positionMap.values.forEach {
                notifyItemChanged(it, true)
            }
            return true
        }
    })

    private fun invokeCallback(count: Int) {
        // If the welcome dialog is still showing when the list runs empty, the callback moves into
        // its dismiss listener, replacing any listener set earlier, so it fires after the dialog
        // closes. Otherwise it fires right away.
        if (welcomeDialog != null && welcomeDialog!!.isShowing && items.isEmpty()) {
            welcomeDialog?.setOnDismissListener {
                callback?.invoke(count)
            }
        } else {
            callback?.invoke(count)
        }
    }

    inner class NewcomerViewHolder(val appContext: Context, @JvmField val rootView: View) :
        BaseRecyclerViewHolder<Newcomer>(rootView) {

        init {
            //搭讪
            rootView.findViewById<TextView>(R.id.tvAccost).setOnClickListener {
                // Reads the item bound to this holder at click time, since the listener is set
                // once in init and stays across rebinds.
                val newComer = getItem() ?: return@setOnClickListener
                // -2 entries take the private-message path. All others open the welcome dialog for
                // this row's bind position, keep it in welcomeDialog for invokeCallback, and send
                // the click track event with the newcomer id.
                if (-2 == newComer.secondRemain) {
                    //跳转到私信
                    DMGT.requestUserInfo(appContext, newComer.id.toLong(),1,false)
                } else {
                    welcomeDialog = RoomWelcomeEnterDialog(appContext, 2222, getBindPosition())
                    welcomeDialog?.showFor(newComer)
                    trackClick(newComer.id.toString())
                }

            }
            rootView.findViewById<FlowLayout>(R.id.flowLayout)
                .setHorizontalSpacing(5f.dp)
            // The badge row keeps 5 dp between badges and is limited to one line.
            rootView.findViewById<FlowLayout>(R.id.flowLayout).setMaxLine(1, null)
        }

        override fun bindData(position: Int, data: Newcomer?) {
            // Full binds go to bind, which calls super.bindData first so getItem() in
            // updateActionButton sees the new item.
            bind(position, data)
        }

        override fun bind(position: Int, newcomer: Newcomer?) {
            super.bindData(position, newcomer)
            rootView.findViewById<UserHeadView>(R.id.userPortrait).setPortrait(
                newcomer?.portrait,
                newcomer?.headFrameUrl,
                newcomer?.dyHeadFrameUrl,
                newcomer?.headFramePluginUrl
            )
            rootView.findViewById<TextView>(R.id.tvUsername).text = newcomer?.nick.orEmpty()
            // Must come after super.bindData because it reads secondRemain through getItem().
            updateActionButton()
            UserUtils.setGenderIcon(rootView.findViewById<ImageView>(R.id.imgGender), newcomer?.gender ?: 0)

            try {
                // Old badges are cleared before new ones are added; a failure here is only logged
                // so the rest of the bind still runs.
                rootView.findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
            } catch (e: Exception) {
                IKLog.d(e.message)
            }
            if (!newcomer?.selectVerifyList.isNullOrEmpty()) {
                // Only the first verify entry is copied: return@apply leaves the builder at index
                // 1, so a list of three gives one badge.
                val verifyList = newcomer?.selectVerifyList?.let {
                    ArrayList<UserModel.VerifyInfo>().apply {
                        it.forEachIndexed { index, verifyInfo ->
                            if (index == 0) {
                                add(verifyInfo)
                            } else {
                                return@apply
                            }
                        }
                    }
                }
                CommonUiUtils.showBadges(
                    verifyList,
                    rootView.findViewById<FlowLayout>(R.id.flowLayout),
                    newcomer?.level ?: 0, newcomer?.gender ?: 0
                )
            }

            // A null item and any non-positive counter, including -1 and -2, both give 0, which
            // hides the countdown.
            val second = newcomer.let {
                if ((it?.secondRemain ?: 0) > 0) it?.secondRemain else 0
            }

            if (null == second || second <= 0) {
                rootView.findViewById<TextView>(R.id.tvDownCount).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.tvDownCount).apply {
                    // Minutes and seconds come from integer division and remainder, so 125 gives 2
                    // and 5.
                    text = appContext.getString(R.string.newcomer_time_count_down, second / 60, second % 60)
                    visibility = View.VISIBLE
                }
            }


        }

        private fun updateActionButton() {
            val secondRemain = getItem()?.secondRemain
            // -2 rows get the private-chat look with no padding and no icon. Others get the accost
            // look with 7 dp left padding and an 18 dp icon, whose bounds are set because
            // setCompoundDrawables does not size the drawable.
            if (secondRemain == -2) {
                rootView.findViewById<TextView>(R.id.tvAccost).apply {
                    text = context.getString(R.string.private_chat)
                    setTextColor(ContextCompat.getColor(context, R.color.inke_color_1))
                    setPadding(0, 0, 0, 0)
                    background = ContextCompat.getDrawable(context, R.drawable.bg_newcomer_chat)
                    setCompoundDrawables(null, null, null, null)
                }
            } else {
                rootView.findViewById<TextView>(R.id.tvAccost).apply {
                    text = context.getString(R.string.newcomer_accost)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setPadding(7.dp, 0, 0, 0)
                    background = ContextCompat.getDrawable(context, R.drawable.bg_newcomer_accost)
                    ContextCompat.getDrawable(context, R.drawable.icon_accost)?.apply {
                        setBounds(0, 0, 18.dp, 18.dp)
                    }.also {
                        setCompoundDrawables(it, null, null, null)
                    }
                }
            }

        }

        fun releaseHeadView() {
            // Called from recycleHolder when the row's holder is recycled.
            rootView.findViewById<UserHeadView>(R.id.userPortrait)?.recycle()
        }

        fun attachHeadView() {
            rootView.findViewById<UserHeadView>(R.id.userPortrait)?.resume()
        }

        fun detachHeadView() {
            rootView.findViewById<UserHeadView>(R.id.userPortrait)?.pause()
        }

        private fun trackClick(uid: String) {
            val event = TrackAdorableChatClick()
            event.uid = uid
            Trackers.getInstance().sendTrackData(event)
        }

    }

}
