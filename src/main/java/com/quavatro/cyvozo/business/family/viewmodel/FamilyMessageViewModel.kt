/*
 * Loads paged family messages of two types and sends actions on single messages, reporting results
 * and a shared loading flag through LiveData. refreshMessages keeps a separate page counter for
 * each type, then calls getFamilyMessage. That call posts the data paired with a flag that is true
 * for page 0, so observers can tell a fresh first page from a later one. operateFamilyMsg posts an
 * (errCode, action, pos) triple. Both requests set loading to true before launching and back to
 * false when they finish or throw.
 */
package com.quavatro.cyvozo.business.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galleza.lovepiggy.FamilyRepository
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.business.family.model.FamilyMessageListModel
import com.quavatro.cyvozo.logger.IKLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FamilyMessageViewModel : ViewModel() {

    /**
     * The first value is true only when the page number was 0.
     */
    private val _messages = MutableLiveData<Pair<Boolean, FamilyMessageListModel>>() // (page == 0, data)
    val messages: LiveData<Pair<Boolean, FamilyMessageListModel>> = _messages

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // 各类型的分页索引：type 1、type 2
    private var type1Page = 0
    private var type2Page = 0

    // 操作结果：Triple(errCode, action, pos)
    private val _operationResult = MutableLiveData<Triple<Int, Int, Int>>()
    val operationResult: LiveData<Triple<Int, Int, Int>> = _operationResult

    /**
     * Types other than 1 and 2 are ignored. With type 1, a refresh sets the page to 0 and two
     * later loads ask for pages 1 and 2. The counter moves before the request and is not moved
     * back if the request fails.
     */
    fun refreshMessages(familyId: Int, type: Int, isRefresh: Boolean) {
        if (type == 1) {
            type1Page = if (isRefresh) 0 else type1Page + 1
            getFamilyMessage(familyId, 1, type1Page)
        } else if (type == 2) {
            type2Page = if (isRefresh) 0 else type2Page + 1
            getFamilyMessage(familyId, 2, type2Page)
        }
    }

    /**
     * Each page asks for 20 items unless a num argument is given.
     */
    private fun getFamilyMessage(familyId: Int, type: Int, page: Int, num: Int = 20) {
        _loading.value = true
        // Exceptions thrown inside the coroutine are logged here, and loading is reset to false.
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            IKLog.d("family FamilyMessageViewModel.getFamilyMessage(familyId: $familyId, type: $type)", e)
            _loading.value = false
        }) {
            val resp = FamilyRepository.getFamilyMessages(familyId, type, page, num)
            if (resp?.success() == true) {
                _messages.value = Pair(page == 0, resp.data!!)
            } else {
                ToastUtils.show(resp?.message)
            }
            _loading.value = false
        }
    }

    fun operateFamilyMsg(familyId: Int, msgId: Int, action: Int, pos: Int) {
        _loading.value = true
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            IKLog.d("family FamilyMessageViewModel.operateFamilyMsg", e)
            _loading.value = false
        }) {
            val param = com.quavatro.cyvozo.business.family.OperateFamilyMsgParam(familyId, msgId, action)
            val resp = FamilyRepository.operateFamilyMessage(param)
            // A null response gives -1, which is neither a success nor in the accepted range.
            val errCode = resp?.code ?: -1
            // For example, code 25000 with success() false still counts as ok, so the triple is
            // posted and the message is also shown as a toast. Code 500 only shows the toast.
            val ok = resp?.success() == true || (errCode in 20000..30000)
            if (ok) {
                // 成功或错误码在 20000..30000 内时发布操作结果
                _operationResult.value = Triple(errCode, action, pos)
                if (errCode in 20000..30000) ToastUtils.show(resp?.message)
            } else {
                ToastUtils.show(resp?.message)
            }
            _loading.value = false
        }
    }

    companion object
}
