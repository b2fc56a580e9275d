/*
 * Loads the list of room tag names and submits a chosen tag for a live room, exposing the tags,
 * the confirmed tag and a loading flag as read-only LiveData. Each request sets loading to true,
 * launches in viewModelScope and clears the flag after either success or failure. A thrown
 * exception goes to a nested handler that also clears the flag and logs. Server failures show the
 * response message as a toast.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.WishApi
import com.quavatro.cyvozo.business.audio.PostModifyRoomTagParam
import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class RoomTagSelectViewModel : ViewModel() {
    private val mutableTags = MutableLiveData<List<String>>()
    val tags: LiveData<List<String>> = mutableTags

    private val mutableSelectedTag = MutableLiveData<String>()
    val selectedTag: LiveData<String> = mutableSelectedTag

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    fun getAllRoomTag() {
        mutableLoading.value = true
        viewModelScope.launch(GetAllRoomTagExceptionHandler(this@RoomTagSelectViewModel)) {
            val result = WishApi.allRoomTags()
            if (result?.success() == true) {
                val tagListModel = result.data
                // Keeps only each tag's name; a null data or tag list sets tags to null.
                mutableTags.value = tagListModel?.tags?.map { it.name }
            } else {
                // A null result also lands here, which shows a null message.
                ToastHelper.showMessage(result?.message)
            }
            mutableLoading.value = false
        }
    }

    fun postModifyRoomTag(liveId: String, tag: String) {
        mutableLoading.value = true
        viewModelScope.launch(PostModifyExceptionHandler(this@RoomTagSelectViewModel)) {
            val param = PostModifyRoomTagParam(liveId, tag)
            val result = WishApi.modifyRoomTag(param)
            if (result?.success() == true) {
                // The selected tag changes only after the server accepts it, so observers never
                // see an unconfirmed tag.
                mutableSelectedTag.value = tag
            } else {
                ToastHelper.showMessage(result?.message)
            }
            mutableLoading.value = false
        }
    }

    /**
     * Nested so it can reach the private loading flag; without it a thrown request would leave
     * loading stuck at true.
     */
    private class GetAllRoomTagExceptionHandler(private val model: RoomTagSelectViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.mutableLoading.value = false
            IKLog.d("RoomTagSelectViewModel.getAllRoomTag", exception)
        }
    }

    private class PostModifyExceptionHandler(private val model: RoomTagSelectViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("RoomTagSelectViewModel.postModifyRoomTag", exception)
            model.mutableLoading.value = false
        }
    }
}
