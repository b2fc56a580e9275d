/*
 * Shows, in a bottom dialog, the seats a room wish targets, and sends the wish gift to the users
 * sitting in them. Once the view exists, it observes the view model's wish-complete data. It
 * builds a seat list from the model's slot numbers and the room's current audio links, then feeds
 * that list to a horizontal adapter and fills the gift labels. Event-bus callbacks rebuild the
 * list when links change, and close the dialog when the wish gift is sent or the wish closes.
 * Sending rebuilds the list with occupied seats only, checks it, and dispatches one gift request
 * that carries a receiver per seat.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.AppEventBus
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.GiftSceneIds
import com.galleza.lovepiggy.GiftSendDispatcher
import com.galleza.lovepiggy.GiftSendRequest
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.RoomLinkEvent
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.AudioRoomManager
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.GiftWishTracker
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftUserParams
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.model.GiftSendSuccessEvent
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent
import com.quavatro.cyvozo.business.room.wish.viewmodel.AudioWishViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.item_link_head.view.*

class RoomWishSendDialog : BottomBaseDialog() {
    private val tag = "RoomWishTag"
    private var adapter: LinkHeadAdapter? = null
    // The most recent full list, empty seats included, that was handed to the adapter.
    private var slotList: ArrayList<AudioLinkInfo>? = null

    // Acts as a toggle: if the dialog is already added it is dismissed, otherwise it is shown
    // under the tag "RoomWishSend". A null activity does nothing.
    fun showIn(activity: FragmentActivity?) {
        if (isAdded) {
            dismiss()
        } else {
            activity?.supportFragmentManager?.let {
                show(it, "RoomWishSend")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_room_wish_send, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.userRecyclerView)?.let { recyclerView ->
            recyclerView.layoutManager = SafeLinearLayoutManager(recyclerView.context,
                    LinearLayoutManager.HORIZONTAL, false)
            adapter = LinkHeadAdapter()
            recyclerView.adapter = adapter
        }
        requireView().findViewById<TextView>(R.id.giftSendView)?.setOnClickListener {
            // Ignore repeated taps
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            sendGift()
            GiftWishTracker.trackSendClick()
        }
        // Runs after the adapter is created, so the first emission already has an adapter to fill.
        observeWishData()
    }

    private fun observeWishData() {
        val owner = this.viewLifecycleOwner
        // Each emission rebuilds the full list (selectedOnly false), so empty seats appear as
        // placeholders next to occupied ones.
        wishViewModel.wishCompleteEvent.observe(owner, Observer<WishCompleteSetupModel?> { model ->
            model?.let {
                IKLog.d(tag, "SlotArray:  ${it.slotArray?.toString()}")
                buildSlotList(it, false).let { list ->
                    adapter?.updateItems(list)
                    slotList = list
                }
                requireView().findViewById<TextView>(R.id.giftDescribeView)?.text = it.tipText
                requireView().findViewById<TextView>(R.id.giftValueView)?.text = it.totalGold.toString()
                // The value label and send button are only made visible when the model carries a
                // gift; otherwise they keep their layout visibility.
                it.giftModel?.let { gift ->
                    requireView().findViewById<TextView>(R.id.giftValueView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.giftSendView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.giftContentView)?.let { textView ->
                        val price = it.giftNum * (it.slotArray?.size ?: 1)
                        textView.text = ResUtils.formatString(R.string.decorate_name_and_price, gift.name, price)
                    }
                    FrescoHelper.loadDefault(requireView().findViewById<SafetySimpleDraweeView>(R.id.giftImageView), gift.image, ImageRequest.CacheChoice.DEFAULT)
                }
            }
        })
        // The request is issued after the observer is registered, using the current room id; the
        // result arrives through wishCompleteEvent.
        wishViewModel.requestRoomWishCompleteData(AudioRoomManager.getInstance().roomId)
    }

    // Works from the LiveData's current value, so nothing happens before the first wish data has
    // arrived.
    private fun sendGift() {
        (wishViewModel.wishCompleteEvent.value as? WishCompleteSetupModel)?.let { model ->
            val slotList = buildSlotList(model, true)
            // The return exits sendGift itself, because forEach is inline. If any receiver is the
            // current user, the whole send is aborted with a toast.
            slotList.forEach {
                if (it.u.id == UserManager.getInstance().uid) {
                    ToastUtils.show(ResUtils.getString(R.string.room_wish_send_error_mine))
                    return
                }
            }
            // The selected list omits empty seats and an absent room creator. Any such slot
            // therefore makes the sizes differ. For example, slots [1, 3] with seat 3 empty give 1
            // against 2, and the send stops.
            if (slotList.size != model.slotArray?.size) {
                ToastUtils.show(ResUtils.getString(R.string.room_wish_send_error_match))
                return
            }
            model.giftModel?.let { gift ->
                gift.bundle = model.giftNum
                val scene = "gift_wall_audio"
                GiftSendRequest(gift.id, gift.name,
                        gift.type, 1, gift.bundle, 0, 0,
                        System.currentTimeMillis().toString(), GiftSceneIds.getSceneId(scene),
                        gift, 0).also {
                    // Receivers come from the occupied-seat list that has already passed both
                    // checks above.
                    it.clubParams = buildSendParams(slotList)
                    it.buzId = 1700
                    GiftSendDispatcher.send(it)
                }
            }
        }
    }

    // Builds one receiver entry per seat from the user id and dis_slt, with sg_type set to 0. A
    // null or empty input yields an empty rcv_info list, not null.
    private fun buildSendParams(infos: List<AudioLinkInfo>?): ClubSendGiftParams {
        val clubSendGiftParams = ClubSendGiftParams()
        clubSendGiftParams.sg_type = 0
        val list = arrayListOf<ClubSendGiftUserParams>()
        if (infos.isNullOrEmpty().not()) {
            infos?.forEach {
                IKLog.d(tag, "uid = ${it.u?.id}      slot = ${it.dis_slt}")
                list.add(ClubSendGiftUserParams(it.u.id, it.dis_slt))
            }
        }
        val rcv_info = list
        clubSendGiftParams.rcv_info = rcv_info
        return clubSendGiftParams
    }

    // Walks slotArray in order, so the result follows the model's slot order. A slot value of 1 or
    // less becomes the room creator with dis_slt -1, placed in both lists; if there is no creator,
    // that slot adds nothing. Higher slots are looked up in the room's audio links.
    private fun buildSlotList(model: WishCompleteSetupModel?, selectedOnly: Boolean): ArrayList<AudioLinkInfo> {
        val list = arrayListOf<AudioLinkInfo>()
        val selectedList = arrayListOf<AudioLinkInfo>()
        val user = AudioRoomManager.getInstance().audioLinks
        model?.slotArray?.forEach {
            val size = it.toInt()
            if (size <= 1) {
                // Slots up to 1 belong to the room owner
                AudioRoomManager.getInstance().liveModel?.creator?.let {
                    val audioLinkInfo = AudioLinkInfo()
                    audioLinkInfo.u = it
                    audioLinkInfo.dis_slt = -1
                    list.add(audioLinkInfo)
                    selectedList.add(audioLinkInfo)
                }
            } else {
                // With no links at all, every higher slot becomes a placeholder that carries only
                // its slot number and no user.
                if (user == null || user.size() == 0) {
                    list.add(AudioLinkInfo().apply { dis_slt = size })
                } else {
                    // The link is fetched by the slot number itself. A found link goes into both
                    // lists; a missing one becomes a placeholder in the full list only.
                    val info = user.get(size)
                    if (info != null) {
                        list.add(info)
                        selectedList.add(info)
                    } else {
                        list.add(AudioLinkInfo().apply { dis_slt = size })
                    }
                }
            }
        }
        // Send uses selectedOnly true, so only seats with a resolved user become gift receivers.
        return if (selectedOnly) {
            selectedList
        } else {
            list
        }
    }

    // The view model is scoped to this dialog fragment, so its wish data lives only as long as the
    // dialog.
    private val wishViewModel by lazy {
        ViewModelProvider(this).get(AudioWishViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens on attach, while unregistration happens in onDestroyView.
        AppEventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        AppEventBus.getDefault().unregister(this)
        wishViewModel.wishCompleteEvent.removeObservers(this.viewLifecycleOwner)
        super.onDestroyView()
    }

    // Rebuilds the seats from the cached wish data with the latest audio links. With no wish data
    // yet, the adapter receives an empty list.
    fun onEventMainThread(event: RoomLinkEvent) {
        buildSlotList(wishViewModel.wishCompleteEvent.value as? WishCompleteSetupModel, false).also {
            adapter?.updateItems(it)
            slotList = it
        }
    }

    // Dismisses only when the sent gift's id matches the wish gift's id; other gifts sent in the
    // room leave the dialog open.
    fun onEventMainThread(event: GiftSendSuccessEvent) {
        (wishViewModel.wishCompleteEvent.value as? WishCompleteSetupModel)?.let {
            if (event.giftId == it.giftModel?.id) {
                dismiss()
            }
        }
    }

    // An isOpen value of 0 closes the dialog; any other value leaves it as is.
    fun onEventMainThread(event: WishEnterEvent) {
        if (event.isOpen == 0) {
            dismiss()
        }
    }

    // Holds the list it was last given. A null list reports zero items until updateItems is
    // called.
    inner class LinkHeadAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: ArrayList<AudioLinkInfo>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as LinkHeadHolder, position)
        }

        /**
         * The list is replaced by reference and fully redrawn, so later changes to the passed list
         * show up on the next bind.
         */
        fun updateItems(items: ArrayList<AudioLinkInfo>) {
            this.items = items
            notifyDataSetChanged()
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): LinkHeadHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_link_head, parent, false)
            return LinkHeadHolder(itemView)
        }

        /**
         * An entry without a user hides the head and slot label and shows dis_slt minus 1 as the
         * index; for example, dis_slt 3 shows "2". An entry with a user loads the portrait at 40dp
         * with the default head image.
         */
        fun bindItem(holder: LinkHeadHolder, position: Int) {
            items?.get(position) ?: return
            val user = items?.get(position)?.u
            if (items != null && (items?.get(position) == null || user == null)) {
                val user1 = holder.itemView.userHeadView

                user1.visibility = View.GONE
                holder.itemView.userSlotView.visibility = View.GONE
                holder.itemView.userIndexView.text = (items?.get(position)?.dis_slt!! - 1).toString()
            } else {

                holder.itemView.userHeadView.visibility = View.VISIBLE
                holder.itemView.userSlotView.visibility = View.VISIBLE
                ImageLoader.loadResizedImageWithChoice(user?.portrait, holder.itemView.userHeadView, R.drawable.default_head_small, DisplayUtils.dpToPx(40f), DisplayUtils.dpToPx(40f), ImageRequest.CacheChoice.SMALL)
            }
            // A dis_slt of -1 marks the owner entry, which gets the fixed owner label. Other
            // entries show dis_slt minus 1, so 4 shows "3".
            holder.itemView.userSlotView.text = if (items?.get(position)?.dis_slt == -1) {
                "房主"
            } else {
                (items?.get(position)?.dis_slt!! - 1).toString()
            }
        }

        inner class LinkHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
