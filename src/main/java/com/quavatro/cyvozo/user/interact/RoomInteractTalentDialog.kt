/*
 * Bottom sheet that lists the mic seats of the current audio room and, for the chosen seat's user,
 * the talents that can be bought, along with the viewer's balance and a charge button.
 * refreshSeatRecyclerView reads seats from AudioRoomManager when the view is created and on each
 * RoomLinkEvent. Choosing a seat goes through onSeatSelected, which serves talents from the
 * per-uid cache or asks InteractTalentViewModel. The view model's LiveData results come back to
 * onSelectedTalents, onChargeResult and onBalanceChanged. Talent clicks are handled by
 * RoomInteractTalentDialogListener, which reads selectedSeat and viewModel through the companion
 * accessors and posts the purchase.
 */
package com.quavatro.cyvozo.user.interact

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.AppCompatButton
import com.galleza.lovepiggy.AudioRoomManager
import com.galleza.lovepiggy.BalanceEvent
import com.galleza.lovepiggy.GoldFormatter
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.EventDispatcher
import com.galleza.lovepiggy.InteractTalentTracker
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.RoomLinkEvent
import com.galleza.lovepiggy.ServiceDirectory
import com.galleza.lovepiggy.ToastHelper
import androidx.lifecycle.ViewModelProvider
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFactory
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.interact.adapter.RoomTalentSeatAdapter
import com.quavatro.cyvozo.user.interact.model.TalentItemModel
import com.quavatro.cyvozo.user.interact.model.UserSelectedTalentsModel
import com.quavatro.cyvozo.user.interact.viewmodel.InteractTalentViewModel
import java.util.ArrayList

/**
 * 麦位才艺面板：选择麦位，展示并购买对应麦位的才艺
 */
class RoomInteractTalentDialog : BottomBaseDialog() {

    /**
     * Created in onViewCreated and null before that, so every use goes through ?. and does nothing
     * until the view exists.
     */
    private var seatAdapter: RoomTalentSeatAdapter? = null
    private var talentAdapter: TalentAdapter? = null
    /**
     * Set in observeViewModel. The balance check and purchase in RoomInteractTalentDialogListener
     * read it through viewModelOf, so it must be set before any talent click.
     */
    private var viewModel: InteractTalentViewModel? = null

    //连接语音聊天房的 麦位列表数据
    private var seatList = arrayListOf<AudioLinkInfo>()

    //面板当前选中的麦位，有麦位时必须要有一个麦位被选中
    private var selectedSeat: AudioLinkInfo? = null

    //根据麦位的UID缓存对应的才艺列表数据
    private var talentCache = SparseArray<ArrayList<TalentItemModel>>(10)

    /**显示或关闭窗口 */
    fun showDialog(activity: FragmentActivity?) {
        // Works as a toggle: a second call while the dialog is attached dismisses it instead of
        // adding another instance.
        if (isAdded) {
            dismiss()
        } else if (activity != null) {
            val transaction = activity.supportFragmentManager
            show(transaction, "RoomInteractTalent")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_room_interact_talent, container, false)
    }

