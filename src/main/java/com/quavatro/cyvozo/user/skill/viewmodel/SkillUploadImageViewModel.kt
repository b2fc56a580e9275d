/*
 * Uploads one image file and reports progress through a status LiveData that moves from LOADING to
 * SUCCESS or ERROR, with the returned URL in uploadedUrl. uploadImage sets LOADING before handing
 * the path to UploadManager. The callback's result or error then decides the final state.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.ResourceUtils
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UploadManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.mechanism.network.ConfigUrl
import org.json.JSONException
import org.json.JSONObject

class SkillUploadImageViewModel : ViewModel() {

    enum class UploadStatus {
        LOADING,
        SUCCESS,
        ERROR
    }

    private val _status = MutableLiveData<SkillUploadImageViewModel.UploadStatus>()

    val status: LiveData<SkillUploadImageViewModel.UploadStatus> = _status

    var uploadedUrl = MutableLiveData<String>()

    fun uploadImage(filePath: String) {
        _status.value = UploadStatus.LOADING
        UploadManager.getInstance().uploadFile(null, object : UploadManager.UploadCallback {
            override fun onResult(progress: Int, response: String?) {
                var jsonObj: JSONObject? = null
                try {
                    jsonObj = JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A response that fails to parse, or that has a non-zero dm_error, counts as a
                // failure. A missing dm_error reads as 0 through optInt and so counts as success.
                if (jsonObj == null || jsonObj.optInt("dm_error") != 0) {
                    _status.value = UploadStatus.ERROR
                    ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail))
                } else {
                    val url = jsonObj.optString("url")
                    // SUCCESS is set even with no URL: for {"dm_error":0}, uploadedUrl keeps its
                    // earlier value.
                    if (url.isNotEmpty()) {
                        uploadedUrl.value = url
                    }
                    _status.value = UploadStatus.SUCCESS
                }
            }

            override fun onError(progress: Int, response: String?, throwable: Throwable?) {
                _status.value = UploadStatus.ERROR
                ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail))
            }
        }, ConfigUrl.IMAGE_UPLOAD.getUrl(), filePath)
    }

}
