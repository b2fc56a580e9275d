/*
 * Downloads gift animation zip archives into an app-private spine_resource folder, unpacks each
 * into a subfolder named after the MD5 of its URL, and prunes old subfolders. The preload methods
 * record each URL's necessary flag in a shared map, start background downloads for entries flagged
 * 1, then let deleteStaleFolders use that map to pick folders to remove. Both download chains skip
 * URLs whose folder already exists, then fetch, copy to <key>.zip, unzip on the io scheduler and
 * delete the archive. download also reports each outcome to a callback.
 */
package com.galleza.lovepiggy

import android.text.TextUtils
import android.util.Log
import com.cyvozo.gift.spine.model.MP4ResourceModel
import com.cyvozo.gift.spine.model.SpineResourcesModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import java.io.File
import java.io.IOException
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Spine礼物资源下载管理器
 */
class SpineResourceDownloadManager {
    private var spineFolder: String? = AppContext.get().filesDir.absolutePath + File.separator + "spine_resource"

    /**
     * Maps the MD5 of zip_url, which is also the unpacked folder name, to its necessary flag. Both
     * preload methods share it and nothing here clears it, so keys from earlier calls still steer
     * pruning, and a repeated URL keeps the latest flag.
     */
    private val necessaryByKey = hashMapOf<String, Int>()

    companion object {
        private const val TAG = "SpineResourceDownloadManager"

        private var instance: SpineResourceDownloadManager? = null

        // Holder is initialised on first access to Holder.MANAGER, so the manager is created
        // lazily; getInstance then caches it in instance.
        private object Holder {
            val MANAGER = SpineResourceDownloadManager()
        }

        fun getInstance(): SpineResourceDownloadManager {
            if (instance == null) {
                instance = Holder.MANAGER
            }
            return instance!!
        }

        // A file is deleted directly. A directory has its files deleted and its subdirectories
        // recursed into first, because File.delete cannot remove a non-empty directory. A path
        // that is neither is ignored.
        private fun deleteRecursively(inputPath: String) {
            val file = File(inputPath)
            if (file.isFile) {
                file.delete()
                return
            }
            if (!file.isDirectory) {
                return
            }
            val tempList = file.list()
            var temp: File
            for (i in tempList.indices) {
                // Avoids a doubled separator when the path already ends with one.
                temp = if (inputPath.endsWith(File.separator)) {
                    File(inputPath + tempList[i])
                } else {
                    File(inputPath + File.separator + tempList[i])
                }
                if (temp.isFile) {
                    IKLog.d(
                        TAG, "delete useless spine file" + temp.absolutePath
                    )
                    temp.delete()
                }
                if (temp.isDirectory) {
                    deleteRecursively("$inputPath/${tempList[i]}")
                }
            }
            file.delete()
        }
    }

    /**
     * Recomputes the default path under filesDir when the field is null.
     */
    fun getSpineFolder(): String {
        if (null == spineFolder) {
            spineFolder = AppContext.get().filesDir.absolutePath + File.separator + "spine_resource"
        }
        return spineFolder!!
    }

    // 清除，不是必需下载的mp4资源
    fun preloadMp4Resources(spineResources: MutableList<MP4ResourceModel>, isEnterRoom: Boolean) {
        spineResources.forEach {
            if (it?.extraModel == null) return@forEach
            val extraModel = it.extraModel
            val necessary = it.necessary
            val key = Md5Util.md5(extraModel.zip_url)
            necessaryByKey[key] = necessary
            // Only a flag of 1 starts a download, with retryCount 0 and no callback; every
            // recorded flag, including 0, still steers pruning.
            when (necessary) {
                1 -> downloadZip(
                    extraModel,
                    0,
                    null
                )
            }
        }
        // Pruning runs as soon as the downloads are started, not after they finish; a folder whose
        // key maps to 1 is kept either way.
        deleteStaleFolders(necessaryByKey)
    }

    fun preloadSpineResources(spineResources: MutableList<SpineResourcesModel>?, isEnterRoom: Boolean) {
        // A null or empty list returns before pruning, so no folder is deleted on that call.
        if (spineResources == null || spineResources.size == 0) return
        spineResources.forEach {
            if (it?.extraModel == null) return@forEach
            val extraModel = it.extraModel
            val necessary = it.necessary
            val key = Md5Util.md5(extraModel.zip_url)
            necessaryByKey[key] = necessary
            when (necessary) {
                1 -> downloadZip(
                    extraModel,
                    0,
                    null
                )
            }
        }
        deleteStaleFolders(necessaryByKey)
    }

