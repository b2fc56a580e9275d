package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * Loads home page data before the home page opens: the note tags, kept in NoteTagManager, where
 * the hot tab finds them without asking the server again.
 */
object FeedPreloader {

    @JvmStatic
    fun getInstance(): FeedPreloader = this

    fun preload() {
        if (NoteTagManager.getInstance().hasTags()) {
            return
        }
        HttpRequester.request(HomeHotViewModel.NotesTagListParam(),
            ResponseWrapper<HomeNotesTagResultModel>(HomeNotesTagResultModel::class.java), null, 0.toByte())
            .subscribe(object : RxSubscriber<ResponseWrapper<HomeNotesTagResultModel>>() {
                override fun onNext(response: ResponseWrapper<HomeNotesTagResultModel>) {
                    // Same rule as the hot tab: tags are stored only with a result and notify set.
                    if (response.getResult() != null && response.notify) {
                        NoteTagManager.getInstance().setTags(response.getResult().tagModels)
                    }
                }

                override fun onError(e: Throwable) {
                    IKLog.d("FeedPreloader/preload error " + e.message)
                }

                override fun onCompleted() {
                }
            })
    }
}
