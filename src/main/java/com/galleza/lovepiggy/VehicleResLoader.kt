/*
 * Keeps a concurrent map from vehicle resource ids to local animation files and fills it in the
 * background. Calling preload, or calling getFile when the map is empty or lacks the id, requests
 * the resource list from VehicleWallNetManager. Each entry then runs an Rx chain on the background
 * scheduler. That chain skips ids already mapped, maps a file already in the cache folder, or
 * downloads the file, copies it into the cache folder and maps it.
 */
package com.galleza.lovepiggy

import rx.Observable as RxObservable

import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.cyvozo.gift.giftwall.slider.vehicle.VehicleWallNetManager
import com.cyvozo.gift.giftwall.slider.vehicle.model.VehicleResListModel
import com.cyvozo.gift.giftwall.slider.vehicle.model.VehicleResModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VehicleResLoader {

    /**
     * Test and release environments keep animation files in separate cache subfolders.
     */
    private val resFolderName = if (AppEnv.isTestEnv()) "enterVehicleResTest" else "enterVehicleRes"

    private val cacheRootPath = "${AppContextHolder.getAppContext().cacheDir.absolutePath}${File.separator}$resFolderName"

    private val fileCache = ConcurrentHashMap<Int, File>()

    private var vehicleResList: List<VehicleResModel>? = null

    /**
     * Returns only what is already mapped; a miss starts an asynchronous list fetch and still
     * returns null, so the file can appear only on a later call.
     */
    fun getFile(no: Int): File? {
        if (fileCache.size == 0) {
            loadVehicleRes()
        }
        val file = fileCache[no]
        if (file == null) {
            loadVehicleRes()
        }
        return file
    }

    @WorkerThread
    fun preload() {
        IKLog.e("座驾资源开始预加载")
        loadVehicleRes()
    }

    private fun loadVehicleRes() {
        fetchVehicleResList()
    }

    private fun fetchVehicleResList() {
        val callback = object : RxAction<VehicleResListModel?> {
            override fun call(model: VehicleResListModel?) {
                setVehicleResList(model?.data?.info)
            }
        }
        // If the net manager returns a null observable, no request is made; the list is handled in
        // doOnNext.
        VehicleWallNetManager.fetchVehicleResList()?.doOnNext(callback)
            ?.subscribe(DefaultSubscriber("获取进场座驾资源错误\uD83D\uDE45"))
    }

    private fun setVehicleResList(list: List<VehicleResModel>?) {
        // A null or empty list leaves the stored list and the map unchanged.
        if (ListUtils.isEmpty(list)) {
            return
        }
        // 动效文件预下载
        vehicleResList = list
        list?.forEach {
            // A missing id becomes 0 and a missing anim becomes empty, and loadAnim rejects both.
            loadAnim(it.resId ?: 0, it.anim ?: "", 0)
        }
    }

    private fun loadAnim(resId: Int, anim: String, retry: Int) {
        if (resId <= 0 || TextUtils.isEmpty(anim)) {
            return
        }
        RxObservable.just(resId).subscribeOn(RxSchedulers.background())
            .filter(filter@{ cachedFile(it) == null })
            .filter(filter@{
                // A file found through the cache index is mapped at once and the download is
                // skipped; otherwise the chain goes on to download.
                val cacheFile = existingFile(anim)
                return@filter if (cacheFile == null) true else {
                    val isDeletedLocalFile = !cacheFile.exists()
                    if (isDeletedLocalFile) { // local file deleted, retry download
                        return@filter true
                    } else {
                        putFile(it, cacheFile)
                        return@filter false
                    }
                }
            })
            .flatMap(flatMap@{
                val downloadParam = ReqDonwloadParam(anim).apply {
                    folder = DownloadDirs.downloadDir()
                    fileName = HashHelper.hash(anim)
                }
                return@flatMap Downloader.download(downloadParam)
            })
            .filter(filter@{ response: DownloadResult? ->
                val success = response != null && response.succeeded()
                // Failure starts a fresh chain with retry + 1 and drops this one, so retry values
                // 0 to 3 give at most four attempts.
                if (!success && retry < 3) {
                    loadAnim(resId, anim, retry + 1) // retry
                }
                return@filter success
            })
            .map(map@{
                val cacheFile = File(DownloadDirs.downloadDir(), it.fileName())
                return@map cacheFile
            })
            .filter(filter@{ it != null && it.exists() })
            .filter(filter@{
                try {
                    // A false result or an IOException drops the item, so nothing is mapped for
                    // this id.
                    return@filter FileCopier.copy(it.absolutePath, cacheRootPath + File.separator + it.name)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return@filter false
                }
            })
            .doOnNext(RxAction<File> {
                // Maps the file resolved through existingFile rather than the copy itself; if that
                // fails, the id stays unmapped until a later fetch.
                val cacheFile = existingFile(anim)
                if (cacheFile != null && cacheFile.exists()) {
                    // >>> memory cached
                    putFile(resId, cacheFile)
                } else {
                    IKLog.i("loadVehicleAnimRes-再次加载动画-no:$resId")
                }
            })
            .subscribe(DefaultSubscriber("loadVehicleAnimRes to memory..."))
    }

    private fun fileFor(name: String): File? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val fileName = HashHelper.hash(name)
        return File(cacheRootPath, fileName)
    }

    private fun existingFile(name: String): File? {
        val fileFor = fileFor(name)
        // When CachedResFiles knows the path but resolves it to an empty path or an absent file,
        // its entry is deleted and null is returned.
        if (!CachedResFiles.exists(fileFor?.absolutePath)) {
            return null
        }
        val cacheFilePath = CachedResFiles.resolvePath(fileFor?.absolutePath)
        if (TextChecks.isEmpty(cacheFilePath)) {
            CachedResFiles.delete(fileFor)
            return null
        }
        val file = File(cacheFilePath)
        if (!file.exists()) {
            CachedResFiles.delete(fileFor)
            return null
        }
        return file
    }

    private fun putFile(resNo: Int, file: File) {
        fileCache.put(resNo, file)
    }

    private fun cachedFile(resNo: Int): File? {
        return if (fileCache.isEmpty()) null else fileCache[resNo]
    }
}
