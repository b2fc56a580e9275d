/*
 * Shows a user's medals in an icon grid built on BaseUserIconGridView, with its own title,
 * placeholder image and NewUserMedalAdapter.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.lovepiggy.ApplicationContextHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserMedalAdapter

/**
 * 成就/勋章
 */
class UserMedalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseUserIconGridView<UserMedalBean>(context, attrs, defStyleAttr) {

    override fun initContent() {
        (findViewById<View>(R.id.tvTitle) as TextView).text = ApplicationContextHolder.getResString(R.string.grid_medal_title)
        (findViewById<View>(R.id.ivEmpty) as ImageView).setImageResource(R.drawable.user_medal_default)
        (findViewById<View>(R.id.tvEmpty) as TextView).visibility = View.GONE
        setAdapter(NewUserMedalAdapter())
    }

    override fun setList(data: List<UserMedalBean>?) {
        super.setList(data)
        // Only a non-null, non-empty list clears emptyVisible; null or an empty list leaves it
        // unchanged.
        if (data?.isNotEmpty() == true) {
            emptyVisible = false
        }
    }
}
