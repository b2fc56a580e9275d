/*
 * Header view for the lucky-point exchange: taps on the exchange image go to an activity-scoped
 * view model, and bindData fills the text fields.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel

class MineExchangeHeadView @kotlin.jvm.JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    // Resolved on the first tap, so the context must be a FragmentActivity by then or the cast
    // throws.
    private val viewModel: MineExchangeViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(MineExchangeViewModel::class.java)
    }

    init {
        inflate(context, R.layout.view_mine_exchange_head, this)
        findViewById<ImageView>(R.id.ivCovertHoe).setOnClickListener {
            viewModel.exchangeLuckyPoint()
        }
    }

    // With null data, both counts show "null", since toString runs on a null value, and the tips
    // text is cleared.
    fun bindData(luckyPoint: MyLuckyPointModel) {
        val pointData = luckyPoint.data
        findViewById<TextView>(R.id.tvLuckyCount).text = pointData?.point.toString()
        findViewById<TextView>(R.id.tvMaxHoeCount).text = pointData?.maxHoe.toString()
        findViewById<TextView>(R.id.tvHoeTips).text = pointData?.description
    }

}
