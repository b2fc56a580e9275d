/*
 * Hosts a single NewcomerListView in the activity's container and passes along the EXPECT_NUM
 * count given to start. start puts the count in the intent, and initView copies it into a Bundle
 * inside a ViewParam. showView then builds the view through ViewFactory, attaches it at full size,
 * calls onPageShow and wires its back button to finish the activity.
 */
package com.quavatro.cyvozo.business.imchat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.galleza.lovepiggy.ViewFactory
import com.galleza.lovepiggy.ImmersiveOptions
import com.cyvozo.gift.R
import com.quavatro.cyvozo.business.imchat.view.NewcomerListView
import com.quavatro.cyvozo.common.widget.ViewParam
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
class NewcomerListActivity : OnePageSwipebackActivity(), View.OnClickListener {

    override fun initView() {
        val viewParam = ViewParam()
        val bundle = Bundle()
        // A missing extra becomes -1, so the view receives -1 whenever the activity is launched
        // without going through start.
        bundle.putInt("EXPECT_NUM", intent.getIntExtra("EXPECT_NUM", -1))
        viewParam.extras = bundle
        showView(NewcomerListView::class.java, viewParam)
    }

    override fun showView(clazz: Class<*>?, viewParam: ViewParam?) {
        if (clazz == null) {
            return
        }
        val view = ViewFactory.createView(this, clazz, viewParam)
        // currentView is assigned before the null check, so a failed creation leaves it null.
        currentView = view
        if (view == null) {
            return
        }
        val container = findViewById<View>(R.id.container) as ViewGroup
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.onPageShow()
        val backView = view.findViewById<View>(R.id.back_btn)
        backView?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val vid = v?.id
        if (vid != null) {
            when (vid) {
                R.id.back_btn -> finish()
                else -> {
                }
            }
        }
    }

    companion object {

        fun start(context: Context, expectNum: Int) {
            val intent = Intent(context, NewcomerListActivity::class.java)
            intent.putExtra("EXPECT_NUM", expectNum)
            context.startActivity(intent)
        }
    }
}
