/*
 * Shows a bottom-anchored dialog that hosts a NewcomerListView built by ViewFactory, passing the
 * expected count in a Bundle under "EXPECT_NUM". The window covers the screen minus the status
 * bar, and a spacer view above the list takes whatever height the 530dp list leaves. While
 * attached, the dialog listens on the event bus and closes on any MessageEvent. Showing and
 * dismissing also toggle the chat panel when the user is in a room, and every dismissal notifies
 * NewcomerManager's list dialog state.
 */
package com.quavatro.cyvozo.business.imchat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.galleza.lovepiggy.AppContext
import com.galleza.lovepiggy.ChatPanelController
import com.galleza.lovepiggy.EventBusManager
import com.galleza.lovepiggy.MessageEvent
import com.galleza.lovepiggy.ScreenUtils
import com.galleza.lovepiggy.StatusBarHelper
import com.galleza.lovepiggy.ViewFactory
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.view.NewcomerListView
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.ViewParam

class NewcomerListDialog(activity: Activity, expectNum: Int) : CommonDialog(activity, R.style.RoomPrivateChatDialog) {

    private var clickView: View? = null

    init {
        setContentView(R.layout.dialog_room_contacts)
        clickView = findViewById(R.id.click_view)
        // Area above the 530dp list; tapping it closes the dialog
        val h = ScreenUtils.getScreenHeight(AppContext.get()) - StatusBarHelper.getStatusBarHeight(AppContext.get()) - ScreenUtils.dp2px(AppContext.get(), 530f)
        // Width -1 is MATCH_PARENT; for example, a 2400px screen with an 80px status bar at
        // density 3 gives 2400 - 80 - 1590 = 730px of spacer.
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
        val comp = ViewFactory.create(activity, NewcomerListView::class.java, param)
        val container = findViewById<View>(com.cyvozo.gift.R.id.container) as ViewGroup
        // Both -1 arguments make the list fill the container.
        container.addView(comp, -1, -1)

        // The lookup is nullable, so a layout without a close icon just gets no listener.
        comp.findViewById<View?>(R.id.close_icon)?.setOnClickListener { dismiss() }
        // Runs on every dismissal path: spacer tap, close icon, outside touch or an event-bus
        // message.
        this.setOnDismissListener { NewcomerManager.listDialogState().notifyDismissed() }
    }

    override fun initDialogAttrs(context: Context) {
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = -1
        // Matches the spacer calculation, so the spacer plus the 530dp list fill the window
        // exactly.
        window?.attributes?.height = ScreenUtils.getScreenHeight(AppContext.get()) - StatusBarHelper.getStatusBarHeight(AppContext.get())
        window?.setGravity(Gravity.BOTTOM)
        // Reassigning the attributes object pushes the changed width and height to the window.
        window?.attributes = window?.attributes
    }

    fun onEventMainThread(event: MessageEvent) {
        dismiss()
    }

    override fun onAttachedToWindow() {
        // The check prevents registering twice if the dialog is attached again.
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
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(true)
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(false)
        }
    }
}
