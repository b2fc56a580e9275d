/*
 * Lets the user search for families by text and open one of the results. A search starts from
 * either the search button or the keyboard's search action. Both paths hide the keyboard and pass
 * the field's current text to the view model's doSearch. Two LiveData streams from the view model
 * drive the screen: the results fill the adapter and toggle the empty view, and the loading flag
 * toggles the progress bar. Tapping a result opens HasFamilyActivity with that result's model.
 */
package com.quavatro.cyvozo.business.family.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.galleza.lovepiggy.hideKeyboard
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.family.adapter.FamilySearchAdapter
import com.quavatro.cyvozo.business.family.viewmodel.FamilySearchViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_family_search.*

class FamilySearchActivity : BaseViewModelActivity<FamilySearchViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_family_search
    }

    override fun getViewModelClass(): Class<FamilySearchViewModel>? {
        return FamilySearchViewModel::class.java
    }

    override fun initView() {
        super.initView()
        ivBack.setOnClickListener {
            finish()
        }

        tvSearch.setOnClickListener {
            hideKeyboard()
            viewModel?.doSearch(etSearch.text.toString())
        }

        // Makes the keyboard offer a search action; the listener below reacts only to that action
        // id.
        etSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboard()
                    viewModel?.doSearch(etSearch.text.toString())
                    // Returning true consumes the search action. Any other action id returns
                    // false, so it is left to the default handling.
                    true
                }
                else -> false
            }
        }

        rvFamily.layoutManager = SafeLinearLayoutManager(this)
        rvFamily.adapter = adapter
        // Each tapped row passes its FamilyDetailModel straight to the detail screen, with no
        // further lookup.
        adapter.itemClickListener = object : BaseNewRecyclerAdapter.OnItemClickListener<FamilyDetailModel> {
            override fun onItemClick(view: View, item: FamilyDetailModel, position: Int) {
                HasFamilyActivity.start(this@FamilySearchActivity, item)
            }
        }
    }

    override fun observeData() {
        super.observeData()
        // A null result is treated like an empty one: the empty view is shown and the adapter is
        // given an empty list, so earlier rows are cleared.
        viewModel?.mSearchResult?.observe(this, Observer { list ->
            groupEmpty.visibility = if (null == list || list.isEmpty()) View.VISIBLE else View.GONE
            adapter.setData(list ?: emptyList())
        })

        // The progress bar is shown only when the flag is exactly true; both null and false hide
        // it.
        viewModel?.mLoadingStatus?.observe(this, Observer { isLoading ->
            pbLoading.visibility = if (true == isLoading) View.VISIBLE else View.GONE
        })
    }

    // Initialized at construction, so it already exists when initView runs even though it is
    // declared later.
    private val adapter: FamilySearchAdapter = FamilySearchAdapter()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilySearchActivity::class.java))
        }
    }
}
