/*
 * Downloads profile dynamic background resources into an app cache folder and hands them out by
 * id. preload runs CacheRefreshTask on RxExecutors.Io, which reaches startPreload on the one
 * shared loader; loadResources fetches the resource list and starts a per-resource preload stream
 * for each entry. Each stream skips ids already in fileCache or already on disk, otherwise
 * downloads the resource, copies it from BgDirectory into baseDir and records it in fileCache.
 * getFile reads fileCache and, on a miss, starts a full reload without waiting for it.
 */
package com.galleza.lovepiggy

import androidx.annotation.WorkerThread
import com.quavatro.cyvozo.base.utils.rx.RxExecutors
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.privilege.model.OfficialDynamicBgModel
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object PersonalDynamicBgManager {

    /**
     * The only loader; every path in this object goes through it.
     */
    private val instance: BgResourceLoader = BgResourceLoader()

    /**
     * The argument is unused, so every call returns the same instance.
     */
    fun loaderOf(major: PersonalDynamicBgManager): BgResourceLoader = instance

    fun preload() {
        RxExecutors.Io.execute(CacheRefreshTask)
    }

    fun getFile(id: Int): File? = instance.getFile(id)

    class BgResourceLoader {

        // Replaced by a new list on each response, so it holds only the latest response's non-null
        // entries.
        private var resources: ArrayList<OfficialDynamicBgModel.Resource>? = null
        // Maps resource id to its cached file; the concurrent map lets the stream callbacks write
        // entries while getFile reads them.
        private val fileCache = ConcurrentHashMap<Int, File>()

        private val baseDir: String

        // Test mode uses its own folder, so test and normal caches never share files.
        private val folderName = if (PersonalSettings.isTestMode()) "personalByBgTest" else "personalByBg"

        init {
            val cacheDir = AppContext.get().cacheDir
            baseDir = cacheDir.absolutePath + File.separator + folderName
        }

        // CacheRefreshTask calls this from the RxExecutors.Io executor.
        @WorkerThread
        fun startPreload() {
            IKLog.e("个人主页动态背景资源预加载")
            loadResources()
        }

        private fun loadResources() {
            // If requestResources returns null, the safe-call chain does nothing and no download
            // starts.
            DynamicBgRepository.requestResources()
                ?.mapEach(ResourceListExtractor)
                ?.peekEach {
                    resources = ArrayList()
                    it?.forEach { resource ->
                        if (resource != null) {
                            resources?.add(resource)
                            // A missing id becomes 0 and a missing dynamicEffect becomes "", both
                            // rejected by the guard in preload; the retry count starts at 0.
                            preload(resource.id ?: 0, resource.dynamicEffect ?: "", 0)
                        }
                    }
                }
                ?.subscribeWith(DefaultSubscriber("获取动态个人主页资源错误"))
        }

        // Downloads one resource and copies it into baseDir; failed downloads are retried up to 3 times.
        private fun preload(id: Int, resourceName: String, retry: Int) {
            if (id <= 0 || resourceName.isEmpty()) return
            CallObservable
                .justValue(id)
                .observeOnScheduler(AppSchedulers.io())
                .filterBy { fileCache[id] == null }
                .filterBy {
                    // A file already on disk is recorded in fileCache and the stream stops here,
                    // so no download runs.
                    val file = cachedFileFor(resourceName)
                    if (file != null && file.exists()) {
                        fileCache[it] = file
                        return@filterBy false
                    }
                    return@filterBy true
                }
                .flatMapEach(DownloadRequestFactory(resourceName))
                .filterBy {
                    // A null or invalid result starts a new independent stream with retry + 1;
                    // retries 1, 2 and 3 run, giving at most four attempts in total.
                    val result = it != null && it.isValid()

                    if (!result) {
                        if (retry < 3) {
                            preload(id, resourceName, retry + 1)
                        }
                    }
                    return@filterBy result
                }
                .mapEach(ResourceFileMapper)
                .filterBy(FileExistsFilter)
                .filterBy {
                    // Copies the downloaded file into baseDir under the same name; an IOException
                    // drops the item, so fileCache is not updated.
                    try {
                        FileCopier.copy(it.absolutePath, "$baseDir${File.separator}${it.name}")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        false
                    }
                }
                .peekEach {
                    // Re-resolves through cachedFileFor instead of trusting the copy, so fileCache
                    // only gets entries FileCacheChecker accepts.
                    val file = cachedFileFor(resourceName)
                    if (file != null && file.exists()) {
                        fileCache[id] = file
                    } else {
                        IKLog.i("loadByBgSvgaRes-再次加载动画-no:$id")
                    }
                }
                .subscribeWith(DefaultSubscriber("loadByBgSvgaRes to memory..."))
        }

        // Uses the same FileNames.toFileName naming as the download, so names match between
        // BgDirectory and baseDir.
        private fun fileFor(fileName: String?): File? {
            if (fileName.isNullOrEmpty()) return null
            val savedName = FileNames.toFileName(fileName)
            return File(baseDir, savedName)
        }

        // Returns a file only when the checker reports it exists, resolves it to a non-empty path,
        // and that path exists; otherwise it deletes the stale entry and returns null.
        private fun cachedFileFor(fileName: String?): File? {
            val cacheFile = fileFor(fileName)
            if (!FileCacheChecker.exists(cacheFile?.absolutePath)) return null
            val path = FileCacheChecker.resolve(cacheFile?.absolutePath)
            if (path.isNullOrEmpty()) {
                FileCacheChecker.delete(cacheFile)
                return null
            }
            val file = File(path)
            if (!file.exists()) {
                FileCacheChecker.delete(cacheFile)
                return null
            }
            return file
        }

        fun getFile(id: Int): File? {
            // The value is read before loadResources runs, so a miss returns null even if the
            // reload later fills the cache; callers must ask again.
            val file = fileCache[id]
            if (file == null) {
                loadResources()
            }
            return file
        }
    }

}