    //设置半透明
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Assigning attributes back goes through Window.setAttributes, which is what makes the
            // changed dimAmount take effect.
            attributes = attributes?.apply {
                dimAmount = 0.2f
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //麦位列表
        view.findViewById<RecyclerView>(R.id.seatRecyclerView)?.apply {
            layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            val holder = object : SingleSelectAdapter.OnItemSelectedListener<AudioLinkInfo> {
                override fun onItemSelected(view: View, item: SingleSelectAdapter.SelectableItem<AudioLinkInfo>, position: Int) {
                    // Remembers the tapped seat before loading its talents; the purchase path
                    // later compares this seat's user id with the one captured at click time.
                    selectedSeat = item.getData()
                    onSeatSelected(selectedSeat!!)
                }
            }
            seatAdapter = RoomTalentSeatAdapter(R.layout.item_seat_head_talent, holder)
            adapter = seatAdapter
        }

        //才艺列表
        view.findViewById<RecyclerView>(R.id.talentRecyclerView)?.apply talentRecycler@{
            layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            talentAdapter = TalentAdapter().apply {
                // The listener gets the RecyclerView for its context and this dialog so it can
                // reach selectedSeat and viewModel.
                onItemClickListener = RoomInteractTalentDialogListener(this@talentRecycler, this@RoomInteractTalentDialog)
            }
            adapter = talentAdapter
        }

        //充值
        view.findViewById<TextView>(R.id.btnCharge)?.apply {
            setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
                // Ignores a second tap that follows too quickly.
                if (ClickUtils.isFastDoubleClick(v)) return
                val ctx = this@RoomInteractTalentDialog.context
                if (ctx != null) {
                    // Looks up the AppCompatButton service and calls cancel with the context and
                    // two fixed strings. onChargeResult and the talent listener reach this same
                    // handler through performClick on btnCharge.
                    ServiceDirectory.get(AppCompatButton::class.java).cancel(ctx, "live", "click_charge")
                }
            }

            })
        }

        //关注数据
        observeViewModel()
        // observeViewModel must run first. onSeatSelected, reached from here, requests talents
        // through viewModel, and a null viewModel would drop that request silently.
        refreshSeatRecyclerView()
    }

    // 才艺列表适配器
    inner class TalentAdapter : RecyclerView.Adapter<TalentAdapter.TalentHolder>() {

        private var talents: ArrayList<TalentItemModel>? = null
        var onItemClickListener: OnTalentClickListener? = null

        /**
         * Replaces the whole list and toggles the dialog's emptyView, so an empty list shows the
         * empty state even when seats exist.
         */
        fun setTalents(list: ArrayList<TalentItemModel>) {
            talents = list
            notifyDataSetChanged()

            //列表是否为空
            view?.findViewById<Group>(R.id.emptyView)?.apply {
                visibility = if (list.size == 0) View.VISIBLE else View.GONE
            }
        }

        override fun getItemCount(): Int {
            return talents?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalentHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_room_interact_talent_layout, parent, false)
            val holder = TalentHolder(itemView)
            // One listener is created per holder. It reads the holder's stored position and talent
            // at click time rather than capturing them now.
            holder.itemView.setOnClickListener(RoomInteractTalentDialogTalentAdapterClick(holder, this))
            return holder
        }

        override fun onBindViewHolder(holder: TalentHolder, position: Int) {
            onBindViewHolderInternal(holder, position)
        }

        private fun onBindViewHolderInternal(holder: TalentHolder, position: Int) {
            val talent = talents?.get(position) ?: return
            // Stores position and item on the holder so the click listener reports what is
            // currently bound.
            holder.bind(position, talent)

            val view = holder.itemView

            view.findViewById<TextView>(R.id.txtTalentName).apply { text = talent.name }
            view.findViewById<TextView>(R.id.txtTalentDesc).apply { text = talent.desc }
            view.findViewById<TextView>(R.id.txtTalentPrice).apply { text = talent.price.toString() }
            view.findViewById<TextView>(R.id.txtTalentUnit).apply {
                text = ResourceHelper.getFormattedString(R.string.interact_talent_unit, talent.unit)
            }

            view.findViewById<SafetySimpleDraweeView>(R.id.iconTalentView).apply {
                FrescoHelper.loadDefault(this, talent.image, ImageRequest.CacheChoice.DEFAULT)
            }

            // Rows are recycled, so the label is hidden explicitly when icon is null or empty;
            // otherwise a label from an earlier row would stay visible.
            if (talent.icon.isNullOrEmpty()) {
                view.findViewById<SafetySimpleDraweeView>(R.id.iconTalentLabel).visibility = View.GONE
            } else {
                view.findViewById<SafetySimpleDraweeView>(R.id.iconTalentLabel).visibility = View.VISIBLE
                FrescoHelper.loadDefault(view.findViewById<SafetySimpleDraweeView>(R.id.iconTalentLabel), talent.icon, ImageRequest.CacheChoice.DEFAULT)
            }
        }

        inner class TalentHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Stays -1 until the first bind.
             */
            var itemPosition: Int = -1
                private set
            var talent: TalentItemModel? = null
                private set

            fun bind(position: Int, talent: TalentItemModel) {
                this.itemPosition = position
                this.talent = talent
            }
        }
    }

    /**
     * Receives the position and talent stored at bind time; talent can be null.
     */
    interface OnTalentClickListener {
        fun onTalentClick(position: Int, talent: TalentItemModel?)
    }

    private fun observeViewModel() {
        // The view model is scoped to this fragment. The observers below are tied to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel = ViewModelProvider(this, BaseViewModelFactory.getInstance(this)).get(InteractTalentViewModel::class.java)

        viewModel?.selectedTalentsData?.observe(this.viewLifecycleOwner, Observer {
            onSelectedTalents(it)
        })

        viewModel?.talentChargeData?.observe(this.viewLifecycleOwner, Observer {
            onChargeResult(it)
        })

        viewModel?.userBalanceData?.observe(this.viewLifecycleOwner, Observer {
            onBalanceChanged(it)
        })

        // Requested once when the view is created; later updates arrive through BalanceEvent.
        viewModel?.requestUserBalance()
    }

    private fun onSelectedTalents(data: UserSelectedTalentsModel?) {
        // 更新本地缓存
        data?.takeIf { it.list?.isNotEmpty() == true }?.apply {
            // Only non-empty lists are cached, so a user with no talents is fetched again each
            // time their seat is selected.
            talentCache.put(uid, data.list)
        }

        //更新UI
        talentAdapter?.setTalents(data?.list ?: arrayListOf<TalentItemModel>())

        //埋点
        val id = data?.uid ?: 0
        // A missing uid is tracked as 0, and a null item id becomes the string "null".
        val ids = data?.list?.map { model ->
            model?.id.toString()
        }?.toMutableList() ?: mutableListOf<String>()

        InteractTalentTracker.trackTalentListShow(id, ids as ArrayList<String>)
    }

    private fun onChargeResult(data: ApiBaseResult?) {
        // 充值成功
        if (data != null && data.success()) {
            ToastHelper.show(ResourceHelper.getString(R.string.charge_success))
            // On success the panel closes after the toast.
            dismiss()
            return
        }

        // 充值失败
        ToastHelper.show(data?.message)
        // A null result shows a toast with a null message and goes no further.
        val code = data?.code

        // 4012 时跳转充值
        if (code != null && code == 4012) {
            // Reuses the charge button's click handler, so the double-click guard and the service
            // call run exactly as for a real tap.
            view?.findViewById<TextView>(R.id.btnCharge)?.performClick()
        }
    }

    private fun onBalanceChanged(data: Double?) {
        view?.findViewById<TextView>(R.id.userAccountView)?.apply {
            // Truncates before formatting: 12.9 shows as 12, and a null balance shows as 0.
            text = GoldFormatter.format((data ?: 0.0).toLong())
        }
    }

    fun onEventMainThread(event: RoomLinkEvent) {
        // Rebuilds the seat list whenever room links change, which may move the selection.
        refreshSeatRecyclerView()
    }

    fun onEventMainThread(event: BalanceEvent?) {
        if (event != null && !TextUtils.isEmpty(event.gold)) {
            // postValue delivers on the main thread later. Until then, userBalanceData.value,
            // which the listener reads, still holds the old balance.
            viewModel?.userBalanceData?.postValue(event.gold.toDouble())
        }
    }

    /**
     * 当收到userList 数据更新UI
     * */
    private fun refreshSeatRecyclerView() {
        //空UI
        view?.findViewById<Group>(R.id.emptyView)?.apply { visibility = View.GONE }

        // Read fresh on every call. The ?. chains below skip any seat number for which get returns
        // null.
        val infoList = AudioRoomManager.getInstance().getAudioLinks()

        //依次取2~9号麦位，再把1号麦位拼到列表的最后面；自己所在的麦位不加入
        val tmpSeatList: ArrayList<AudioLinkInfo> = arrayListOf<AudioLinkInfo>()

        // Entries without a user are kept, and only the viewer's own seat is dropped. For example,
        // with entries for seats 1 to 9 and the viewer on seat 3, the order is 2, 4, 5, 6, 7, 8,
        // 9, 1.
        infoList?.takeIf { it.size() != 0 }?.apply {
            for (index in 2..9) {
                get(index)?.apply {
                    if (u == null || u?.id != UserManager.getInstance().userId) {
                        tmpSeatList.add(this)
                    }
                }
            }

            get(1)?.apply {
                if (u == null || u?.id != UserManager.getInstance().userId) {
                    tmpSeatList.add(this)
                }
            }
        }

        //麦位列表
        seatList = tmpSeatList

        //当前有麦位
        if (seatList.size > 0) {
            //当前选中的麦位的处理
            val seat = selectedSeat
            // Keeps the previous choice only if slot dis_slt still holds a nonzero user id equal
            // to the remembered seat's. For example, if user 123 left slot 4 and user 456 took it,
            // the selection falls back to the first seat. A kept selection is the old
            // AudioLinkInfo object, which is why the adapter below matches by user id.
            if (seat != null) {
                // check seat is off line
                val seatInfo = infoList?.get(seat.dis_slt)

                if (seatInfo?.u != null) {
                    val selectedSeatUid = seatInfo.u!!.id

                    if (selectedSeatUid == 0 || seat.u == null || selectedSeatUid != seat.u!!.id) {
                        selectedSeat = seatList[0]
                    }

                } else {
                    selectedSeat = seatList[0]
                }
            } else {
                selectedSeat = seatList[0]
            }

            //通知给选中麦位
            selectedSeat?.let { onSeatSelected(it) }

        } else {
            //没有麦位情况
            selectedSeat = null
            talentAdapter?.setTalents(arrayListOf<TalentItemModel>())

            view?.findViewById<Group>(R.id.emptyView)?.apply { visibility = View.VISIBLE }

        }

        //刷新麦位
        IKLog.d("InteractTalentTag", "麦位列表发生变化时，当前选中 ${(selectedSeat?.dis_slt ?: 0) - 1} 号麦")
        // A row is highlighted when its user id equals the selection's and that id is nonzero, so
        // seats without users are never highlighted.
        seatAdapter?.setData(seatList, selectedSeat) { selected, item ->
            (selected?.u?.id ?: 0) != 0 && selected?.u?.id == item.u?.id
        }
    }

    //点击麦位的UI逻辑
    private fun onSeatSelected(data: AudioLinkInfo) {
        // A seat without a user has no talents, so the list is cleared and nothing is requested.
        val selectedUid = data.u?.id ?: run {
            talentAdapter?.setTalents(arrayListOf<TalentItemModel>())
            return
        }

        val tmpTalents = talentCache[selectedUid]
        var talentIdList: MutableList<String>

        if (tmpTalents != null) {
            IKLog.d("InteractTalentTag", "parseTalentData()【selectedUid = ${selectedUid} 】才艺列表读取自缓冲池")

            // 更新才艺列表UI
            talentAdapter?.setTalents(tmpTalents)

            //埋点
            talentIdList = tmpTalents.map { talent ->
                talent?.id.toString()
            }.toMutableList()
            InteractTalentTracker.trackTalentListShow(selectedUid, talentIdList as ArrayList<String>)

        } else {
            IKLog.d("InteractTalentTag", "parseTalentData()【selectedUid = ${selectedUid} 】才艺列表读取自网络请求")

            // 从网络上请求拉取
            viewModel?.requestUserInteractTalentList(selectedUid)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // While registered, RoomLinkEvent and BalanceEvent reach the onEventMainThread methods.
        EventDispatcher.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventDispatcher.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Exposes the private selectedSeat and viewModel to RoomInteractTalentDialogListener, which
     * lives in its own file.
     */
    companion object {
        // 供才艺点击监听读取面板当前状态
        @JvmStatic
        fun selectedSeatOf(dialog: RoomInteractTalentDialog): AudioLinkInfo? = dialog.selectedSeat

        @JvmStatic
        fun viewModelOf(dialog: RoomInteractTalentDialog): InteractTalentViewModel? = dialog.viewModel
    }
}
