/*
 * Binds one CpUserInfo into a list row: the level icon, the bracketed company name, the value in a
 * heavy italic font, and the partner user's portrait with frames, nickname and display id. The
 * base class's cancel hook is overridden to send its data into bindCpUser, which runs the base
 * handling first and then fills the views. Three small methods pass recycle, pause and resume
 * through to the row's UserHeadView, and each first checks that the view exists.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.galleza.lovepiggy.FontManager
import com.galleza.lovepiggy.ImageUrlUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

class UserAllCpViewHolder(itemView: View) : BaseRecyclerViewHolder<CpUserInfo>(itemView) {

    init {
        // The typeface is set once when the holder is built, so binding again only changes the
        // text and never reloads the font.
        itemView.findViewById<TextView>(R.id.tvCompanyValue).typeface = FontManager.getInstance().getTypeface("home_komet_pro_heavy_italic.otf")
    }

    /**
     * Every call to the base cancel hook on this holder fills the row through bindCpUser.
     */
    override fun cancel(position: Int, data: CpUserInfo?) {
        bindCpUser(position, data as CpUserInfo?)
    }

    fun bindCpUser(position: Int, cpUser: CpUserInfo?) {
        // The base-class cancel handling runs with the same item before any view is written.
        super.cancel(position, cpUser)
        itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel).setImageURI(cpUser?.icon)
        itemView.findViewById<TextView>(R.id.tvCompanyName).text = itemView.context.getString(R.string.text_bracket, cpUser?.companyName)
        itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel).setImageURI(cpUser?.icon)
        // A missing value sets null text, which leaves the TextView empty.
        itemView.findViewById<TextView>(R.id.tvCompanyValue).text = cpUser?.value?.toString()
        val user = cpUser?.user
        // The portrait, nickname and id are written only when both the item and its user are
        // present, and otherwise these views keep whatever they last showed.
        if (cpUser != null && user != null) {
            val portrait = ImageUrlUtils.portraitUrl(user.portrait)
            itemView.findViewById<UserHeadView>(R.id.userHeadView).setPortrait(portrait, user.headFrameUrl, user.dyHeadFrameUrl, user.headFramePluginUrl)
            itemView.findViewById<TextView>(R.id.tvUserName).text = user.nick
            // Show the good (pretty) id when present, otherwise the plain uid
            itemView.findViewById<TextView>(R.id.tvUserId).text = itemView.context.getString(R.string.userinfo_number_string,
                    if (TextUtils.isEmpty(cpUser.user.goodId)) cpUser.user.uid.toString() else cpUser.user.goodId)
        }
    }

    /**
     * The null check lets the holder work with a layout that has no userHeadView.
     */
    fun cancelHeads() {
        if (itemView.findViewById<UserHeadView>(R.id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(R.id.userHeadView).recycle()
        }
    }

    fun stopHeadLoading() {
        if (itemView.findViewById<UserHeadView>(R.id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(R.id.userHeadView).pause()
        }
    }

    fun resetHead() {
        if (itemView.findViewById<UserHeadView>(R.id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(R.id.userHeadView).resume()
        }
    }
}
