/*
 * Runs a keyword family search and exposes a loading flag and the result list as LiveData for
 * observers. doSearch drops null or empty input, then getSearchResult sets loading to true and
 * launches the repository call in a coroutine. The flag is cleared on success, on failure and on
 * exception.
 */
package com.quavatro.cyvozo.business.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galleza.lovepiggy.FamilyRepository
import com.galleza.lovepiggy.ViewController
import com.quavatro.cyvozo.business.family.model.FamilyDetailListModel
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FamilySearchViewModel(application: ViewController)
    : BaseViewModel(application) {
    private val _mLoadingStatus = MutableLiveData<Boolean>()
    val mLoadingStatus: LiveData<Boolean>
        get() = _mLoadingStatus

    private val _mSearchResult = MutableLiveData<List<FamilyDetailModel>>()
    val mSearchResult: LiveData<List<FamilyDetailModel>>
        get() = _mSearchResult

    fun doSearch(word: String?) {
        if (word == null || word.isEmpty()) return
        getSearchResult(word)
    }

    fun getSearchResult(word: String) {
        _mLoadingStatus.value = true
        val handler = CoroutineExceptionHandler { _, throwable ->
            _mLoadingStatus.value = false
            IKLog.d("family FamilySearchViewModel.getSearchResult", "${throwable}")
        }
        viewModelScope.launch(handler) {
            val result = FamilyRepository.getFamilyDetailList(word)
            // A null or unsuccessful result leaves mSearchResult untouched, so observers keep the
            // previous list.
            if (result == null || !result.success()) {
                showToast(result?.message)
            } else {
                // A null data payload or a null list publishes an empty list rather than null.
                val model = result.data as FamilyDetailListModel?
                _mSearchResult.value = model?.list ?: emptyList()
            }
            _mLoadingStatus.value = false
        }
    }
}
