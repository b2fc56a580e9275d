/*
 * Lays out a row of audio seat views and keeps each one in step with the room's link (seat
 * occupancy) data, love-value scores and per-user events. Subclasses supply the layout and fill
 * mSeatViewList in initChildViews. Callers push occupancy through updateLinkInfo. Love values
 * arrive from the shared AudioSeatViewModel's loveValues observer and are redrawn by
 * refreshLoveValue. Mute, mic-leave, speaking and emoji updates are routed to a seat by matching
 * user ids against mLinkInfoList. Every lookup maps the 1-based dis_slt to a 0-based index with
 * toSeatIndex.
 */
package com.quavatro.cyvozo.business.audio.seat.base

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galleza.lovepiggy.SeatMuteChangedEvent
import com.galleza.lovepiggy.EventCenter
import com.galleza.lovepiggy.AudioSeatClickListener
import com.galleza.lovepiggy.AudioSeatView
import com.galleza.lovepiggy.SpeakingStateView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.seat.viewmodel.AudioSeatViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity

abstract class AudioSeatBaseContainer : ConstraintLayout, SpeakingStateView {

    var liveModel: LiveModel? = null
        set(value) {
            // Only seat views already in mSeatViewList receive the model, so it must be set again
            // after the list is replaced.
            field = value
            mSeatViewList.forEach {
                it.setLiveModel(value)
            }
        }
    /**
     * Replaced wholesale by updateLinkInfo; entries whose u is null are skipped by every reader.
     */
    var mLinkInfoList: MutableList<AudioLinkInfo?> = ArrayList()
    /**
     * Held as a private copy made in onLoveValueChanged; null until the first observer callback.
     */
    var mLoveValueList: List<MakeFriendAudiosLoveValue?>? = null

    var mSeatViewList: List<AudioSeatView> = ArrayList()

    var btnWishEnter: View? = null
    var muteEnterView: View? = null
    var mAudioSeatClickListener: AudioSeatClickListener? = null
    var mViewModel: AudioSeatViewModel? = null
    private val loveValueObserver = Observer<List<MakeFriendAudiosLoveValue>?> {
        onLoveValueChanged(it)
    }

    companion object {
        /**
         * Label codes passed to AudioSeatView.setLoveLabel by updateLoveLabels.
         */
        private const val LOVE_LABEL_NONE = 0
        private const val LOVE_LABEL_HONOR_HEAD = 1
        private const val LOVE_LABEL_HONOR_LAST = 2
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * A layoutId of -1 skips inflation, and an inflation failure is only logged. initChildViews
     * and initViewModel run inside the base constructor, before any subclass property
     * initializers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        try {
            if (layoutId() != -1) {
                LayoutInflater.from(context).inflate(layoutId(), this)
            }
        } catch (e: Exception) {
            IKLog.d(e.message)
        }
        initChildViews(context)
        initViewModel(context)
    }

    fun loadLoveValue() {
        // Nothing is requested without a live model; the answer comes back through
        // loveValueObserver, not as a return value.
        liveModel?.let {
            mViewModel?.requestSeatLoveValue(it.id ?: "")
        }
    }

    fun setAudioSeatClickListener(listener: AudioSeatClickListener?) {
        mAudioSeatClickListener = listener
        mSeatViewList.forEach {
            // The cast is not a safe cast, so every element of mSeatViewList must be an
            // AudioSeatBaseView or this throws.
            val seatView = it as AudioSeatBaseView?
            seatView?.mClickListener = mAudioSeatClickListener
        }
    }

    abstract fun layoutId(): Int

    abstract fun initChildViews(context: Context)

    open fun onDataChanged() {}

    /** Stops what the container runs (animations, listeners) before it is dropped. */
    open fun release() {}

    /**
     * Seats are redrawn before love values so that labels and scores land on views that already
     * show their current user.
     */
    fun refreshData() {
        IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshData()")
        updateSeats()
        refreshLoveValue()
    }

    private fun updateSeats() {
        if (mSeatViewList.isEmpty()) {
            return
        }
        // Marks which seat indexes received link info in this pass; every index left false is
        // cleared afterwards. For example, with 4 seats and users on dis_slt 1 and 3, indexes 1
        // and 3 get showLinkInfo(null).
        val list = Array(mSeatViewList.size) { false }
        if (this.mLinkInfoList.isEmpty()) {
            mSeatViewList.forEach {
                it.showLinkInfo(null)
            }
        } else {
            for (item in this.mLinkInfoList) {
                if (item?.u == null) {
                    continue
                }
                // A dis_slt outside 1..seat count gives an index out of range, so that user is not
                // shown anywhere.
                val viewPos = toSeatIndex(item.dis_slt)
                if (viewPos in 0 until mSeatViewList.size) {
                    list[viewPos] = true
                    mSeatViewList[viewPos].showLinkInfo(item)
                }
            }
        }
        mSeatViewList.forEachIndexed { index, seat ->
            if (!list[index]) {
                seat.showLinkInfo(null)
            }
        }
    }

