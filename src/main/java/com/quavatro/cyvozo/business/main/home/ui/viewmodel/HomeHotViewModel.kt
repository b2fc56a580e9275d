/*
 * Backs the home hot screen by loading the tab list, per-tab room pages, banners, note tags, a
 * recommended partner list and a recommended room id, and exposing each result through LiveData
 * for the UI to observe. Coroutine calls run on viewModelScope and set values directly, while the
 * Rx requests are added to mSubscription and publish with postValue. Tab, room-page and banner
 * results are checked against mCurrentTabModel when they arrive, so the caller should set that
 * field before requesting data for a tab. Construction also starts parsing three SVGA assets,
 * which are published together once all have loaded.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.ArrayUtils
import com.galleza.lovepiggy.BaseApplication
import com.galleza.lovepiggy.HttpAnnotations.YooMonney
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.NoteTagManager
import com.galleza.lovepiggy.ResponseWrapper
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.RxSchedulers
import com.galleza.lovepiggy.RxSubscriber
import com.galleza.lovepiggy.SvgaVideo
import com.galleza.lovepiggy.Toaster
import com.galleza.lovepiggy.postHomeRecommendPartnerEnterRoom
import com.galleza.lovepiggy.requestHomeRecommendPartner
import com.galleza.lovepiggy.requestHomeRecommendRoom
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.viewmodel.HomeRecommendPartnerEnterRoomActionParam
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.opensource.svgaplayer.SVGAParser
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HomeHotViewModel(application: BaseApplication) : BaseViewModel(application) {

    /**
     * The tab whose data is wanted; getTabData and getBanner drop any response whose tagId differs
     * from its tagid, with a null tab treated as tag 0.
     */
    var mCurrentTabModel: HomeRecommendTagModel?=null
    private val svgaParser = SVGAParser(AppContextHolder.getContext())

    private val _mRecommendRoom = SingleLiveEvent<String>()
    val mRecommendRoom: LiveData<String> = _mRecommendRoom
    private val _mRecommendPartnerList = MutableLiveData<List<HomeRecommendPartnerModel>>()
    val mRecommendPartnerList: LiveData<List<HomeRecommendPartnerModel>> = _mRecommendPartnerList

    /**
     * Slots for the parsed recommend-room animations, indexed yellow 0, pink 1, purple 2; it stays
     * partly null until every parse has called back.
     */
    private val mRecommendRoomSvgaArray = arrayOfNulls<SvgaVideo?>(3)
    private val _mRecommendRoomSvgaResArray = MutableLiveData<Array<SvgaVideo?>>()
    val mRecommendRoomSvgaResArray: LiveData<Array<SvgaVideo?>> = _mRecommendRoomSvgaResArray

    val tabList = MutableLiveData<List<HomeRecommendTagModel>>()
    val bannerList = MutableLiveData<List<HomeBannerItemModel>>()
    val liveModelList = MutableLiveData<List<LiveModel>>()
    val isGetNoteTagsSuccess = MutableLiveData<Boolean>()
    val hasMoreRoom = MutableLiveData<Boolean>()
    val enablePullToRefresh = MutableLiveData<Boolean>()
    val isShowOrHideTabs = MutableLiveData<Boolean>()
    val isHideMatchView = MutableLiveData<Boolean>()

    val broadcastModel = MutableLiveData<HomeHotBroadcastModel>()
    val noteList = MutableLiveData<HomeNotesContentModel>()

    /**
     * Page last requested by getTabContent; starts at 1 and only grows on load-more.
     */
    var mCurrentPage = 1
    val mModel = HomeHeadRecommendModelImpl()

    /**
     * Runs after the fields above are initialised, which loadRecommendRoomSvga depends on: placed
     * above svgaParser or the SVGA arrays, it would find them unset.
     */
    init {
        initRecommendRoomSvga()
    }

    fun getHomeRecommendPartner() {
        // The handler logs any exception thrown by the request instead of letting it propagate;
        // viewModelScope runs on the main dispatcher, so .value can be set directly below.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            IKLog.d("HomeHotViewModel.getHomeRecommendPartner", exception)
        }) {
            val moduleResult = requestHomeRecommendPartner()
            if (moduleResult?.success() == true) {
                val model = moduleResult.data
                // A successful response with null data sets the list to null rather than keeping
                // the previous one.
                _mRecommendPartnerList.value = model?.partners
            } else {
                // A null response is logged with code -1.
                val code = moduleResult?.code ?: -1
                val message = moduleResult?.message
                IKLog.d("HomeHotViewModel.getHomeRecommendPartner", "$code $message")
            }
        }
    }

    fun getHomeRecommendRoom() {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            IKLog.d("HomeHotViewModel.getHomeRecommendRoom", exception)
        }) {
            val moduleResult = requestHomeRecommendRoom()
            if (moduleResult?.success() == true) {
                val model = moduleResult.data
                // A missing live_id is sent as an empty string, so observers still get an event on
                // success.
                _mRecommendRoom.value = model?.live_id ?: ""
            } else {
                // Failure shows the server message to the user as well as logging it.
                Toaster.toast(moduleResult?.message)
                val code = moduleResult?.code ?: -1
                IKLog.d("HomeHotViewModel.getHomeRecommendRoom", "$code ${moduleResult?.message}")
            }
        }
    }

    fun postHomeRecommendPartnerEnterRoomAction(partnerUid: Int) {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            IKLog.d("HomeHotViewModel.postHomeRecommendPartnerEnterRoomAction", exception)
        }) {
            val moduleResult = postHomeRecommendPartnerEnterRoom(HomeRecommendPartnerEnterRoomActionParam(partnerUid))
            // Success needs no further handling; only failures are logged with their code and
            // message.
            if (moduleResult?.success() == true) {
            } else {
                val code = moduleResult?.code
                val message = moduleResult?.message
                IKLog.d("HomeHotViewModel.postHomeRecommendPartnerEnterRoomAction", "$code, $message")
            }
        }
    }

    fun getTabList() {
        // Tab-list request: tag 0, flag 1, 6 items, page 0. Its result goes to tabList and is kept
        // only while the current tab's tagid is 0 or no tab is set.
        getTabData(0, 1, 6, 0)
    }

    /**
     * Refresh resets mCurrentPage to 1 and each load-more adds one, so a refresh followed by two
     * load-mores requests pages 1, 2 and 3, each with 30 items.
     */
    fun getTabContent(tagId: Int, isLoadMore: Boolean) {
        if (isLoadMore) {
            mCurrentPage++
        } else {
            mCurrentPage = 1
        }
        getTabData(tagId, 0, 30, mCurrentPage)
    }

    private fun getTabData(tagId: Int, isGetTabList: Int, pageSize: Int, page: Int) {

        // cancelAll takes pageSize, tagId, isGetTabList and page in that order, unlike this
        // method's parameters.
        mSubscription.add(mModel.cancelAll(pageSize, tagId, isGetTabList, page)
            .compose(RxSchedulers.applySchedulers<HomeHeadRecommendResultModel>())
            .subscribe(
                object : RxSubscriber<HomeHeadRecommendResultModel>() {
                    override fun onNext(resultModel: HomeHeadRecommendResultModel) {
                        onResult(resultModel)
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("HomeHot/getTabData error = " + e.message)
                    }

                    private fun onResult(model: HomeHeadRecommendResultModel) {
                        IKLog.d(
                            "HomeHot/getTabData onNext: tagId= " + tagId + ", " +
                                    "curTagId=" + mCurrentTabModel?.tagid +
                                    ", isGetTabList= " + isGetTabList + ", page=" + page
                        )
                        // Ignore results for a tab that is no longer selected
                        if (tagId != mCurrentTabModel?.tagid ?: 0) {
                            return
                        }
                        // hasMoreRoom is posted for both kinds of request, so a tab-list response
                        // also updates it.
                        hasMoreRoom.postValue(model.hasMore())
                        // Flag 1 routes model.tags to tabList; any other value routes model.lives
                        // to liveModelList.
                        if (isGetTabList == 1) {
                            tabList.postValue(model.tags)
                        } else {
                            liveModelList.postValue(model.lives)
                        }
                    }

                    override fun onCompleted() {

                    }
                }))

    }

    fun getBanner(tagId: Int) {

        // Fetches banners for the tag with a second argument of 2; as in getTabData, the response
        // is dropped if the current tab changed while it was in flight.
        val networkRequest = HomeContentNetManager.getHomeBanner(tagId, 2)
            .subscribe(object : RxSubscriber<JsonModelResponse<HomeBannerResponseModel>>() {
                    override fun onNext(response: JsonModelResponse<HomeBannerResponseModel>) {
                        onBanner(response)
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("HomeHot/getBanner error " + e.message)
                    }

                    private fun onBanner(model: JsonModelResponse<HomeBannerResponseModel>?) {
                        if (tagId != mCurrentTabModel?.tagid ?: 0) {
                            return
                        }
                        // A null response or model posts null to bannerList.
                        val list = model?.getModel()?.banner_list
                        bannerList.postValue(list)
                    }

                    override fun onCompleted() {}
                })

        mSubscription.add(networkRequest)

    }

    /**
     * Returns null while tabList has no value; otherwise ListUtils.getOrNull picks the entry at
     * position.
     */
    fun getTab(position: Int): HomeRecommendTagModel? {
        val list = tabList.value
        return if (list != null) {
            ListUtils.getOrNull<HomeRecommendTagModel>(list, position)
        } else null
    }

    fun getNoteTags() {
        // Tags already held by NoteTagManager skip the request; here the flag is set synchronously
        // with .value, which LiveData only allows on the main thread.
        if (NoteTagManager.getInstance().hasTags()) {
            isGetNoteTagsSuccess.value = true
            return
        }

        // The request path comes from NotesTagListParam's annotation, and the reply is parsed into
        // HomeNotesTagResultModel through ResponseWrapper.
        val networkRequest = HttpRequester.request(NotesTagListParam(),
            ResponseWrapper<HomeNotesTagResultModel>(HomeNotesTagResultModel::class.java), null, 0.toByte()).subscribe(
            NoteTagsCallback())

        mSubscription.add(networkRequest)
    }

    /**
     * Fills NoteTagManager and then tells isGetNoteTagsSuccess, as the cached path does.
     */
    private inner class NoteTagsCallback : RxSubscriber<ResponseWrapper<HomeNotesTagResultModel>>() {
        override fun onNext(response: ResponseWrapper<HomeNotesTagResultModel>) {
            onNoteTags(response)
        }

        override fun onError(e: Throwable) {
            IKLog.d("HomeHot/getBanner error " + e.message)
        }

        fun onNoteTags(model: ResponseWrapper<HomeNotesTagResultModel>?) {
            // Tags are stored and success posted only when a result exists and notify is true;
            // otherwise isGetNoteTagsSuccess is left unchanged and is never posted as false.
            if (model?.getResult() != null && model.notify) {
                NoteTagManager.getInstance().setTags(model.getResult().tagModels)
                isGetNoteTagsSuccess.postValue(true)
            }
        }

        override fun onCompleted() {

        }
    }

    /**
     * Request body with no fields of its own; its path, login requirement and URL builder are
     * given by the annotation.
     */
    @YooMonney(needLogin = true, path = "App/api/homepage/get_letter_tag_list", builder = InkeURLBuilder::class)
    internal class NotesTagListParam : ParamEntity()

    /**
     * Starts all three parses; they may complete in any order, and whichever fills the last slot
     * publishes the array.
     */
    fun initRecommendRoomSvga() {
        loadRecommendRoomSvga(RECOMMEND_ROOM_PURPLE)
        loadRecommendRoomSvga(RECOMMEND_ROOM_PINK)
        loadRecommendRoomSvga(RECOMMEND_ROOM_YELLOW)
    }

    private fun loadRecommendRoomSvga(path: String) {
        // Each parsed animation is stored in the slot its path maps to; the other callback does
        // nothing.
        svgaParser.INotificationSideChannel(path, object : SVGAParser.cancel {
            override fun GiftWishUploadImageAdapter(configuration: SvgaVideo) {
                when(path) {
                    RECOMMEND_ROOM_PURPLE -> mRecommendRoomSvgaArray[2] = configuration
                    RECOMMEND_ROOM_PINK -> mRecommendRoomSvgaArray[1] = configuration
                    RECOMMEND_ROOM_YELLOW -> mRecommendRoomSvgaArray[0] = configuration
                }
                // Publish only once all three animations have been parsed
                val isAllLoad = mRecommendRoomSvgaArray.all { it != null }
                if (isAllLoad) {
                    // Setting .value needs the main thread, and since filled slots stay filled,
                    // any later parse callback publishes the array again.
                    _mRecommendRoomSvgaResArray.value = ArrayUtils.requireNoNulls(mRecommendRoomSvgaArray)
                }
            }

            override fun INotificationSideChannel() {
            }
        })
    }

    /**
     * Asset paths passed to SVGAParser; the room paths also choose the array slot in
     * loadRecommendRoomSvga.
     */
    companion object {
        private const val RECOMMEND_PARTNER_RED = "home_hot/recommend_partner_red_bg.svga"
        private const val RECOMMEND_PARTNER_PURPLE = "home_hot/recommend_partner_purple_bg.svga"
        private const val RECOMMEND_ROOM_PURPLE = "home_hot/recommend_room_purple.svga"
        private const val RECOMMEND_ROOM_YELLOW = "home_hot/recommend_room_yellow.svga"
        private const val RECOMMEND_ROOM_PINK = "home_hot/recommend_room_pink.svga"
    }
}
