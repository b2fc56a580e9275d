package com.quavatro.cyvozo.business.imchat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.galleza.lovepiggy.ChatEvent
import com.galleza.lovepiggy.CompManager
import com.galleza.lovepiggy.Display
import com.galleza.lovepiggy.EventBusManager
import com.galleza.lovepiggy.PlayerPool
import com.galleza.lovepiggy.QwertyApi
import com.galleza.lovepiggy.ScreenUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.view.NewcomerListView
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.ViewParam

/**
 * Bottom dialog hosting NewcomerListView; expectNum reaches the view as the "EXPECT_NUM" extra.
 */
class NewcomerListDialog(activity: Activity, expectNum: Int) : CommonDialog(activity, R.style.RoomPrivateChatDialog) {

    private var clickView: View? = null

    init {
        setContentView(R.layout.dialog_room_contacts)
        clickView = findViewById(R.id.click_view)
        // Area above the 530dp list; tapping it closes the dialog
        val h = ScreenUtil.heightOf(Display.displayMetrics()) - QwertyApi.statusBarHeight(Display.displayMetrics()) - ScreenUtil.dp(Display.displayMetrics(), 530f)
        val params = LinearLayout.LayoutParams(-1, h)
        clickView?.layoutParams = params
        clickView?.setOnClickListener {
            dismiss()
        }
        val param = ViewParam()
        val bundle = Bundle()
        bundle.putInt("EXPECT_NUM", expectNum)
        param.extras = bundle
        param.shift = true
        val comp = CompManager.attach(activity, NewcomerListView::class.java, param)
        val container = findViewById<View>(com.cyvozo.gift.R.id.container) as ViewGroup
        container.addView(comp, -1, -1)

        comp.findViewById<View?>(R.id.close_icon)?.setOnClickListener { dismiss() }
        this.setOnDismissListener { NewcomerManager.listDialogState().notifyDismissed() }
    }

    override fun initDialogAttrs(context: Context) {
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = -1
        // Full height minus the status bar, so the list below clickView keeps exactly 530dp.
        window?.attributes?.height = ScreenUtil.heightOf(Display.displayMetrics()) - QwertyApi.statusBarHeight(Display.displayMetrics())
        window?.setGravity(Gravity.BOTTOM)
        // Reassigning the attributes makes the window apply the width, height and gravity changes
        // above.
        window?.attributes = window?.attributes
    }

    /**
     * Any contact click anywhere closes this dialog.
     */
    fun onEventMainThread(event: ChatEvent.ContactClickEvent) {
        dismiss()
    }

    override fun onAttachedToWindow() {
        // Guards against registering twice if the dialog is attached again.
        if (!EventBusManager.getEventBus().isRegistered(this)) {
            EventBusManager.getEventBus().register(this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (EventBusManager.getEventBus().isRegistered(this)) {
            EventBusManager.getEventBus().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        // Paired with dismiss(): true here, false there, both only while in a room.
        if (RoomManager.ins().isInRoom) {
            val playerPool = PlayerPool.instance()
            playerPool.notifyRoomState(true)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss() call, including the close icon, outside taps and contact clicks.
        if (RoomManager.ins().isInRoom) {
            val playerPool = PlayerPool.instance()
            playerPool.notifyRoomState(false)
        }
    }
}
