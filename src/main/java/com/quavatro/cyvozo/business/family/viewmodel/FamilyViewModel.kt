/*
 * Loads a user's family page from FamilyRepository and publishes each result to MutableLiveData
 * for the UI to observe. Every public method starts its own coroutine in viewModelScope. That
 * coroutine's handler only logs failures, and it publishes only results that are non-null and
 * report success. getUserFamilyDetailData should finish first, because the other requests read the
 * family id from familyDetailData and send 0 when it is missing. Identity data is kept in the
 * private _familyIdentityData, which postFamilyAction and updatePageData both read, so the
 * page-data load should run before them.
 */
package com.quavatro.cyvozo.business.family.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.FamilyRepository
import com.galleza.lovepiggy.ViewController
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.family.model.FamilyDetailListItem
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.family.model.FamilyIdentityModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageUndoNumModel
import com.quavatro.cyvozo.business.family.model.FamilyRecommendModel
import com.quavatro.cyvozo.business.family.model.FamilyUnionItemModel
import com.quavatro.cyvozo.business.family.model.FamilyUnionModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FamilyViewModel(context: ViewController) : BaseViewModel(context) {

    /**
     * Log tag shared by every method here.
     */
    private var mTag: String = "FamilyDetailTag"
    val familyDetailData: MutableLiveData<FamilyDetailModel> = MutableLiveData()
    val familyRecommendData: MutableLiveData<FamilyRecommendModel> = MutableLiveData()
    /**
     * Rows for the detail list: one header row with itemType 0, then one row with itemType 1 per
     * union.
     */
    val familyDetailPageData: MutableLiveData<ArrayList<FamilyDetailListItem>> =
        MutableLiveData<ArrayList<FamilyDetailListItem>>()
    val familyIdentityData: MutableLiveData<FamilyIdentityModel> =
        MutableLiveData<FamilyIdentityModel>()
    val familyUndoMsgData: MutableLiveData<FamilyMessageUndoNumModel> =
        MutableLiveData<FamilyMessageUndoNumModel>()

    //私有的
    private val _familyIdentityData: MutableLiveData<FamilyIdentityModel> =
        MutableLiveData<FamilyIdentityModel>()

    fun getUserFamilyDetailData() {
        IKLog.d(mTag, "getUserFamilyDetailData()")
        // The handler only logs the message, so a thrown exception ends this load quietly and
        // leaves the LiveData unchanged.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler getUserFamilyDetailData", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val deferred = FamilyRepository.getFamilyDetail()
            // A null or unsuccessful result is dropped, and observers keep whatever value they
            // last received.
            if (deferred != null && deferred.success()) {
                familyDetailData.postValue(deferred.data)
            }
        }
    }

    fun getFamilyRecommendData(page: Int) {
        IKLog.d(mTag, "getFamilyRecommendData()")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler getFamilyRecommendData", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            // The page number is passed through as given; the page size is fixed at 5.
            val deferred = FamilyRepository.getRecommendFamilies(page, 5)
            if (deferred != null && deferred.success()) {
                familyRecommendData.postValue(deferred.data)
            }
        }
    }

    fun getFamilyDetailPageData_2() {
        IKLog.d(mTag, "getFamilyDetailPageData()")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler getFamilyDetailPageData", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            // Reads the detail loaded earlier; before it arrives, requests go out with family id
            // 0.
            val familyId = familyDetailData.value?.id ?: 0
            // Both requests start together. If the union result fails, the identity result is
            // never used.
            val result1 = async { FamilyRepository.getFamilyUnion(familyId) }
            val result2 = async { FamilyRepository.getFamilyIdentity(familyId) }

            val resultA: ApiDataResult<FamilyUnionModel>? = result1.await()
            if (resultA == null || !resultA.success()) {
                return@launch
            }
            val resultB: ApiDataResult<FamilyIdentityModel>? = result2.await()
            if (resultB == null || !resultB.success()) {
                return@launch
            }
            // The identity is stored before the page is built, because updatePageData decides
            // master status from this field.
            _familyIdentityData.value = result2.await()?.data
            familyIdentityData.postValue(_familyIdentityData.value)

            //构造page的转化数据
            val familyUnionList = result1.await()?.data?.list
            // A null union list still produces a page with only the header row.
            updatePageData(familyUnionList)
        }
    }

    fun getFamilyUndoMessageCount() {
        IKLog.d(mTag, "getFamilyUndoMessageCount()")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler getFamilyUndoMessageCount", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            // Same family id fallback of 0 as the other loads; there is no guard here.
            val familyId = familyDetailData.value?.id ?: 0
            val resultA = FamilyRepository.getUndoMessageCount(familyId)
            if (resultA != null && resultA.success()) {
                familyUndoMsgData.postValue(resultA.data)
            }
        }

    }

    fun postFamilyAction(actionType: Int) {
        IKLog.d(mTag, "postFamilyAction()")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler postFamilyAction", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val familyId = familyDetailData.value?.id ?: 0
            // The master id comes from the loaded identity. When identity is missing or the family
            // id is 0, the request is skipped and no toast is shown.
            var masterId =
                _familyIdentityData.value?.labor_master_role?.live_id ?: ""
            if (masterId.isEmpty() || familyId == 0) {
                return@launch
            }
            val deferred = FamilyRepository.postFamilyAction(familyId, actionType, masterId)
            if (deferred != null && deferred.success()) {
                var msg = "操作成功"
                // Types 1 and 2 show the pending-approval text, type 3 shows the cancelled text,
                // and any other type keeps the generic success text.
                if (actionType == 1 || actionType == 2) {
                    msg = "申请成功，等待家族长确认"
                } else if (actionType == 3) {
                    msg = "取消成功"
                }
                showToast(msg)

                //重新刷新身份数据
                val resultB = FamilyRepository.getFamilyIdentity(familyId)
                if (resultB != null && resultB.success()) {
                    _familyIdentityData.value = resultB.data
                    familyIdentityData.postValue(_familyIdentityData.value)
                }
            } else {
                // When the result is null, the toast receives a null message.
                showToast(deferred?.message)
            }
        }
    }

    fun postUnbindUnion(familyUnionData: FamilyUnionItemModel?) {
        IKLog.d(mTag, "postUnbindUnion()")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(mTag, "CoroutineExceptionHandler postUnbindUnion", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val familyId = familyDetailData.value?.id ?: 0
            // The union's live_id serves as the master id for the unbind call.
            val masterId = familyUnionData?.live_id ?: ""
            val name = familyUnionData?.name ?: ""
            if (masterId.isEmpty() || familyId == 0) {
                return@launch
            }

            val deferred = FamilyRepository.unbindUnion(familyId, masterId)
            if (deferred != null && deferred.success()) {
                var msg = "已成功移除${name}公会"
                showToast(msg)
                //重新刷新公会数据
                val resultA = FamilyRepository.getFamilyUnion(familyId)
                if (resultA != null && resultA.success()) {
                    val familyUnionList = resultA.data?.list
                    updatePageData(familyUnionList)
                }
            } else {
                showToast(deferred?.message)
            }

        }
    }

    private fun updatePageData(familyUnionList: ArrayList<FamilyUnionItemModel>?) {
        // With no identity loaded, the viewer counts as not the master.
        var isFamilyMaster = _familyIdentityData.value?.is_labor_master ?: false
        //构造page的转化数据
        val pageModel = arrayListOf<FamilyDetailListItem>()
        // The header row is added even if the detail has not loaded yet; its familyData is then
        // null.
        familyDetailData.value.let {
            val item = FamilyDetailListItem()
            item.itemType = 0
            item.familyData = it
            pageModel.add(item)
        }
        // Treating elements as nullable lets null entries reach the safe calls below and still
        // become rows.
        familyUnionList?.let { familyUnionItemModelList ->
            for (unionItemModel in familyUnionItemModelList as ArrayList<FamilyUnionItemModel?>) {
                //若status不为3，则赋值0

                if (isFamilyMaster) {
                    // For a master, every status except 3 is overwritten with 0 in the shared
                    // model objects. For example, 1 becomes 0 and 3 stays 3.
                    if (unionItemModel?.status != 3) {
                        unionItemModel?.status = 0
                    }
                }

                val item = FamilyDetailListItem()
                item.itemType = 1
                item.familyUnionData = unionItemModel
                pageModel.add(item)
            }
        }
        // The whole list is replaced on each rebuild rather than updated item by item.
        familyDetailPageData.postValue(pageModel)
    }

}
