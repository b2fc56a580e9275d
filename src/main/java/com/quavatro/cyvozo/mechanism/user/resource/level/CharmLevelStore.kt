/*
 * Keeps a lookup of charm level images by level number, filled from a versioned server resource
 * list. A lookup through findLevel on an empty map, or a call to refresh, sends the cached list's
 * version to the resource endpoint. The reply passes through CharmLevelListExtractor into
 * applyModel, which chooses between the persisted cached list and the reply and passes the chosen
 * list to emitLevels. emitLevels writes each entry into levelMap under lock, the same lock
 * findLevel reads with. The cached list is loaded from the default Pickle at construction and is
 * replaced and persisted when a reply with a different version and resources arrives.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import androidx.annotation.WorkerThread
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.ModelResponse
import com.galleza.lovepiggy.UrlBuilder
import com.galleza.lovepiggy.ListItemObservable
import com.galleza.lovepiggy.BookkeepingScheduler
import rx.Subscriber
import rx.functions.Action1
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.config.Pickles
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class CharmLevelStore {

    private val lock = Any()

    private val levelMap = hashMapOf<Int, CharmLevelModel>()

    private var cached: CharmLevelListModel? = Pickles.getDefaultPickle().get("charm_rank_res_cache", CharmLevelListModel::class.java)

    fun findLevel(level: Int): CharmLevelModel? {
        // Only an empty map triggers a request, and the map is read right after it, so the result
        // can be null until entries have been stored.
        val empty = synchronized(lock) { levelMap.isEmpty() }
        if (empty) {
            requestLevels()
        }
        synchronized(lock) {
            return levelMap[level]
        }
    }

    @WorkerThread
    fun refresh() {
        requestLevels()
    }

    private fun requestLevels() {
        this.requestLevels(cached.versionOf())
    }

    private fun requestLevels(version: Int) {
        val param = CharmRankResourceParam(version = version.toString(), scale = "3", ui_version = 1)
        HttpRequester.request(param, ModelResponse(CharmLevelListModel::class.java), null, 0.toByte()).mapEach(CharmLevelListExtractor).subscribeWith(object : Subscriber<CharmLevelListModel?>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                IKLog.e("CharmLevelStore:: ${e?.message}")
            }

            override fun onNext(t: CharmLevelListModel?) {
                applyModel(t)
            }
        })
    }

    private fun applyModel(model: CharmLevelListModel?) {
        // An empty or missing reply list re-emits the cached list, if there is one, and a reply
        // whose version matches the cache also reuses the cache. For example, with cache version 5
        // and a reply of version 6 with resources, the reply becomes the cache, is persisted and
        // is emitted.
        if (CollectionUtils.isEmpty(model?.resources)) {
            // 之前拉取的都没有更新，则直接刷新一遍
            cached?.run {
                IKLog.d("CharmLevelStore - 已经是最新魅力等级图片资源")
                emitLevels(this)
            }
        } else {
            cached?.let {
                IKLog.d("CharmLevelStore - 服务端版本号 = ${model?.version} ; 本地缓存版本号 = ${it.version}")
                if (it.version == model?.version) {
                    emitLevels(it)
                    return
                }
            }
            model?.let {
                cached = it
                Pickles.getDefaultPickle().put("charm_rank_res_cache", it)
                emitLevels(it)
            }
        }
    }

    private fun emitLevels(model: CharmLevelListModel?) {
        if (CollectionUtils.isEmpty(model?.resources)) return

        ListItemObservable.fromList(model?.resources)
            .runOn(BookkeepingScheduler.io())
            .subscribeIgnoringErrors(object : Action1<CharmLevelModel?> {
                override fun call(t: CharmLevelModel?) {
                    store(t)
                }

                private fun store(model: CharmLevelModel?) {
                    synchronized(lock) {
                        model?.let {
                            // Entries are keyed by level, so a repeated level overwrites the
                            // earlier entry, and nothing is ever removed.
                            levelMap[it.level] = it
                        }
                    }
                }
            })
    }

    /**
     * With no cache, the request sends version 0.
     */
    private fun CharmLevelListModel?.versionOf(): Int = this?.version ?: 0

    @UrlBuilder.Path(urlKey = "App/api/resource/rank_charm", builder = InkeURLBuilder::class)
    private class CharmRankResourceParam(var version: String, var scale: String, var ui_version: Int = 0) : ParamEntity()

    companion object

}
