/*
 * Holds one charm level store and one rank level store for the whole process, and offers lookups
 * by level number plus a background refresh of both stores.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.base.utils.rx.RxExecutors
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelModel
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelStore
import com.quavatro.cyvozo.mechanism.user.resource.level.RankLevelModel
import com.quavatro.cyvozo.mechanism.user.resource.level.UserRankLevelStore

object UserLevelStores {

    private val charmLevelStore = CharmLevelStore()

    private val rankLevelStore = UserRankLevelStore()

    // Reloads both level stores on the IO executor
    @JvmStatic
    fun refreshLevels() {
        // The work runs on the IO executor with lowered thread priority, so the caller returns
        // before either store finishes; the rank cache reloads first, then the charm store.
        RxExecutors.Io.execute(Runnable {
            BackgroundThreads.lowerThreadPriority()
            rankLevelStore.reloadCache()
            charmLevelStore.refresh()
        })
    }

    @JvmStatic
    fun charmLevel(level: Int): CharmLevelModel? {
        return charmLevelStore.findLevel(level)
    }

    @JvmStatic
    fun rankLevel(level: Int): RankLevelModel? {
        return rankLevelStore.getRankLevel(level)
    }
}
