/*
 * Shows a centered, cancelable dialog listing invite-recall entries from an activity-scoped
 * InviteRecallViewModel. The constructor sizes the window, gets the view model, calls
 * fetchRecallSuccess, subscribes an observer and wires the RecyclerView to the adapter. Each
 * emitted InviteRecallModel goes through showInviteRecallList, which toggles the empty view and
 * fills or clears the adapter. The observer is removed in onStop and re-added in onStart, so the
 * list updates only while the dialog is started.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ScreenUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.user.recall.adapter.InviteRecallAdapter
import com.quavatro.cyvozo.user.recall.model.InviteRecallModel
import com.quavatro.cyvozo.user.recall.viewmodel.InviteRecallViewModel

class InviteRecallDialog(context:Context) :CommonDialog(context,R.style.room_crowd_dialog) {

    private val adapter = InviteRecallAdapter()
    /**
     * The cast requires the dialog to be built with a FragmentActivity context; that activity owns
     * both the view model and the LiveData subscription.
     */
    private val activity: FragmentActivity? = context as FragmentActivity
    private var viewModel : InviteRecallViewModel? = null
    private val inviteRecallObserver = Observer<InviteRecallModel?> {
        showInviteRecallList(it)
    }

    init {
        setOwnerActivity(activity)
        setContentView(R.layout.dialog_user_recall)
        window?.let {
            val layoutParams = it.attributes
            // Leaves a 28dp margin on each side; at density 2 on a 720px-wide screen, 720 - 56*2 =
            // 608px.
            layoutParams.width = ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dp2px(this.context,28f)*2
            layoutParams.height = ScreenUtils.dp2px(this.context,430f)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable())
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProviders.of(fragmentActivity).get(InviteRecallViewModel::class.java)
            viewModel?.fetchRecallSuccess()
            viewModel?.inviteRecallData?.observe(fragmentActivity, inviteRecallObserver)
        }

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = SafeLinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

    }

    override fun onStart() {
        super.onStart()
        // LiveData ignores a second registration of the same observer with the same owner, so this
        // call matters only after onStop has removed it.
        activity?.let { viewModel?.inviteRecallData?.observe(it, inviteRecallObserver) }
    }

    override fun onStop() {
        super.onStop()
        viewModel?.inviteRecallData?.removeObserver(inviteRecallObserver)
    }


    private fun showInviteRecallList(p0: InviteRecallModel?) {
        // True when the model is null or its list is null or empty, because a null list makes the
        // safe call yield null, which is not false.
        if (p0 == null || p0.inviteRecallList?.isEmpty() != false){
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
            adapter.clearItems()
        } else {
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            p0.inviteRecallList?.let{adapter.setData(it)}
        }

    }
}
