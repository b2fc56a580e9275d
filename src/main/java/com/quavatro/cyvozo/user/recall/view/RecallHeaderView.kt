/*
 * Header for the friend-recall screen that shows a list of recall candidates or an empty state and
 * offers share and change actions. Item taps on a TextView notify mListener and then open a share
 * bottom sheet built from LinkShareInfo. Taps on tvChange are debounced and then forwarded.
 * setUserList toggles the empty and list groups, decides whether the change button shows, and
 * sends a list-show tracking event on every call.
 */
package com.quavatro.cyvozo.user.recall.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallListShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.RecallShareBottomDialog
import com.quavatro.cyvozo.user.recall.adapter.LeftFriendAdapter
import com.quavatro.cyvozo.user.recall.model.RecallUserListModel
import com.quavatro.cyvozo.user.recall.model.RecallUserModel

class RecallHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0)
    :ConstraintLayout(context, attributeSet, defStyle) {

    private val friendAdapter = LeftFriendAdapter()
    /**
     * Optional; while it is null, share taps still open the share sheet and change taps do
     * nothing.
     */
    var mListener:OnRecallActionListener? = null



    init {
        inflate(context, R.layout.view_recall_head, this)
        val rvFriend = findViewById<RecyclerView>(R.id.rvFriend)
        rvFriend.adapter = friendAdapter
        friendAdapter.setItemClickListener(object :BaseNewRecyclerAdapter.OnItemClickListener<RecallUserModel> {
            override fun onItemClick(view: View, model: RecallUserModel, position: Int) {
                // Only taps whose clicked view is a TextView start sharing; taps on other item
                // views are ignored.
                if (view is TextView) {
                    mListener?.onShareClick(model.id)
                    context?.let {fContext ->
                        val shareModel = com.galleza.lovepiggy.LinkShareInfo()
                        shareModel.title = "星河派对壕友召回季"
                        shareModel.text = "我在星河派对等你回来"
                        shareModel.imageUrl = "http://img.static.example/MTU5MjkxNjM5MjYyMiM2MjYjcG5n.png"
                        // The link adds the uid from UserManager as both uid and recall_uid and
                        // the tapped model's id as recall_tid to the share page URL.
                        shareModel.link = H5Url.USER_RECALL_SHARE.url + "?uid=" + (UserManager.getInstance().getUid()) + "&recall_uid=" + (UserManager.getInstance().getUid()) + "&recall_tid=" + model.id
                        val shareDialog: Dialog = RecallShareBottomDialog(fContext, shareModel)
                        // Requires the view's context to be a FragmentActivity, which becomes the
                        // share dialog's owner.
                        shareDialog.setOwnerActivity(fContext as FragmentActivity)
                        DialogHelper.show(shareDialog)
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tvChange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ignore repeated taps
                if (ClickUtils.isFastClick(v)) return
                mListener?.onChangeClick()
            }
        })

    }

    fun setUserList(listModel: RecallUserListModel?) {
        val list = listModel?.list
        if (list.isNullOrEmpty()) {
            findViewById<Group>(R.id.groupEmpty).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupList).visibility = View.GONE
            findViewById<TextView>(R.id.tvChange).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.groupEmpty).visibility = View.GONE
            findViewById<Group>(R.id.groupList).visibility = View.VISIBLE
            friendAdapter.setData(list)
            // The change button needs at least five users and the model's flag set to true; four
            // users with isShowChangeBtn true keep it hidden.
            if (list.size >=5 && listModel?.isShowChangeBtn == true){
                findViewById<TextView>(R.id.tvChange).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvChange).visibility = View.GONE
            }
        }
        // Tracking runs for empty input too, sending an event with no infos when the list is null
        // or empty.
        trackList(list ?: emptyList())
    }

    /**
     * Independent of setUserList; it controls only the record-empty text.
     */
    fun setRecordEmptyVisible(isEmpty: Boolean) {
        findViewById<TextView>(R.id.tvRecordEmpty).visibility = if(isEmpty) View.VISIBLE else View.GONE
    }

    private fun trackList(list: List<RecallUserModel>) {
        val event = TrackFriendRecallListShow()
        val infoList = ArrayList<TrackFriendRecallListShow.Info>(list.size)
        for (s in list) {
            // Each user's id is sent as a string, one Info per list entry, in list order.
            infoList.add(TrackFriendRecallListShow.Info(s.id.toString()))
        }
        event.infos = infoList
        Trackers.getInstance().sendTrackData(event)
    }

    /**
     * onShareClick receives the tapped user's id before the share sheet opens; onChangeClick fires
     * only for taps not filtered as fast clicks.
     */
    interface OnRecallActionListener{
        fun onShareClick(tid:Int)
        fun onChangeClick()
    }
}
