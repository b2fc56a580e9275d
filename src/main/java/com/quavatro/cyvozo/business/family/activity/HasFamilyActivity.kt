/*
 * Shows one family's details by hosting HasFamilyFragment in a container. start puts a
 * FamilyDetailModel into the intent. initData reads it back, and showDetail passes it to the
 * fragment as an argument under the same key, then adds the fragment.
 */
package com.quavatro.cyvozo.business.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.fragment.HasFamilyFragment
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity

class HasFamilyActivity : BaseViewModelActivity<BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel>? {
        return BaseViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_detail
    }

    override fun initData() {
        // After the activity is recreated, the FragmentManager restores the fragment it already
        // added. Returning here keeps a second copy from being stacked in the container.
        if (supportFragmentManager.findFragmentById(R.id.activity_fragment_container) != null) return
        (intent.getSerializableExtra(EXTRA_KEY_FAMILY_DETAIL_INFO) as FamilyDetailModel?)?.run {
            // Reached only when the extra is present; without it, the container stays empty.
            showDetail(this)
        }
    }

    /**
     * Lazy, so the fragment is created on first use in showDetail and the activity keeps one
     * instance.
     */
    private val hasFamilyFragment by lazy {
        HasFamilyFragment()
    }

    fun showDetail(detail: FamilyDetailModel) {
        // The arguments are set before the fragment is added, so the fragment can read the model
        // from them once it is attached.
        hasFamilyFragment.arguments = Bundle().apply { putSerializable(EXTRA_KEY_FAMILY_DETAIL_INFO, detail) }
        supportFragmentManager.beginTransaction().apply {
            add(R.id.activity_fragment_container, hasFamilyFragment)
            commit()
        }
    }

    companion object {
        private const val EXTRA_KEY_FAMILY_DETAIL_INFO = "family_detail_info"

        fun start(context: Context, model: FamilyDetailModel) {
            Intent(context, HasFamilyActivity::class.java).apply {
                putExtra(EXTRA_KEY_FAMILY_DETAIL_INFO, model)
                context.startActivity(this)
            }
        }
    }
}