    private fun refreshLoveValue() {
        IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshLoveValue()")
        if (mSeatViewList.isEmpty()) {
            return
        }
        val list = Array(mSeatViewList.size) { false }
        var headHonorPos = -1
        var lastHonorPos = -1
        for (item in mLinkInfoList) {
            if (item?.u == null) {
                continue
            }
            val viewPos = toSeatIndex(item.dis_slt)
            if (viewPos in 0 until mSeatViewList.size) {
                list[viewPos] = true
                val data = findLoveValueByUid(item.u.id)
                if (data != null) {
                    IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshLoveValue() id = ${item.u.id} - honor = ${data.getHonor()} - viewPosition = $viewPos")
                    // The first "head" entry in mLinkInfoList order wins, while a later "last"
                    // entry overwrites an earlier one. If users on dis_slt 2 and 4 are both
                    // "last", lastHonorPos ends as 3.
                    if (data.getHonor() == "head" && headHonorPos < 0) {
                        headHonorPos = viewPos
                    } else if (data.getHonor() == "last") {
                        lastHonorPos = viewPos
                    }
                    // setLoveValue is only called for users with a matching entry, so a seat whose
                    // user has no entry is not given a score here.
                    mSeatViewList[viewPos].setLoveValue(data.getScore())
                }
            }
        }
        // Index 0 is the creator's seat. When no link info occupies it, the creator's score is
        // looked up by creator id. The early return above guarantees index 0 exists.
        if (!list[0]) { // creator
            if (liveModel?.creator != null) {
                val uid = liveModel?.creator?.id ?: 0
                findLoveValueByUid(uid)?.let {
                    mSeatViewList[0].setLoveValue(it.getScore())
                }
            }
        }
        IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshLoveValue() firstPos = $headHonorPos - lastPos = $lastHonorPos")
        updateLoveLabels(headHonorPos, lastHonorPos)
    }

    /**
     * A negative position means no seat has that honor. Because the when checks head first, an
     * index equal to both positions gets the head label.
     */
    private fun updateLoveLabels(headPos: Int, lastPos: Int) {
        mSeatViewList.forEachIndexed { index, seat ->
            when {
                headPos >= 0 && index == headPos -> {
                    seat.setLoveLabel(LOVE_LABEL_HONOR_HEAD)
                }
                lastPos >= 0 && index == lastPos -> {
                    seat.setLoveLabel(LOVE_LABEL_HONOR_LAST)
                }
                else -> seat.setLoveLabel(LOVE_LABEL_NONE)
            }
        }
    }

    open fun updateLinkInfo(list: List<AudioLinkInfo>?, seats: List<LinkSeatModel?>?) {
        // Seat lock or status is applied before the occupancy list is swapped in. Love values are
        // not redrawn here; refreshData or a love-value update does that.
        refreshLinkSeats(seats)
        this.mLinkInfoList.clear()
        if (list != null && list.isNotEmpty()) {
            mLinkInfoList.addAll(list)
        }
        updateSeats()
    }

    /**
     * Only the first link entry whose user id equals info's user id is used. A null info or user
     * id never matches.
     */
    override fun showSpeakingState(info: AudioLinkInfo?, volume: Int) {
        if (mSeatViewList.isEmpty() || mLinkInfoList.isEmpty()) {
            return
        }
        val list = mLinkInfoList.filter {
            it?.u?.id != null && it.u.id == info?.u?.id
        }
        if (!list.isNullOrEmpty()) {
            val seatInfo = list[0] ?: return
            val viewPosition = toSeatIndex(seatInfo.dis_slt)
            if (viewPosition in 0 until mSeatViewList.size) {
                // Speaking state is shown only for unmuted users above the volume threshold
                mSeatViewList[viewPosition].setStatus(seatInfo.mute != 1 && volume >= 50)
            }
        }
    }

    open fun showEmoji(emojiEntity: EmojiEntity?) {
        for (item in mLinkInfoList) {
            // A missing or non-positive to_uid skips every entry, so no seat shows the emoji.
            if ((emojiEntity?.to_uid ?: 0) <= 0 || item?.u == null) {
                continue
            }
            val emojiUid: Int? = emojiEntity?.to_uid
            val seatUid = item.u?.id
            // The loop stops at the first matching seat with a valid index; a match whose slot is
            // out of range lets the search continue.
            if (emojiUid == seatUid) {
                val viewPosition = toSeatIndex(item.dis_slt)
                if (viewPosition in 0 until mSeatViewList.size) {
                    mSeatViewList[viewPosition].showEmoji(emojiEntity)
                    break
                }
            }
        }
    }

    open fun onLoveValueChanged(data: List<MakeFriendAudiosLoveValue>?) {
        // A null list becomes an empty copy, which removes every honor label on the next refresh.
        mLoveValueList = mutableListOf<MakeFriendAudiosLoveValue>().apply {
            data?.run {
                addAll(data)
            }
        }
        refreshLoveValue()
        IKLog.i("AudioSeatTag", "AudioSeatBaseContainer onLoveValueChanged:  " + "size = ${mLoveValueList?.size} + content : ${mLoveValueList?.toString()}")
    }

