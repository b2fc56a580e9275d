/*
 * Keeps an in-memory map from rank level to RankLevelModel, filled from a rank resource list
 * requested from the server. Each request carries the version of the stored list model.
 * checkVersion compares the reply against the stored model and either reuses it or replaces it,
 * passing the new one on under the normal_rank_res_cache key. cacheRankLevels then copies each
 * resource into the map on the io scheduler. All map reads and writes go through lock.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import androidx.annotation.WorkerThread
import com.galleza.lovepiggy.RequestUrlBuilder
import com.galleza.lovepiggy.ListItemObservable
import com.galleza.lovepiggy.BookkeepingScheduler
import com.galleza.lovepiggy.JsonModelResponse
import rx.Subscriber
import com.galleza.lovepiggy.CollectionHelpers
import rx.functions.Action1
import com.galleza.lovepiggy.ApiRequestSender
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.config.Pickles
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import java.util.HashMap

class UserRankLevelStore {

    companion object Holder

    /**
     * Guards rankLevelMap, which is written on the io scheduler and read by callers of
     * getRankLevel.
     */
    private val lock = Any()

    private val rankLevelMap = HashMap<Int, RankLevelModel>()

    /**
     * Starts from what GiftWishUploadImageAdapter returns for the normal_rank_res_cache key; if
     * that is null, the first request sends version 0.
     */
    private var cachedListModel: UserRankLevelListModel? =
        Pickles.getDefaultPickle()
            .GiftWishUploadImageAdapter("normal_rank_res_cache", UserRankLevelListModel::class.java)

    fun getRankLevel(level: Int): RankLevelModel? {
        // Nothing stored yet: request the list for the cached version
        val isEmpty = synchronized(lock) { rankLevelMap.isEmpty() }
        // Only an empty map triggers a load, and the map is filled on the io scheduler, so the
        // lookup below can still return null until that work finishes.
        if (isEmpty) {
            loadCachedList()
        }
        return synchronized(lock) { rankLevelMap[level] }
    }

    @WorkerThread
    fun reloadCache() {
        loadCachedList()
    }

    private fun loadCachedList() {
        fetchRankLevelList(versionOf(cachedListModel))
    }

    private fun fetchRankLevelList(cacheVersion: Int) {
        // Sends the version as a string, with scale "3" and ui_version 1; a stored version of 12
        // goes out as "12".
        ApiRequestSender.get(
            CharmRankResourceParam(cacheVersion.toString(), "3", 1),
            JsonModelResponse(UserRankLevelListModel::class.java), null, 0.toByte())
            .mapEach(ResourceListExtractor)
            .subscribeWith(object : Subscriber<UserRankLevelListModel>() {
                override fun onError(throwable: Throwable?) {
                    // Failures are only logged and leave the map as it was, so while the map is
                    // empty the next getRankLevel call requests again.
                    IKLog.e("CharmLevelStore:: ${throwable?.message}")
                }

                override fun onCompleted() {

                }

                override fun onNext(resModel: UserRankLevelListModel?) {
                    checkVersion(resModel)
                }
            })
    }

    private fun checkVersion(resModel: UserRankLevelListModel?) {
        // An empty resource list in the reply keeps the stored list and loads its levels; if
        // nothing is stored either, nothing happens.
        if (CollectionHelpers.isEmpty(resModel?.resources)) {
            cachedListModel?.let {
                IKLog.d("CharmLevelStore - 已经是最新魅力等级图片资源")
                cacheRankLevels(it)
            }
            return
        }
        cachedListModel?.let {
            IKLog.d("CharmLevelStore - 服务端版本号 = ${resModel?.version} ; " +
                "本地缓存版本号 = ${it.version}")
            // Example: stored version 7 with server version 7 keeps the stored list, while server
            // version 8 falls through and replaces it.
            if (it.version == resModel?.version) {
                cacheRankLevels(it)
                return
            }
        }

        resModel?.let {
            // The reply becomes the stored list before its levels are copied, so the next request
            // sends its version.
            cachedListModel = it
            Pickles.getDefaultPickle().cancelAll("normal_rank_res_cache", it)
            cacheRankLevels(it)
        }
    }

    private fun cacheRankLevels(listModel: UserRankLevelListModel?) {
        if (CollectionHelpers.isEmpty(listModel?.resources)) return
        ListItemObservable.fromList(listModel?.resources).runOn(BookkeepingScheduler.io())
            .subscribeIgnoringErrors(object : Action1<RankLevelModel> {
                override fun call(resource: RankLevelModel?) {
                    synchronized(lock) {
                        // A level seen twice keeps the later resource, and this map is never
                        // cleared here.
                        resource?.let { rankLevelMap[it.level] = resource }
                    }
                }
            })
    }


    private fun versionOf(listModel: UserRankLevelListModel?): Int {
        return listModel?.version ?: 0
    }


    @RequestUrlBuilder.UrlPath(urlKey = "App/api/resource/rank", builder = InkeURLBuilder::class)
    internal class CharmRankResourceParam(
        var version: String,
        var scale: String,
        var ui_version: Int = 0) : ParamEntity()
}
