/*
 * A bottom sheet dialog that shows a declaration text fetched from the network. Construction
 * inflates the layout, makes the text view scrollable and starts the request at once. The result
 * is written into the text view on the main thread, and the request is cancelled when the dialog
 * leaves the window.
 */
package com.quavatro.cyvozo.business.audio.union.accompany.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import com.galleza.lovepiggy.ActionCallback
import com.galleza.lovepiggy.Schedulers
import rx.Subscription
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.audience.ui.entity.AccompanyDeclareModel
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog

class AccompanyDeclareDialog(context: Context) : CustomBottomSheetDialog(context, R.style.Room_User_BottomShowDialog) {

    /**
     * Kept so onDetachedFromWindow can cancel a request that is still pending.
     */
    private var subscription: Subscription? = null

    private var declareText: TextView? = null

    private fun layoutId(): Int {
        return R.layout.dialog_accompany_declare
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(layoutId(), null))
        initView()

        // Runs after initView because the callback writes into declareText.
        loadDeclare()

    }

    private fun initView() {
        declareText = findViewById(R.id.txt_accompany_declare)
        declareText?.movementMethod = ScrollingMovementMethod.getInstance()
    }

    fun loadDeclare() {
        // The error callback is empty, so a failed request leaves the text as it was.
        subscription = LiveNetManager.getAccompanyDeclare().observeOn(Schedulers.mainThread()).subscribe(ActionCallback {
            // A null model or null data sets the text to null, which blanks the view.
            declareText?.text = (it as AccompanyDeclareModel?)?.data?.c
        }, ActionCallback<Throwable> { })
    }

    override fun onDetachedFromWindow() {
        // Unsubscribing stops a late response from writing into a detached view.
        subscription?.unsubscribe()
        subscription = null
        super.onDetachedFromWindow()
    }

}