    /**
     * Matches by the user currently shown on each seat view, not by mLinkInfoList, so all seats
     * showing that uid are updated.
     */
    fun onEventMainThread(event: SeatMuteChangedEvent) {
        for (seat in mSeatViewList) {
            if (seat.getShownLinkInfo() != null) {
                if (seat.getShownLinkInfo().u.id == event.uid) {
                    seat.setMute(event.mute)
                }
            }
        }
    }

    fun onEventMainThread(event: MicLeaveEvent) {
        for (seat in mSeatViewList) {
            if (seat.getShownLinkInfo() != null) {
                if (seat.getShownLinkInfo().u.id == event.uid) {
                    seat.setMicLeave(event.is_away)
                }
            }
        }
    }

    private fun refreshLinkSeats(seats: List<LinkSeatModel?>?) {
        if (mSeatViewList.isEmpty()) {
            return
        }
        mSeatViewList.forEachIndexed { index, seatItem ->
            val dis_slot = index + 1
            val seat = findSeatForDisSlot(seats, dis_slot)
            seatItem.setLinkSeatStatus(seat)
            IKLog.d("AudioSeatTag", "AudioSeatBaseContainer refreshLinkSeat dis_slot = $index - seat = $seat")
        }
    }

    /**
     * Returns the matching model's self value, or 0 when the list is null or empty or no entry has
     * that dis_slt.
     */
    private fun findSeatForDisSlot(seats: List<LinkSeatModel?>?, disSlot: Int): Int {
        if (seats.isNullOrEmpty()) return 0
        for (item in seats) {
            if (item == null) continue
            if (item.dis_slt == disSlot) {
                return item.self
            }
        }
        return 0
    }

    /**
     * Returns the first entry with that uid; null when no love values have arrived yet or none
     * match.
     */
    private fun findLoveValueByUid(uid: Int): MakeFriendAudiosLoveValue? {
        return mLoveValueList?.filter {
            it != null && uid == it.getUid()
        }?.run {
            return if (size > 0) {
                get(0)
            } else null
        }
    }

    fun bindUser(model: LiveModel?, clickListener: OnClickListener?) {
        // ViewStub.inflate replaces the stub in its parent, so only the first call binds into the
        // inflated view. Later calls find no stub and bind into the container itself.
        val usrStub = findViewById<ViewStub>(R.id.user_other_enter_stub)
        if (usrStub != null) {
            val view = usrStub.inflate() as ConstraintLayout?
            view?.run {
                bindUserView(view, model, clickListener)
            }
        } else {
            bindUserView(this, model, clickListener)
        }
    }

    abstract fun bindUserView(view: View, model: LiveModel?, clickListener: OnClickListener?)

    fun setAudioMuteTip(content: Int) {
        muteEnterView?.let {
            // Only a content of exactly 0 shows the mute entry; any other value hides it.
            it.visibility = if (content == 0) View.VISIBLE else View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        // The context must be a FragmentActivity, which initViewModel already requires.
        mViewModel?.loveValues?.observe(context as FragmentActivity, loveValueObserver)
    }

    override fun onDetachedFromWindow() {
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
        // Event bus and observer are both dropped on detach, so a container re-attached later
        // re-registers in onAttachedToWindow.
        mViewModel?.loveValues?.removeObserver(loveValueObserver)
        releaseClickListener()
        super.onDetachedFromWindow()
    }

    private fun releaseClickListener() {
        mAudioSeatClickListener = null
    }

    private fun initViewModel(context: Context) {
        // Construction fails with a ClassCastException unless the context is a FragmentActivity.
        // The view model is activity-scoped, so containers in the same activity share one
        // AudioSeatViewModel and its loveValues.
        val appCompatActivity = context as FragmentActivity
        appCompatActivity.run {
            mViewModel = ViewModelProvider(this).get(AudioSeatViewModel::class.java)
            mViewModel?.loveValues?.observe(this, loveValueObserver)
        }
    }

    /**
     * Returns the avatar's bounds in window coordinates. For example, disSlot 3 measures the view
     * at index 2. Null when the slot is out of range, the seat is not an AudioSeatBaseView or it
     * has no draweeView.
     */
    fun getSeatRect(disSlot: Int): Rect? {
        val viewPosition = toSeatIndex(disSlot)
        if (viewPosition < 0 || viewPosition >= mSeatViewList.size) {
            return null
        }
        val seat = mSeatViewList[viewPosition] as? AudioSeatBaseView
        val avatar = seat?.findViewById<View>(R.id.draweeView)
        avatar?.run {
            val location = IntArray(2)
            getLocationInWindow(location)
            return Rect(location[0], location[1], location[0] + width, location[1] + height)
        }
        return null
    }

    // dis_slt is 1-based, seat views are 0-based
    private fun toSeatIndex(disSlot: Int) = disSlot - 1
}
