/*
 * Bottom sheet dialog that lists skill cards for a live room. At construction it wires the list
 * and its adapter, takes SkillDialogViewModel from the activity, observes skillCardsResult and
 * calls applySkill with liveId. Each result goes through showCards, which fills the adapter,
 * toggles the empty view and tracks at most five leading cards, while scroll stops report the
 * visible range. The show and dismiss methods add and remove the same observer and update
 * RoomDialogState, but only while in a room. Clicks either start a chat through startChat or open
 * the user's home page.
 */
package com.quavatro.cyvozo.user.skill

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ChatPermission
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.ResHelper
import com.galleza.lovepiggy.RoomDialogState
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveRecommendShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.adapter.RoomSkillCardAdapter
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillDialogViewModel

class RoomSkillCardDialog(activity: FragmentActivity, var liveId: String) :
        CustomBottomSheetDialog(activity, R.style.Room_User_BottomShowDialog) {


    /**
     * Created in init, and read by the scroll listener to bound the range of tracked cards.
     */
    private var skillCardAdapter: RoomSkillCardAdapter? = null

    private var viewModel: SkillDialogViewModel? = null

    /**
     * Kept as a field so the same instance can be removed in dismiss and added again in show.
     */
    private var cardsObserver: Observer<RoomSkillCardsModel?>? = null

    init {

        // ownerActivity is needed later: show casts it back to FragmentActivity to observe again,
        // and startChat passes it to DMGT.
        this.ownerActivity = activity
        this.setContentView(R.layout.layout_room_skill_card)
        findViewById<RecyclerView>(R.id.recyclerView)!!.let {
            it.layoutManager = SafeLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            skillCardAdapter = RoomSkillCardAdapter()
            it.adapter = skillCardAdapter
            skillCardAdapter?.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<RoomSkillCardModel> {
                fun onCardClick(view: View, `object`: RoomSkillCardModel, position: Int) {
                    // A tap on the txtBindMobile view starts a chat, and a tap anywhere else in
                    // the item opens the card owner's home page.
                    if (view.id == R.id.txtBindMobile) {
                        startChat(`object`)
                    } else {
                        DMGT.startUserHome(activity, `object`.uid, "7")
                    }
                }

                override fun onItemClick(view: View, `object`: RoomSkillCardModel, position: Int) {
                    onCardClick(view, `object`, position)
                }
            })

        }
        // Scoped to the activity, so the view model outlives this dialog and is shared with any
        // other user of the same activity.
        viewModel = ViewModelProviders.of(activity).get(SkillDialogViewModel::class.java)
        // The observer is registered with the activity and removed again on dismiss.
        cardsObserver = object : Observer<RoomSkillCardsModel?> {
            override fun onChanged(t: RoomSkillCardsModel?) {
                onCardsChanged(t)
            }

            fun onCardsChanged(t: RoomSkillCardsModel?) {
                showCards(t)
            }

        }
        viewModel?.skillCardsResult?.observe(activity, cardsObserver!!)

        // This only starts the request; the cards reach showCards through the observer above.
        viewModel?.applySkill(liveId)


        findViewById<RecyclerView>(R.id.recyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The cast relies on the SafeLinearLayoutManager set in init being a
                    // LinearLayoutManager.
                    val firstPosition = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastPosition = (recyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()

                    // findFirstVisibleItemPosition returns -1 when no item is visible, and in that
                    // case nothing is tracked.
                    if (firstPosition >= 0) {
                        val skillCardAdapterSize: Int = skillCardAdapter?.data?.size ?: 0
                        // 取有效展示cardModel集合
                        if (lastPosition < skillCardAdapterSize) {
                            // The slice is inclusive: first 2 and last 4 track cards 2, 3 and 4.
                            // The size check above keeps lastPosition inside the data so that
                            // slice cannot throw.
                            trackLiveRecommendShow(skillCardAdapter?.data?.slice(firstPosition..lastPosition) ?: emptyList())
                        }
                    }
                }
            }
        })
    }

    private fun trackLiveRecommendShow(cardModels: List<RoomSkillCardModel>) {
        Trackers.getInstance().sendTrackData(TrackLiveRecommendShow().apply {
            this.live_id = liveId
            infos = cardModels.map { cardModel ->
                TrackLiveRecommendShow.Info().apply { tid = cardModel.uid }
            }
        })
    }

    fun showCards(cards: RoomSkillCardsModel?) {
        // A null result, a null list and an empty list all clear the adapter and show the empty
        // image and text.
        if (CollectionUtils.isEmpty(cards?.list)) {
            //show empty view
            skillCardAdapter?.clearData()
            setEmptyVisibility(View.VISIBLE)
            return
        }

        setEmptyVisibility(View.GONE)
        findViewById<TextView>(R.id.txtTitleView)!!.text = ResHelper.formatString(R.string.text_room_skill_title, cards?.list?.size)
        cards?.list?.let {
            // The adapter is cleared first so that a new result replaces the current cards instead
            // of being appended to them.
            skillCardAdapter?.clearData()
            skillCardAdapter?.addData(it)
            // Tracks at most the first five cards: eight cards report indices 0 to 4, and three
            // cards report all three.
            trackLiveRecommendShow(it.subList(0, if(it.size <= 5) it.size else 5))
        }
    }

    private fun setEmptyVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.bgEmptyView)!!.visibility = visibility
        findViewById<TextView>(R.id.txtEmptyView)!!.visibility = visibility
    }


    override fun show() {
        // An exception from super.show is logged and swallowed, and the showing flag is not set.
        try {
            super.show()
        } catch (e: Exception) {
            IKLog.d(e.message)
            return
        }
        // LiveData ignores a repeated observe with the same observer and owner, so this call only
        // restores a registration that an earlier dismiss removed.
        cardsObserver?.let { o -> (ownerActivity as? FragmentActivity)?.let { viewModel?.skillCardsResult?.observe(it, o) } }
        // The showing flag is set only while RoomManager reports being in a room, and dismiss
        // clears it under the same check.
        if (RoomManager.ins().isInRoom) {
            RoomDialogState.getInstance().setSkillDialogShowing(true)
        }
    }

    override fun dismiss() {
        super.dismiss()
        cardsObserver?.let { viewModel?.skillCardsResult?.removeObserver(it) }
        if (RoomManager.ins().isInRoom) {
            RoomDialogState.getInstance().setSkillDialogShowing(false)
        }
    }

    /**
     * @param cardModel 选中的技能卡
     */
    fun startChat(cardModel: RoomSkillCardModel) {
        // Dismissing first removes the observer and clears the room dialog flag before the app
        // navigates away.
        dismiss()
        // A chat opens only if the current user's uid passes canChat. Otherwise the
        // is_bind_phone_chat string is shown as a message.
        if (ChatPermission.INSTANCE.canChat(UserManager.getInstance().getUid())) {
            DMGT.requestUserInfoInternal(ownerActivity, cardModel.uid.toLong(), 1, false, true)
        } else {
            ChatPermission.INSTANCE.showMessage(context, ResHelper.getString(R.string.is_bind_phone_chat))
        }
    }
}