    /**
     * Only subdirectories whose names are keys in the map are touched: a flag of 1 keeps the
     * folder, 0 deletes it once unmodified for more than 15 days, and any other value deletes it
     * at once. Plain files and unknown folders stay, and any exception ends the scan and is only
     * printed.
     */
    private fun deleteStaleFolders(necessaryByKey: HashMap<String, Int>) {
        try {
            File(spineFolder).listFiles()?.forEach {
                if (it != null && it.isDirectory) {
                    val fileNameWithoutExtension = it.name
                    if (!TextUtils.isEmpty(fileNameWithoutExtension) && necessaryByKey.containsKey(
                            fileNameWithoutExtension
                        )
                    ) {
                        when (necessaryByKey.getValue(fileNameWithoutExtension)) {
                            0 -> { // 如果文件夹是选下载的，判断是否超过15天未更新过，超过,删除
                                val lastModified = it.lastModified()
                                val now = System.currentTimeMillis()
                                // 15 * 24 * 3600 * 1000 = 1,296,000,000 ms, which fits in Int, so
                                // the limit is exactly 15 days.
                                if (now - lastModified > 15 * 24 * 3600 * 1000) {
                                    deleteRecursively(it.absolutePath)
                                }
                            }
                            1 -> return@forEach
                            else -> deleteRecursively(it.absolutePath)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', so "/a/b/x.zip" gives "x". It
     * returns null when there is no '/' or no '.' after it, as with "x.zip".
     */
    fun String.fileNameWithoutExtension(): String? {
        var ret: String? = null
        if (!TextUtils.isEmpty(this)) {
            val last = this.lastIndexOf("/")
            val dot = this.lastIndexOf(".")
            if (last >= 0 && dot > last)
                ret = this.substring(last + 1, dot)
        }
        return ret
    }

    /**
     * 下载
     */
    fun download(extraModel: BaseGiftExtraModel, callBack: fromQueueItemList?) {
        // Uses downloadSpineZip, the chain that reports every outcome to callBack.
        downloadSpineZip(extraModel, callBack)
    }

    /**
     * 下载礼物zip资源
     */
    private fun downloadZip(
        extraModel: BaseGiftExtraModel,
        retryCount: Int,
        callBack: fromQueueItemList?
    ) {
        // The lock covers only building and subscribing the chain. Because of
        // subscribeOn(Schedulers.io()), filtering, downloading and unzipping run later on an io
        // thread.
        synchronized(this) {
            Observable.just(extraModel)
                .filter {
                    // URLs without ".zip" are dropped silently here.
                    !TextUtils.isEmpty(it.zip_url) && it.zip_url.contains(".zip")
                }
                .filter {
                    val key = Md5Util.md5(it.zip_url)
                    // An existing folder named by the key counts as already unpacked, so the item
                    // stops here without a download or callback.
                    !FileUtils.exists(getSpineFolder() + File.separator + key)
                }
                .flatMap<DownloadResult> {
                    val param = ReqDonwloadParam(it.zip_url)
                    param.fileName = Md5Util.md5(it.zip_url)
                    param.folder = spineFolder
                    Log.d(
                        "GiftResourceDownloadTag",
                        "开始下载的礼物资源 URL = ${extraModel.zip_url}"
                    )
                    Downloader.download(param)
                }
                .filter { it != null && it.succeeded() }
                .subscribeOn(Schedulers.io())
                .map {
                    Log.d(
                        "GiftResourceDownloadTag",
                        "成功下载礼物资源 URL = ${extraModel.zip_url}"
                    )
                    // The result is copied under the name <key>.zip inside spineFolder, and the
                    // next filter goes on only if that path exists.
                    val file = it.fileName() + ".zip"
                    val spinePath = spineFolder + File.separator + file
                    FileUtils.copyToFolder(spineFolder, it.fileName(), file, true)
                    File(spinePath)
                }
                .filter {
                    it.exists()
                }
                .flatMap<Boolean> {
                    // Stripping ".zip" turns <key>.zip back into <key>, so the unpacked folder has
                    // the name that the existence checks and pruning look for.
                    val folderName: String = it.name.replace(".zip", "")
                    unzipSpine(it.absolutePath, folderName)
                }
                .doOnNext {
                    if (!it) {
                        // 解压失败时重试一次
                        if (retryCount < 1) {
                            downloadZip(extraModel, retryCount + 1, callBack)
                        }
                    } else {
                        Log.d(
                            "GiftResourceDownloadTag",
                            "成功解压礼物资源 URL = ${extraModel.zip_url}"
                        )
                        callBack?.GiftWishUploadImageAdapter()
                    }
                }
                .subscribe(DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet()"))
        }
    }

    /**
     * 解压文件
     */
    private fun unzipSpine(zipFile: String, targetFolder: String): Observable<Boolean> {
        // Unpacks into spineFolder/targetFolder on an io thread and deletes the archive after a
        // success or a failure. An IOException is printed and yields false.
        synchronized(this) {
            return Observable.fromCallable<Boolean> {
                var ret = false
                try {
                    val folder = spineFolder + File.separator + targetFolder
                    ret = ZipExtractor.unzip(zipFile, folder)
                    if (ret) {
                        FileUtils.delete(zipFile)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (!ret) {
                    FileUtils.delete(zipFile)
                }
                ret
            }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Runs the same chain as downloadZip, with no ".zip" check and no retry.
     * GiftWishUploadImageAdapter is called when the folder already exists or the unzip succeeds.
     * cancelAll is called for an empty URL, a failed download, a missing zip, a failed unzip or an
     * error.
     */
    private fun downloadSpineZip(
        extraModel: BaseGiftExtraModel,
        callBack: fromQueueItemList?
    ) {
        synchronized(this) {
            IKLog.d(
                "GiftMessage_" + TAG,
                "addSpineLostGiftToQueue spine downloadSpineZipResource zip_url:" + extraModel.zip_url
            )
            Observable.just(extraModel)
                .filter { spineModel ->

                    val isEmpty = TextUtils.isEmpty(spineModel.zip_url)
                    if (isEmpty) {
                        IKLog.d(TAG, " zip_url isEmpty, callBack.onDownFail")
                        callBack?.cancelAll()
                    }

                    !isEmpty
                }
                .filter {
                    val key = Md5Util.md5(it.zip_url)
                    val exist = FileUtils.exists(getSpineFolder() + File.separator + key)
                    if (exist) {
                        IKLog.d(TAG, " spine exist, callBack.onResult")
                        callBack?.GiftWishUploadImageAdapter()
                    }
                    !exist
                }
                .flatMap<DownloadResult> {
                    val param = ReqDonwloadParam(it.zip_url)
                    param.fileName = Md5Util.md5(it.zip_url)
                    param.folder = spineFolder
                    IKLog.d(TAG, "DownloadWorker.download return null zip_url:" + extraModel.zip_url)
                    Downloader.download(param)
                }
                .filter {
                    val isSuccess = it != null && it.succeeded()
                    if (!isSuccess) {
                        IKLog.d(TAG, " rspDownloadInfo no success, callBack.onDownFail")
                        callBack?.cancelAll()
                    }
                    isSuccess
                }
                .subscribeOn(Schedulers.io())
                .map {
                    val file = it.fileName() + ".zip"
                    val spinePath = spineFolder + File.separator + file
                    FileUtils.copyToFolder(spineFolder, it.fileName(), file, true)
                    File(spinePath)
                }
                .filter {
                    val exists = it.exists()
                    if (!exists) {
                        IKLog.d(TAG, " file no exists, callBack.onDownFail")
                        callBack?.cancelAll()
                    }
                    exists
                }
                .flatMap<Boolean> {
                    val folderName: String = it.name.replace(".zip", "")
                    unzipSpine(it.absolutePath, folderName)
                }
                .doOnNext {
                    if (callBack != null) {
                        if (!it) {
                            IKLog.d("GiftMessage_" + TAG, " zipToFileObs err, callBack.onDownFail")
                            callBack!!.cancelAll()
                        } else {
                            callBack.GiftWishUploadImageAdapter()
                        }
                    }
                }
                .onErrorReturn {
                    IKLog.d(TAG, " onErrorReturn, callBack.onDownFail")
                    callBack?.cancelAll()
                    null
                }
                .subscribe(DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet(final BaseGiftExtraModel model, final fromQueueItemList callBack)"))
        }
    }
}
