/*
 * Holds the sign-in gift list and the sign-in result text for observers. updateGiftList publishes
 * a list the caller supplies, or falls back to loadGiftList when it gets null. The fetched list
 * replaces the current one only on a successful response with data, and errors go to
 * GiftListErrorHandler. signIn publishes the result text through a SingleLiveEvent, sending an
 * empty string when text is missing or the request fails. onCleared disposes all pending
 * subscriptions.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.DisposableBag
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.ActionMode
import com.quavatro.android.network.ApiDataResult
import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

class SignInGiftViewModel : ViewModel() {

    private val disposables = DisposableBag()

    private val giftList = MutableLiveData<SignInGiftListModel>()

    private val signInText = SingleLiveEvent<String>()

    val gifts: LiveData<SignInGiftListModel> = giftList

    val signInMessage: LiveData<String> = signInText

    fun updateGiftList(list: SignInGiftListModel?) {
        if (list != null) {
            giftList.value = list
        } else {
            loadGiftList()
        }
    }

    fun loadGiftList() {
        disposables.add(ActionMode
                .fetchSignInGiftList()
                .subscribe(
                        { onGiftListResult(it) },
                        GiftListErrorHandler))
    }

    private fun onGiftListResult(result: ApiDataResult<SignInGiftListModel>) {
        // An unsuccessful response, or one with null data, leaves the current list unchanged and
        // shows no message.
        if (result.success() && result.data != null) {
            giftList.value = result.data
        }
    }

    fun signIn() {
        disposables.add(ActionMode
                .fetchSignInResult()
                .subscribe(
                        { onSignInResult(it) },
                        { onSignInError(it) }))
    }

    private fun onSignInResult(result: ApiDataResult<SignInResultModel>?) {
        // A null result, null data or null text still emits, as an empty string.
        signInText.value = result?.data?.text ?: ""
    }

    private fun onSignInError(e: Throwable) {
        if (e is ApiException) {
            ToastUtils.show(e.message)
        }
        // A failure emits the same empty string as a result without text.
        signInText.value = ""
        IKLog.d("SignInGiftViewModel.signInCoinTask", e.toString())
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
