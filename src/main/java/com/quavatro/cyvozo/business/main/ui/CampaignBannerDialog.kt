/*
 * Shows campaign banners in a pager inside a dialog, and limits them to at most one showing per
 * calendar day per user through shouldShow. Once the view exists, the pager, page tracking and
 * close button are set up before the view model's banner data is observed and loaded. render
 * either fills the pager and indicator or dismisses the dialog when no banners arrive. The close
 * button stays hidden until banners are rendered.
 */
package com.quavatro.cyvozo.business.main.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.galleza.lovepiggy.GetTime
import com.galleza.lovepiggy.PrefStore
import com.galleza.lovepiggy.RouterComponent
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.UserTracker
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.model.CampaignBannerItem
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import com.quavatro.cyvozo.business.main.ui.adapter.CampaignBannerAdapter
import com.quavatro.cyvozo.business.main.viewmodel.CampaignBannerViewModel

import kotlinx.android.synthetic.main.dialog_campaign_banner.*

class CampaignBannerDialog : LeakDialogFragment() {
    companion object {
        @JvmStatic
        fun show(manager: FragmentManager) {
            CampaignBannerDialog().show(manager, "")
        }

        // Returns true at most once per day for the current user and stores today's date.
        @JvmStatic
        fun shouldShow(): Boolean {
            // Formatting as yyyyMMdd and parsing to Long makes numeric order match date order,
            // because year, month and day run from the most to the least significant digits.
            val day = GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong()
            // The key is prefixed with the user id, so each user has a separate stored day; with
            // no stored value the default 0 makes the first call return true.
            val ts =
                PrefStore.longPref("${UserManager.getInstance().getUserId()}ts_of_campaign_banner", 0L)
            return if (day > ts.getLong()) {
                // Storing the day before returning means the call itself uses up the day's
                // showing, so a second call on the same day returns false.
                ts.setLong(day)
                true
            } else {
                false
            }
        }
    }

    private var adapter: CampaignBannerAdapter? = null
    private val _viewModel by lazy { ViewModelProvider(this).get(CampaignBannerViewModel::class.java) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_campaign_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because outside taps are ignored, the dialog closes only through a banner click, the
        // close button, or render dismissing it.
        this.dialog?.setCanceledOnTouchOutside(false)
        setupPager()
        observeData()
    }

    private fun setupPager() {
        adapter = CampaignBannerAdapter().apply {
            onItemClickListener = object : CampaignBannerAdapter.OnItemClickListener {
                override fun onItemClick(item: CampaignBannerItem, position: Int) {
                    // The adapter's realPosition turns the pager position into the index used for
                    // tracking and the indicator.
                    val realPosition = realPosition(position)
                    RouterComponent.openLink(context, item.jumpUrl, "")
                    UserTracker.onItemClick(item.id, realPosition)
                    dismiss()
                }
            }
        }

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val realPosition = adapter?.realPosition(position) ?: 0
                sliderIndicator.setSelectedIndex(realPosition)
                // With a null adapter the range is 0 until -1, which is empty, so no page event is
                // tracked.
                if (position in 0 until (adapter?.itemCount ?: -1)) {
                    UserTracker.onPageChanged(adapter?.items?.get(realPosition)?.id ?: 0, realPosition)
                }
            }
        })

        ivClose.setOnClickListener {
            UserTracker.onClose()
            dismiss()
        }
        ivClose.isVisible = false
    }

    private fun observeData() {
        // Observing before loading means the result is not missed, and the loading view shown here
        // is hidden at the start of render.
        _viewModel.homeBanner.observe(viewLifecycleOwner, Observer { render(it) })
        _viewModel.loadHomeBanner()
        loadingView.showLoading()
    }

    // Fills the adapter and indicator only when the list is non-empty, and otherwise dismisses.
    // The indicator is hidden for a single banner. The start page is half of itemCount when that
    // is above one, e.g. 6 gives page 3, and otherwise 0.
    private fun render(model: CampaignBannerModel?) {
        loadingView.hideLoading()
        if (model != null && !model.list.isNullOrEmpty()) {
            ivClose.isVisible = true
            adapter?.items = model.list.orEmpty()
            sliderIndicator.setCount(model.list?.size ?: 0)
            sliderIndicator.isVisible = (model.list?.size ?: 0) > 1
            ivClose.isVisible = (model.list?.size ?: 0) > 0
            // Start in the middle so the pager can be swiped in both directions.
            viewPager.setCurrentItem(if ((adapter?.itemCount ?: 0) > 1) (adapter?.itemCount ?: 0) / 2 else 0, false)
        } else {
            dismiss()
        }
    }
}
