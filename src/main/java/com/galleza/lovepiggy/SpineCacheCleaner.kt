/*
 * Deletes subdirectories of the Spine cache folder that no listed Spine resource still maps to. It
 * takes the resource list from SpineResourceStore and turns each zip_url into a folder name with
 * CacheKeyUtil. It then removes every folder whose name is not among those names. One shared
 * instance comes from get().
 */
package com.galleza.lovepiggy

import com.cyvozo.gift.spine.model.SpineResourcesModel
import java.io.File

class SpineCacheCleaner {

    fun deleteUnusedDirectories() {
        synchronized(this) {
            val cache = ArrayList<String>() //接口计算

            val localCache = ArrayList<String>() //本地结果

            //读取 Spine 资源列表
            val cacheInfoModels = SpineResourceStore.getInstance().getResourceList()
            //SpineCache 目录
            val spineCache = File(SpineDirProvider.instance().getSpineCacheDir())

            // An empty or missing resource list deletes nothing, so an unavailable list leaves
            // every folder in place.
            if (cacheInfoModels == null || cacheInfoModels.size == 0) return

            //计算已匹配资源
            for (dynamicInfoModel in cacheInfoModels) {
                if (dynamicInfoModel != null && dynamicInfoModel.extra != null) {
                    cache.add(CacheKeyUtil.toCacheKey(dynamicInfoModel.extraModel.zip_url))
                }
            }

            //SpineCache 目录下的所有文件
            val strings = spineCache.listFiles()

            //没有文件
            if (strings == null || strings.isEmpty()) return

            //本地缓存
            for (cs in strings) {
                if (cs != null && cs.isDirectory) {  //判断是否是目录
                    localCache.add(cs.name)
                }
            }

            //差集
            localCache.removeAll(cache)

            //删除未用目录
            for (s in localCache) {
                val cfg = File(spineCache.absolutePath + File.separator + s)
                if (cfg.exists()) {
                    FileUtil.deleteDir(cfg)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var sInstance: SpineCacheCleaner? = null

        @JvmStatic
        fun get(): SpineCacheCleaner {
            // Double-checked locking: the volatile read skips the lock once the instance exists.
            var o = sInstance
            if (o == null) {
                synchronized(SpineCacheCleaner::class.java) {
                    o = sInstance
                    if (o == null) {
                        o = SpineCacheCleaner()
                        sInstance = o
                    }
                }
            }
            return o!!
        }
    }
}
