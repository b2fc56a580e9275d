/*
 * Backs a screen where the current user picks a dynamic background: it loads the backgrounds the
 * server lists for the user, tracks the applied one against the one being previewed, decodes the
 * previewed one's SVGA animation from a locally cached file, and saves the choice. selectedId and
 * pendingId are the shared state; setSelectedId sets pendingId, publishes whether it differs from
 * selectedId and loads the preview, and both the list load and a successful save route through it.
 * It also resolves the user's avatar and following count. Every subscription is added to
 * retryHelper, which is cleared in onCleared.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import com.galleza.lovepiggy.RxSchedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.SvgaFileCache
import com.galleza.lovepiggy.GlobalContext
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.UserAlbumRepository
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.io.FileNotFoundException

class MyDynamicBgViewModel : ViewModel() {
    private val tag = "MyDynamicBgViewModel"

    private val retryHelper = RetryHelper()

    private val dynamicBgList = MutableLiveData<List<MyDynamicBgModel.Resource>>()
    fun dynamicBgListLiveData(): LiveData<List<MyDynamicBgModel.Resource>> = dynamicBgList

    private val svgaEntity = MutableLiveData<SVGAVideoEntity>()
    fun svgaEntityLiveData(): LiveData<SVGAVideoEntity> = svgaEntity

    private val loading = MutableLiveData<Boolean>()
    fun loadingLiveData(): LiveData<Boolean> = loading

    private val hasChange = MutableLiveData<Boolean>()
    fun hasChangeLiveData(): LiveData<Boolean> = hasChange

    private val avatar = MutableLiveData<String>()

    private val followingNum = MutableLiveData<Int>()

    /**
     * selectedId is the resource the server reports as applied and pendingId the one being
     * previewed; -1 means none in both.
     */
    private var selectedId = -1
    private var pendingId = -1

    /**
     * Shows loading until the request ends, then, on success with data, replaces the list and
     * resyncs the selection from the server's flags.
     */
    fun getMyDynamicBgList() {
        loading.value = true
        retryHelper.add(
            DynamicBgRepository.getMyDynamicBgs()?.observeOn(RxSchedulers.mainThread())?.subscribe({
                if (it.isSuccess && it.data != null) {
                    dynamicBgList.value = it.data?.list?.toList()?.also { list ->
                        // the resource the server marks as selected becomes the current one; -1 when none is
                        var noneSelected = true
                        list.forEach { resource ->
                            if (true == resource.isSelected) {
                                // Assigning selectedId before setSelectedId makes hasChange false:
                                // if resource 7 is flagged, both ids become 7 and its preview
                                // loads. A flagged resource with a null id maps to 0, and if
                                // several are flagged, the last one wins.
                                selectedId = resource.id ?: 0
                                setSelectedId(selectedId)
                                noneSelected = false
                            }
                        }
                        if (noneSelected) {
                            selectedId = -1
                            setSelectedId(selectedId)
                        }
                    }
                }
                loading.value = false
            }, {
                loading.value = false
                IKLog.d("${tag}.getMyDynamicBgList", "throwable: $it")
            })
        )
    }

    fun saveMyDynamicBg() {
        // A request is sent only when the preview differs from the applied background; with both
        // at 7 this returns at once.
        if (selectedId == pendingId) {
            return
        }
        loading.value = true
        retryHelper.add(
            DynamicBgRepository.selectMyDynamicBg(pendingId)?.observeOn(RxSchedulers.mainThread())?.subscribe({
                if (it.isSuccess) {
                    // Promoting pendingId first means the following setSelectedId clears hasChange
                    // and keeps the preview on the saved resource.
                    selectedId = pendingId
                    setSelectedId(selectedId)
                    ToastUtils.showToast(R.string.set_successfully)
                } else {
                    // Error code 10001 triggers a reload of the list so the selection matches the
                    // server again; the error message is still shown.
                    if (it.errorCode() == 10001) {
                        getMyDynamicBgList()
                    }
                    ToastUtils.showToast(it.errorMessage)
                }
                loading.value = false
            }, {
                loading.value = false
                IKLog.d("${tag}.saveMyDynamicBg", "throwable: $it")
            })
        )
    }

    /**
     * Called when the user previews a resource: with selectedId 7, setSelectedId(3) sets hasChange
     * true, and setSelectedId(7) sets it back to false.
     */
    fun setSelectedId(id: Int) {
        pendingId = id
        hasChange.value = pendingId != selectedId
        loadSvga(id)
    }

    private val svgaParser: SVGAParser by lazy { SVGAParser(GlobalContext.getAppContext()) }
    private fun loadSvga(id: Int) {
        // -1 clears the preview by posting null.
        if (id == -1) {
            svgaEntity.value = null
            return
        }
        // The animation is decoded only from the cache; with no cached file a toast asks the user
        // to wait and the current preview stays.
        val file = SvgaFileCache.getFile(id)
        if (null != file) {
            try {
                svgaParser.decodeFromInputStream(
                    FileInputStream(file),
                    file.path,
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            svgaEntity.value = videoItem
                        }

                        override fun onError() {
                            // On a decode failure the previous preview stays, and the user gets a
                            // toast and the id is logged.
                            ToastUtils.showToast("加载预览失败，请重试")
                            IKLog.e("${tag}.loadSvga-onError:$id")
                        }
                    },
                    true
                )
            } catch (ex: FileNotFoundException) {
                // Opening the cached file can fail; this is only logged and the preview is left
                // unchanged.
                ex.printStackTrace()
                IKLog.e("${tag}.loadSvga-FileNotFoundException:$id")
            }
        } else {
            ToastUtils.showToast(R.string.tip_loading_res_please_wait)
        }
    }

    fun getUserAlbum() {
        val userId = UserManager.getInstance().userId
        // The avatar is the first album picture with state 1 whose pic is non-empty; in every
        // other successful case, and for an unsuccessful or null response, it falls back to the
        // user's portrait. A thrown error is only logged and leaves avatar unchanged.
        retryHelper.add(UserAlbumRepository.getAlbum(userId)?.observeOn(RxSchedulers.mainThread())?.subscribe({
            avatar.value = if (it != null && it.isSuccess && it.data() != null) {
                it.data()?.pics?.find {
                    it.state == 1
                }?.pic?.run {
                    if (isEmpty()) {
                        UserManager.getInstance().user?.portrait
                    } else {
                        this
                    }
                } ?: UserManager.getInstance().user?.portrait
            } else {
                UserManager.getInstance().user?.portrait
            }
        }, {
            IKLog.d("${tag}.getUserAlbum", "throwable: $it")
        })
        )
    }

    fun getRelationNum() {
        val userId = UserManager.getInstance().userId
        retryHelper.add(
            UserInfoCtrl.getRelationNum(null, userId)
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    // The following count is updated only when the call succeeds with a model;
                    // otherwise the previous value remains.
                    if (it.isSuccess && it.getModel() != null) {
                        followingNum.value = it.getModel().num_followings
                    }
                }, {
                    IKLog.d("${tag}.getRelationNum", "throwable: $it")
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clears retryHelper, which holds every subscription this ViewModel added.
        retryHelper.clear()
    }
}
