/*
 * A bottom sheet that lists reusable greeting texts. The user picks one either to post as a public
 * room message aimed at a message's sender, or to apply to a newcomer. The constructor links the
 * adapter's action callback and chooses the backing API from mode. Attaching to the window
 * registers dataListener and fetches the texts, and detaching unregisters it. The adapter reports
 * edits, additions, deletions and picks through onAction, which calls the manager. Its results
 * come back through dataListener into the adapter's list. Call the showFor overload that matches
 * mode, so the title and the later send or apply have a target.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.ChatSendTracker
import com.galleza.lovepiggy.ClickHelper
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.PublicMessageDispatcher
import com.galleza.lovepiggy.NewcomerApi
import com.galleza.lovepiggy.ResHelper
import com.galleza.lovepiggy.ResUtil
import com.galleza.lovepiggy.ToastUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.room.entity.PublicMessage
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.welcome.RoomWelcomeEnterNetManager
import com.quavatro.cyvozo.business.room.welcome.adapter.RoomWelcomeEnterAdapter
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * mode 1111 means room welcome messages and uses RoomWelcomeEnterNetManager; any other value uses
 * NewcomerManager, and only 2222 acts when a text is picked. source is only passed on to pick.
 */
class RoomWelcomeEnterDialog(val ownerContext: Context,
                             val mode: Int,
                             val source: Int) :
        IkBottomSheetDialog(ownerContext), View.OnClickListener {
    private lateinit var manager: NewcomerApi
    private var adapter: RoomWelcomeEnterAdapter? = null

    private var publicMessage: PublicMessage? = null
    private var newcomer: Newcomer? = null

    // action 1: update, 2: add, 3: delete, 4: use the text
    private val onAction = object : (DialogInterface?, Int?, Int?, WelcomEnterRoomTextModel?) -> Unit {
        // Update, use and delete first check position against the adapter's item count; add
        // ignores position.
        override fun invoke(di: DialogInterface?, action: Int?, position: Int?, model: WelcomEnterRoomTextModel?) {
            when (action) {
                1 -> {
                    if (position != null && position >= 0 && position < (adapter?.items?.size ?: 0)) {
                        // Blank content becomes null, so no request is sent, yet the editor is
                        // still dismissed.
                        if (TextUtils.isEmpty(model?.content)) {
                            null
                        } else {
                            model
                        }?.let {
                            manager.modifyText(position, it).execute()
                        }
                        // This dismiss sits inside the range check, so an out-of-range position
                        // leaves the editor open.
                        di?.dismiss()
                    }
                }
                2 -> {
                    if (TextUtils.isEmpty(model?.content)) {
                        null
                    } else {
                        model
                    }?.let {
                        manager.addText(it).execute()
                    }
                    di?.dismiss()
                }
                4 -> {
                    // Dismissed before the range check, so the editor closes even for an invalid
                    // position.
                    di?.dismiss()
                    if (position != null && position >= 0 && position < (adapter?.items?.size ?: 0)) {
                        // The throttle is keyed on this callback object, so rapid picks within its
                        // window are dropped.
                        if (ClickHelper.Throttle.isFastClick(this)) {
                            return
                        }
                        if (mode == 1111) {
                            sendMessage(model?.content)
                        } else if (mode == 2222) {
                            applyNewcomer(model)
                        }
                    }
                }
                3 -> {
                    di?.dismiss()
                    if (position != null && position >= 0 && position < (adapter?.items?.size ?: 0)) {
                        // The row is removed locally at once; the server delete is only sent for
                        // ids above zero.
                        adapter?.items?.removeAt(position)
                        adapter?.notifyDataSetChanged()
                        model?.takeIf { (it.id > 0) }?.let {
                            manager.deleteText(it.id).execute()
                        }
                    }
                }
            }
        }
    }

    /**
     * The content view is set in the constructor, so showFor can find tvTitle before the dialog is
     * shown.
     */
    init {
        setContentView(R.layout.view_room_welcome_enter)
        adapter = RoomWelcomeEnterAdapter(context)
        adapter?.setCallback(onAction)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<TextView>(R.id.tvManager).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivArrow).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = adapter
        // In newcomer mode the manager is NewcomerManager itself, shared rather than created per
        // dialog.
        manager = if (mode == 1111) RoomWelcomeEnterNetManager()
        else NewcomerManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixes the sheet height at 325.5dp converted to pixels, and dims the screen behind it to
        // 30%.
        window?.attributes?.height = DisplayUtils.dp2px(context, 325.5f)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setDimAmount(0.3f)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Enters manage mode: the adapter switches to edit rows, the back arrow and add button
            // appear, and the title changes to the manage string for the mode.
            R.id.tvManager -> {
                adapter?.editMode = true
                adapter?.notifyDataSetChanged()
                findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivAdd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvManager).visibility = View.GONE

                findViewById<TextView>(R.id.tvTitle).text =
                        if (mode == 1111) context.getString(R.string.welcome_enter_title_manage)
                        else context.getString(R.string.newcomer_text_title_manage)
            }
            // Returns to pick mode and rebuilds the title from the stored target, so it needs
            // showFor to have run first.
            R.id.ivArrow -> {
                adapter?.editMode = false
                adapter?.notifyDataSetChanged()
                findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
                findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
                findViewById<TextView>(R.id.tvManager).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTitle).text =
                        if (mode == 1111) ResHelper.formatString(R.string.welcome_enter_title, publicMessage?.fromUser?.nick)
                        else ResHelper.formatString(R.string.newcomer_text_title, newcomer?.nick)
            }
            R.id.ivAdd -> {
                // Adding goes through the adapter's editor, which calls back with action 2.
                adapter?.showEditDialog()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set before the fetch so its result is received.
        manager.textListener = dataListener
        manager.fetchTexts().execute()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared so the manager no longer calls into a detached dialog.
        manager.textListener = null
    }

    fun showFor(message: PublicMessage) {
        publicMessage = message
        findViewById<TextView>(R.id.tvTitle).text =
                ResHelper.formatString(R.string.welcome_enter_title, publicMessage?.fromUser?.nick)
        // Tells the adapter which style to draw; the newcomer overload sets 2222.
        adapter?.dialogStyle = 1111
        // Exceptions from show are caught and printed, so the caller is never told that showing
        // failed.
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showFor(newcomer: Newcomer) {
        this.newcomer = newcomer
        findViewById<TextView>(R.id.tvTitle).text =
                ResHelper.formatString(R.string.newcomer_text_title, newcomer.nick)
        adapter?.dialogStyle = 2222
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The checks run in order: empty text stops here, then a chat ban shows a toast for type 1,
     * type 2 or any other type. If player room chat is off, no rate limit applies. A lastChatTime
     * of -1 only records the time. Otherwise a send within chatFreq seconds is refused: with
     * chatFreq 3, a last send at 10000 ms and now 12500 ms, the gap is 2500 <= 3000, so it is too
     * fast. A gap of exactly 3000 is refused too.
     */
    private fun sendMessage(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        } else if (RoomManager.ins().isForbidChat) {
            IKLog.d("RoomWelcomeEnterDialog.doSendPublishMsg---forbidChat",
                    RoomManager.ins().forbidChatByType)
            val type = RoomManager.ins().forbidChatByType
            val resId = when {
                type == 1 -> R.string.room_live_forbidchat
                type == 2 -> R.string.room_live_forbidchat_by_platform_manager
                else -> R.string.room_live_forbidchat_other
            }
            ToastUtil.show(ResUtil.getString(resId))
            return
        } else if (!RoomManager.ins().isPlayerRoomChat) {
            // no operation
        } else if (-1L == RoomManager.ins().lastChatTime) {
            RoomManager.ins().lastChatTime = System.currentTimeMillis()
        } else if (System.currentTimeMillis() - RoomManager.ins().lastChatTime
                <= RoomManager.ins().chatFreq * 1000) {
            ToastUtil.show(ResUtil.getString(R.string.room_live_chattoofast))
            return
        } else {
            RoomManager.ins().lastChatTime = System.currentTimeMillis()
        }

        // The text is '@', the sender's nick, two spaces, then the picked content; the dialog
        // closes only after a send.
        publish('@'.toString() + publicMessage?.fromUser?.nick + "  " + content)
        dismiss()
    }

    private fun publish(content: String?) {
        // Type 1 is marked local. toUserId falls back to 0 when there is no sender.
        val message = PublicMessage(RoomManager.ins().roomId)
        message.type = 1
        message.isLocalMessage = true
        message.toUserId = publicMessage?.fromUser?.id ?: 0
        message.content = content
        PublicMessageDispatcher.getInstance().sendMessage(context, message)
        ChatSendTracker.track(RoomManager.ins().getCurrentLive())
    }

    /**
     * A null item returns without dismissing. pick only runs when a newcomer is set and the
     * manager is a NewcomerManager; the dialog then closes either way.
     */
    private fun applyNewcomer(item: WelcomEnterRoomTextModel?) {
        item ?: return
        val current = newcomer
        if (current != null) {
            (manager as? NewcomerManager)?.pick(current.id, item.id, source)?.execute()
        }
        dismiss()
    }

    private val dataListener = object: NewcomerApi.TextListener {
        // Replaces the row at the position the manager reports; unlike the other callbacks this
        // one is not gated on isShowing.
        override fun onTextModified(position: Int, model: WelcomEnterRoomTextModel) {
            adapter?.items?.set(position, model)
            adapter?.notifyItemChanged(position)
        }

        override fun onTextsLoaded(list: List<WelcomEnterRoomTextModel>?) {
            // Results that arrive after the dialog stops showing are dropped.
            if (!isShowing) {
                return
            }
            adapter?.setItems(list)
            adapter?.notifyDataSetChanged()
        }

        override fun onTextAdded(data: WelcomEnterRoomTextModel) {
            if (!isShowing) {
                return
            }
            // New texts go to the top of the list.
            adapter?.items?.add(0, data)
            adapter?.notifyDataSetChanged()
        }
    }
}
