/*
 * Shows recommended families, for a user with no family, in a paged carousel with an indicator,
 * plus buttons that fetch another batch, open search and open a rules page. initView wires the
 * title bar, buttons and pager listener. initData subscribes to familyRecommendData, and each
 * emission goes through updateList, which rebuilds the pager adapter. The page and isLoading
 * fields are shared by the exchange button, onRefresh and updateList: page counts the requested
 * batch, and isLoading drops repeat taps until a result arrives.
 */
package com.quavatro.cyvozo.business.family.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.galleza.lovepiggy.statusBarHeight
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.activity.FamilySearchActivity
import com.quavatro.cyvozo.business.family.activity.HasFamilyActivity
import com.quavatro.cyvozo.business.family.adapter.FamilyRecommendAdapter
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.family.model.FamilyRecommendModel
import com.quavatro.cyvozo.business.family.view.RecommendPagerTransformation
import com.quavatro.cyvozo.business.family.viewmodel.FamilyViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.android.synthetic.main.fragment_no_family.*

class NoFamilyFragment : BaseViewModelFragment<FamilyViewModel>() {

    // Size of the last non-empty batch, used as both the pager's offscreen limit and the indicator
    // count.
    private var listSize = 0
    private var pageIndex = 0
    private var isLoading = false
    private var page = 0

    override fun getViewModelClass(): Class<FamilyViewModel> {
        return FamilyViewModel::class.java
    }

    override fun initView() {
        super.initView()
        // The top margin is set to the status bar height, and the params are assigned back so the
        // change takes effect.
        val layoutParams = titleBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = requireContext().statusBarHeight
        titleBar.layoutParams = layoutParams
        titleBar?.setTitle("家族")
        titleBar?.showRbtnButton()
        titleBar?.rbtnButton?.setBackgroundResource(R.drawable.icon_question_dark_mark_22)
        titleBar?.setOnRbtnClick {
            InKeWebActivity.openLink(context, WebKitParam(H5Url.FAMILY_RULE.url))
        }
        titleBar?.setOnClick {
            onBackClick()
        }
        // forward touches on the container to the pager
        containerTest.setOnTouchListener { _, event ->
            viewPager.dispatchTouchEvent(event)
        }

        btnExchangeView?.setOnClickListener {
            // isLoading is cleared only in updateList, so taps are ignored until the view model
            // emits. ++page increments first, so from page 0 the first tap requests page 1.
            if (isLoading) return@setOnClickListener
            isLoading = true
            viewModel.getFamilyRecommendData(++page)
        }
        btnSearchView?.setOnClickListener {
            activity?.let { it1 -> FamilySearchActivity.start(it1) }
        }

        viewPager.setPageTransformer(false, RecommendPagerTransformation())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps the indicator in step with swipes.
            override fun onPageSelected(p0: Int) {
                pageIndex = p0
                galleryIndicatorView.setCurrentIndex(pageIndex)
            }
        })
    }

    override fun initData() {
        super.initData()
        viewModel.familyRecommendData.observe(this, Observer {
            this.updateList(it as FamilyRecommendModel?)
        })

    }

    private fun updateList(model: FamilyRecommendModel?) {
        // A null or empty batch shows only the empty hint, and page keeps its value.
        if (model?.list.isNullOrEmpty()) {
            emptyHintView.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            btnExchangeView.visibility = View.GONE
            galleryIndicatorView.visibility = View.GONE
            isLoading = false
            return
        }
        viewPager.visibility = View.VISIBLE
        emptyHintView.visibility = View.GONE
        listSize = model?.list?.size ?: 0
        pageIndex = 0
        // isLast means an exchange reached the end. With page 3 and has_more 0, the button stays
        // visible and page becomes -1, so the next tap's ++page requests 0. With page 0 and
        // has_more 0, the button is hidden.
        val isLast = page > 0 && model?.has_more == 0
        btnExchangeView.visibility = if ((model != null && model.has_more == 1) || isLast) View.VISIBLE else View.GONE
        if (isLast) {
            // the next exchange starts again from the first page
            page = -1
        }
        // Tapping a card opens HasFamilyActivity with that family's model.
        viewPager.adapter = FamilyRecommendAdapter(
            model?.list,
            object : BaseNewRecyclerAdapter.OnItemClickListener<FamilyDetailModel> {
                override fun onItemClick(v: View, detailModel: FamilyDetailModel, position: Int) {
                    activity?.let { oPageActivity ->
                        HasFamilyActivity.start(
                            oPageActivity,
                            detailModel
                        )
                    }

                }
            })
        // Keeps every card alive offscreen, so with 5 items all 5 stay in memory for the
        // transformer's side views.
        viewPager.offscreenPageLimit = listSize
        viewPager.currentItem = pageIndex
        // A single card gets no indicator.
        galleryIndicatorView.visibility = if (listSize <= 1) View.GONE else View.VISIBLE
        galleryIndicatorView.setCount(listSize)
        galleryIndicatorView.setCurrentIndex(pageIndex)
        isLoading = false
    }

    override fun onRefresh(isRefreshEnable: Boolean) {
        super.onRefresh(isRefreshEnable)
        // A refresh restarts from batch 0, wherever earlier exchanges left page.
        page = 0
        viewModel.getFamilyRecommendData(page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_family
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
