/*
 * Shows a user's gifts as a titled icon grid built on BaseUserIconGridView, supplying the title,
 * empty-state image and a NewUserGiftAdapter, and hiding the empty text once a non-empty list
 * arrives.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.lovepiggy.ApplicationContextHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserGiftAdapter
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean

class UserGiftGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseUserIconGridView<UserGiftBean>(context, attrs, defStyleAttr) {

    override fun initContent() {
        (findViewById<View>(R.id.tvTitle) as TextView).text = ApplicationContextHolder.getResString(R.string.grid_gift_title)
        (findViewById<View>(R.id.ivEmpty) as ImageView).setImageResource(R.drawable.user_gift_default)
        setAdapter(NewUserGiftAdapter())
    }

    init {
        // Runs after the superclass constructor, so any base-class code executed during
        // construction still sees the earlier pageSize.
        pageSize = 10
    }

    override fun setList(data: List<UserGiftBean>?) {
        super.setList(data)
        // Null and empty lists skip this branch, which leaves the empty text and emptyVisible as
        // they were.
        if (data?.isNotEmpty() == true) {
            (findViewById<View>(R.id.tvEmpty) as TextView).visibility = View.GONE
            emptyVisible = false
        }
    }
}
