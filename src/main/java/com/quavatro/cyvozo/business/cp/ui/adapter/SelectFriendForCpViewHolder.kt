/*
 * Binds one friend row with its name, company value and portrait, and handles the row's invite
 * button. The views are found once when the holder is created. SelectFriendForCpViewModel is
 * shared by the activity and supplies minCompany, which gates the invite. A friend at or above it
 * opens EditCpNameActivity with a CpUserInfo built from the row. A friend below it gets a
 * two-button dialog whose confirm button dismisses it and calls createLive.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.formatString
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.loadImage
import com.galleza.lovepiggy.resizeUrl
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.cp.EditCpNameActivity
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.business.cp.viewmodel.SelectFriendForCpViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class SelectFriendForCpViewHolder(view: View) : BaseRecyclerViewHolder<CpFriendResponse.CpFriend>(view) {

    private val portrait = view.findViewById<SafetySimpleDraweeView>(R.id.iv_portrait)
    private val username = view.findViewById<TextView>(R.id.tv_username)
    private val companyText = view.findViewById<TextView>(R.id.tv_company_value)
    /**
     * The view's context must be a FragmentActivity, or this cast throws ClassCastException when
     * the holder is created.
     */
    private val viewModel = ViewModelProviders.of(view.context as FragmentActivity).get(SelectFriendForCpViewModel::class.java)

    init {
        view.findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            // A row bound with a null item ignores taps on invite.
            val id = item?.id ?: return@setOnClickListener
            // Ignore repeated taps
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // The check uses >=, so a friend equal to the minimum passes. With minCompany 100,
            // company 100 opens the name screen and company 99 shows the dialog.
            if (item!!.company >= viewModel.minCompany) {
                val user = CpUserInfo()
                // Only uid, nick and portrait are set on the new SimpleUserInfo; the other fields
                // keep what its constructor gives them.
                user.user = SimpleUserInfo().apply {
                    uid = id
                    nick = item!!.name
                    portrait = item!!.portrait
                }
                EditCpNameActivity.start(it.context, user, 1)
            } else {
                showNotEnoughDialog()
            }
        }
    }

    override fun bind(position: Int, item: CpFriendResponse.CpFriend?) {
        super.bind(position, item)
        username.text = item?.name
        // A null item passes null into the company_value format.
        companyText.text = R.string.company_value.formatString(item?.company)
        val portraitUrl = item?.portrait.resizeUrl(100, 100)
        portrait.loadImage(portraitUrl, ImageRequest.CacheChoice.SMALL)
    }

    /**
     * Builds and shows the dialog for friends whose company value is below minCompany.
     */
    private fun showNotEnoughDialog() {
        InkeDialogTwoButton(itemView.context, R.layout.dialog_new).apply {
            initDialogAttrs(context)
            // The required minimum is formatted into the message, so the user sees the threshold
            // they missed.
            setContent(itemView.context.getString(
                    R.string.tips_company_value_is_not_enough, viewModel.minCompany))
            setConfirmText(R.string.to_company_room)
            setConfirmTextColor(ContextCompat.getColor(itemView.context, R.color.purple_9D5DFF))
            setOnBtnClickListener(object : InkeDialogTwoButton.OnButtonClickListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    viewModel.createLive()
                }
            })
            // Any exception from show() is printed and swallowed, so the tap cannot crash the
            // list.
            try {
                show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
