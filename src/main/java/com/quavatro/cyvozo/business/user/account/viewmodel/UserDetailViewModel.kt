/*
 * Loads several independent parts of a user's profile and exposes each through its own LiveData:
 * pairing info, medals, gift statistics, a union room id, the talent count, skill cards and an
 * animated SVGA background. Most loaders build a request from one of the nested param classes and
 * map a successful response onto their LiveData. Network errors are only logged, and the
 * subscription is handed to retryHelper. The talent count runs as a coroutine in viewModelScope
 * instead. A repository observer is registered at construction, and onCleared removes it and
 * releases retryHelper, tying both to the ViewModel's lifetime.
 */
package com.quavatro.cyvozo.business.user.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.AndroidSchedulers
import com.galleza.lovepiggy.ApiRoute
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.HttpRequests
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ListHelper
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ResponseParser
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.SvgaFileCache
import com.galleza.lovepiggy.SvgaVideo
import com.galleza.lovepiggy.TalentService
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.PersonalDynamicBgModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserUnionIDModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import com.opensource.svgaplayer.SVGAParser

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class UserDetailViewModel : ViewModel() {

    /**
     * Each param class pairs a request path built by InkeDefaultURLBuilder with the fields it
     * sends; this one alone gets its tid assigned after construction instead of through the
     * constructor.
     */
    @ApiRoute.Request(path = "App/api/pattern/infos", builder = InkeDefaultURLBuilder::class)
    private class ReqCpInfoParam : ParamEntity() {
        var tid = 0
    }

    @ApiRoute.Request(path = "App/api/pattern/cancel", builder = InkeDefaultURLBuilder::class)
    class ReqCpDismissParam(var tid: Int) : ParamEntity()

    @ApiRoute.Request(path = "App/api/user/info/verify_list_new", builder = InkeDefaultURLBuilder::class)
    class UserMedalInfoParam(var tid: Int) : ParamEntity()

    @ApiRoute.Request(path = "App/api/gift/user_statistic", builder = InkeDefaultURLBuilder::class)
    class UserGiftInfoParam(var other_uid: Int) : ParamEntity()

    @ApiRoute.Request(path = "App/api/labor/person/get_bind_room_id", builder = InkeDefaultURLBuilder::class)
    class UserUnionIDParam(var other_uid: Int) : ParamEntity()

    private val TAG = "UserDetailViewModel"

    /**
     * Runs whenever UserSkillRepository notifies its card observers, and reloads using the
     * signed-in uid from UserManager rather than targetUid.
     */
    private val userObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            //技能数据变化时刷新当前用户的技能卡
            loadSkillCards(UserManager.getInstance().uid)
        }
    }

    /**
     * Set only by requestCpInfo and read by dismissCp to refresh afterwards; it stays 0 until
     * requestCpInfo has been called.
     */
    var targetUid = 0
        private set
    @JvmField
    var retryHelper = RetryHelper()
    var skillCards = MutableLiveData<UserSkillCardsModel>()
    val cpLiveData = MutableLiveData<UserCpListModel?>()
    val medalsLiveData = MutableLiveData<List<UserMedalBean>?>()
    val giftsLiveData = MutableLiveData<List<UserGiftBean>?>()
    val unionIdLiveData = MutableLiveData<Int>()
    /** How many interact talents the user has switched on. */
    val talentCount = MutableLiveData<Int>()
    /**
     * Lazy, so the parser is only created the first time loadSvga finds a cached file.
     */
    private val svgaParser: SVGAParser by lazy {
        SVGAParser(AppContextHolder.getAppContext())
    }

    /**
     * Kept private and published read-only through svgaBackground; a null value means no
     * background should be shown.
     */
    private val svgaLiveData =  MutableLiveData<SvgaVideo?>()
    val svgaBackground : LiveData<SvgaVideo?> = svgaLiveData

    init {
        UserSkillRepository.addCardObserver(userObserver)
    }

    /**
     * Records tid for a later dismissCp refresh, then posts the pairing model on success, or null
     * plus a toast when the call fails or the response is not successful.
     */
    fun requestCpInfo(tid: Int) {
        targetUid = tid
        val reqCpListCb = object : ResponseCallback<JsonModelParser<UserCpListModel>> {
            override fun onSuccess(res: JsonModelParser<UserCpListModel>) {
                handleCpInfo(res)
            }

            override fun onFail(code: Int, msg: String) {
                ToastUtils.showMessage(msg)
                cpLiveData.value = null
            }

            private fun handleCpInfo(o: JsonModelParser<UserCpListModel>) {
                if (o.isSuccess) {
                    cpLiveData.value = o.model
                }else{
                    cpLiveData.value = null
                    ToastUtils.showMessage( o.msg)
                }
            }
        }
        val reqCpParam = ReqCpInfoParam()
        reqCpParam.tid = tid
        // Unlike the other loaders, this request uses a callback and execute() and is not
        // submitted to retryHelper.
        HttpRequests.create(reqCpParam, JsonModelParser( UserCpListModel::class.java) , reqCpListCb, 0).execute()
    }

    //解除CP关系，成功后刷新CP信息
    fun dismissCp(uid: Int) {
        val paramEntity = ReqCpDismissParam(uid)
        val request= HttpRequests.post(
                paramEntity,
                ResponseParser( BaseModel::class.java ),
                object :ResponseCallback<ResponseParser<BaseModel>>{
                    override fun onSuccess(res: ResponseParser<BaseModel>) {
                        handleDismiss(res)
                    }

                    override fun onFail(code: Int, msg: String) {
                        ToastUtils.showMessage(msg)
                    }

                    fun handleDismiss( marks: ResponseParser<BaseModel>) {
                        // A response flagged successful but carrying code -1 still takes the
                        // failure branch: it shows the server message and does not refresh.
                        if (marks.isSuccess && marks.code != -1 ) {
                            ToastUtils.showMessage(R.string.dismiss_cp_success)
                            // Refreshes using targetUid, not the uid passed to dismissCp, so it
                            // depends on an earlier requestCpInfo call.
                            requestCpInfo(targetUid)
                        }else{
                            ToastUtils.showMessage(marks.msg)
                        }
                    }
                }, 0)
        request.execute()
    }

    fun loadSkillCards(uid: Int) {
        // On a null or unsuccessful response it posts null and logs the code, using -2 when the
        // response itself is null. A thrown error is only logged, leaving the previous cards in
        // place.
        val flow = UserSkillRepository.fetchUserSkill(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ marks: ResponseParser<UserSkillCardsModel>? ->
                    if( marks != null && marks.isSuccess ) {
                        skillCards.value = marks.data
                    }else{
                        skillCards.value = null
                        IKLog.d("SkillEditViewModel.applySkill", "${marks?.code ?: -2}, ${marks?.msg ?: "emptyErrorMsg"}")
                    }
                }, {
                    IKLog.d("SkillEditViewModel.applySkill", it.toString())
                })
        retryHelper.submit(flow)
    }

    fun loadMedals(uid: Int) {
        val flow = HttpRequests.create(
                UserMedalInfoParam(uid),
                ResponseParser( UserMedalModel::class.java),
                null,
                0
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ marks: ResponseParser<UserMedalModel>? ->
            medalsLiveData.value = if( marks?.data?.verify_group != null ) {
                val originList = marks.data.verify_group
                val list =ArrayList<UserMedalBean>()
                originList.forEach { ListHelper.addAll(list, it.list) }
                list
            } else {
                ListHelper.emptyList()
            }
        }, {
            IKLog.d("UserDetailViewModel.requestUserMedal", it.toString())
        })
        retryHelper.submit(flow)
    }

    fun loadGift(uid: Int) {
        val flow = HttpRequests.create(
                UserGiftInfoParam(uid),
                ResponseParser(UserGiftModel::class.java),
                null,
                0
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ marks: ResponseParser<UserGiftModel>? ->
            giftsLiveData.value = if( marks?.data?.gift != null ) {
                marks.data.gift
            } else {
                ListHelper.emptyList()
            }
        }, {
            IKLog.d("UserDetailViewModel.requestUserGift", it.toString())
        })
        retryHelper.submit(flow)
    }

    /**
     * Posts the size of the returned list, so 3 talents give 3, and a successful response with no
     * list gives 0.
     */
    fun requestTalentCount(uid: Int) {
        viewModelScope.launch {
            // A failed request posts nothing, so the talent view stays hidden.
            val result = try {
                TalentService.fetchUserTalents(uid)
            } catch (e: Exception) {
                IKLog.d("UserDetailViewModel.requestTalentCount", e.toString())
                null
            }
            if (result != null && result.success()) {
                talentCount.value = result.data?.list?.size ?: 0
            }
        }
    }

    fun loadUnionId(uid: Int) {
        // No observeOn is applied here, so the callback may run off the main thread, which is why
        // postValue is used. A missing model posts 0.
        val flow = HttpRequests.create(
                UserUnionIDParam(uid),
                JsonModelParser( UserUnionIDModel::class.java),
                null,
                0
        ).subscribe({ marks: JsonModelParser<UserUnionIDModel>? ->
            unionIdLiveData.postValue(if (marks?.model != null)marks.model.unionId else 0)
        }, {
            IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString() )
        })
        retryHelper.submit(flow)
    }

    fun loadPersonalDynamicBg(uid: Int) {
        // A null or unsuccessful response returns early and leaves the background unchanged. A
        // present item passes its id on to loadSvga, or -1 when the id is null, which clears the
        // background.
        val flow = DynamicBgRepository.getPersonalDynamicBgs(uid)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            marks: JsonModelParser<PersonalDynamicBgModel>? ->
            if (marks == null || !marks.isSuccess) {
                return@subscribe
            }
            marks.model?.item?.run {
                //获取静态资源加载svga
                loadSvga(id ?: -1)
            }

        }, {
            IKLog.d("UserDetailViewModel.getPersonalDynamicBg", it.toString() )
        })
        retryHelper.submit(flow)
    }

    /**
     * An id of 0 or below clears the background. Otherwise the cached file is looked up; when none
     * exists, nothing is posted. The parser is given a stream on the file and its path, and posts
     * the decoded video on completion or shows a toast on error. A missing file while opening the
     * stream is only logged.
     */
    private fun loadSvga(id: Int){
        if (id <= 0) {
            svgaLiveData.value = null
            return
        }
        val file = SvgaFileCache.getFile(id)
        try {
            file?.run {
                svgaParser.cancelAll(FileInputStream(file), file.path, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SvgaVideo) {
                        svgaLiveData.value = videoItem
                    }

                    override fun onError() {
                        ToastUtils.showMessage("加载动态背景失败，请重试")
                        IKLog.e(TAG + ".loadSvga-onError:" + id)
                    }

                }, true)
            }
        }catch(e: FileNotFoundException){
            e.printStackTrace()
            IKLog.e(TAG + ".loadSvga-FileNotFoundException:" + id)
        }
    }

    /**
     * Releases retryHelper's subscriptions and unregisters userObserver, so the repository no
     * longer triggers loadSkillCards on this instance.
     */
    public override fun onCleared() {
        super.onCleared()
        retryHelper.release()
        UserSkillRepository.removeCardObserver(userObserver)
    }
}
