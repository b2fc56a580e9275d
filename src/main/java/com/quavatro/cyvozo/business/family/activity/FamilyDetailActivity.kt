/*
 * Shows the current user's family page, choosing between a no-family fragment and a has-family
 * fragment once the family detail arrives. initView shows a loading animation and asks
 * FamilyViewModel for the data. observeData forwards each familyDetailData value to
 * onDetailLoaded, which replaces the fragment in the container and hides the loading view. Both
 * fragments are created lazily, and the same instance is reused on later updates.
 */
package com.quavatro.cyvozo.business.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.galleza.lovepiggy.ActivityConfig
import com.galleza.lovepiggy.ActivityLauncher
import com.galleza.lovepiggy.anim
import com.galleza.lovepiggy.configureActivity
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.fragment.HasFamilyFragment
import com.quavatro.cyvozo.business.family.fragment.NoFamilyFragment
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.family.viewmodel.FamilyViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_family_detail.*

@ActivityConfig(fullScreen = true, immersive = true)
class FamilyDetailActivity : BaseViewModelActivity<FamilyViewModel>() {

    // Created on first use and then kept for the activity's lifetime.
    private val noFamilyFragmentHolder = lazy {
        NoFamilyFragment()
    }

    private val hasFamilyFragmentHolder = lazy {
        HasFamilyFragment()
    }

    private fun noFamilyFragment() = noFamilyFragmentHolder.value
    private fun hasFamilyFragment() = hasFamilyFragmentHolder.value

    override fun getLayoutId() = R.layout.activity_family_detail

    override fun getViewModelClass() = FamilyViewModel::class.java

    override fun initView() {
        super.initView()
        // The loading view stays visible until onDetailLoaded runs.
        loadingLayout.visibility = View.VISIBLE
        loadingAnimView.anim(R.drawable.webp_anim_loading, true)
        viewModel.getUserFamilyDetailData()
    }

    override fun observeData() {
        super.observeData()
        // Every emitted value, null included, goes through onDetailLoaded.
        viewModel.familyDetailData.observe(this, Observer {
            onDetailLoaded(it)
        })
    }

    private fun onDetailLoaded(familyDetailModel: FamilyDetailModel?) {
        // Elvis binds tighter than <=, so a null model or a null id becomes 0 and, like an id of 0
        // or -5, selects the no-family view, while an id of 12 shows the detail.
        if (familyDetailModel?.id ?: 0 <= 0) {
            showNoFamily()
        } else {
            familyDetailModel?.let { showFamilyDetail(it) }
        }
        // Runs after either branch, so loading ends whatever the result.
        loadingLayout.visibility = View.GONE
        loadingAnimView.anim(R.drawable.webp_anim_loading, false)
    }

    fun showNoFamily() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_fragment_container, noFamilyFragment())
        transaction.commit()
    }

    fun showFamilyDetail(familyDetailModel: FamilyDetailModel) {
        // The model reaches the fragment as a Serializable under the family_detail_info key.
        hasFamilyFragment().arguments = Bundle().apply {
            putSerializable("family_detail_info", familyDetailModel)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_fragment_container, hasFamilyFragment())
        transaction.commit()

        this@FamilyDetailActivity.configureActivity(false)
    }

    companion object {
        /**
         * No extras are sent, so the activity fetches its data on its own in initView.
         */
        fun start(context: Context) {
            val intent = Intent(context, FamilyDetailActivity::class.java)
            ActivityLauncher.start(context, intent)
        }
    }
}
