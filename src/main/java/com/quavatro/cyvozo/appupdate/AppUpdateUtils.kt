/*
 * Sets up the update library at startup and runs version checks on demand. init sets global
 * options (GET requests, Wi-Fi only, auto mode), a requester, a parser and a failure handler, then
 * deletes the current version's cached apk on a background pool. checkUpdate builds a request
 * tagged with a scene. UpdateRequester sends that scene to the check_version endpoint, passes the
 * result back as JSON and sets pendingUpdate. UpdateParser turns that JSON into an
 * AppUpdateEntity, and UpdateErrorHandler shows a toast on failure. checkUpdate attaches an HTTP
 * service itself when none is registered, but the parser and failure listener come only from init.
 */
package com.quavatro.cyvozo.appupdate

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.appupdate.entity.UpdateError
import com.galleza.lovepiggy.BackgroundThreads
import com.galleza.lovepiggy.AppUpdater
import com.galleza.lovepiggy.CacheCallback
import com.galleza.lovepiggy.FileDirs
import com.galleza.lovepiggy.HttpCallbacks
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.JsonUtils
import com.galleza.lovepiggy.LogUtils
import com.galleza.lovepiggy.NetworkRequests
import com.galleza.lovepiggy.ParseCallback
import com.galleza.lovepiggy.RequestAnnotations
import com.galleza.lovepiggy.ResultAction
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UpdateFailureListener
import com.galleza.lovepiggy.UpdateHttpService
import com.galleza.lovepiggy.UpdateHandler
import com.galleza.lovepiggy.UpdateServices
import com.galleza.lovepiggy.UrlResolver
import com.galleza.lovepiggy.hasNewVersion
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity
import com.quavatro.cyvozo.appupdate.entity.UpdateData
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import java.io.File

object AppUpdateUtils {

    // 检查更新接口成功返回后置为 true
    var pendingUpdate: Boolean = false

    /**
     * 初始化更新组件，并在后台清理当前版本的缓存apk
     */
    fun init(app: Application) {
        AppUpdater.get()
            .debug(false)
            .wifiOnly(true)
            .useGet(true)
            .autoMode(true)
            .setHttpService(UpdateHttpService(UpdateRequester()))
            .setParser(UpdateParser())
            .setFailureListener(UpdateErrorHandler())
            .init(app)
        // The deletion is queued on a background pool, so init returns without waiting for file
        // I/O.
        deleteCachedApk(app)
    }

    /**
     * 立即检查App是否可以更新
     */
    fun checkUpdate(context: Context, scene: String) {
        val builder = AppUpdater.newRequest(context)
            .param("scene", scene)
            .setPrompter(UpdateHandler())
            .tag(scene)
        // Only the launcher scene gets a no-new-version listener, and that listener only writes a
        // log line.
        if ("launcher" == scene) {
            builder.setNoNewVersionListener(NoNewVersionCallback)
        }
        // If init has not registered a global HTTP service, this request gets its own, so it still
        // has a requester.
        if (UpdateServices.getHttpService() == null) {
            builder.setHttpService(UpdateHttpService(UpdateRequester()))
        }
        builder.updateUrl(checkVersionPath()).update()
    }

    private fun deleteCachedApk(app: Application) = BackgroundThreads.BACKGROUND_POOL.get().execute(Runnable {
        val apkDir = FileDirs.getCacheDirPath(app, "xupdate")
        // The folder name is the version name with "-dev" removed, so version 2.3.1-dev maps to
        // xupdate/2.3.1.
        val apkPath = apkDir + File.separator + currentVersionName(app)
        try {
            deleteRecursively(apkPath)
        } catch (e: Exception) {
            IKLog.e(e, "删除缓存apk文件失败")
        }
    })

    /**
     * Depth-first: children go before their directory, because File.delete does not remove a
     * non-empty directory.
     */
    private fun deleteRecursively(path: String): Unit =
        File(path).let {
            if (it.exists()){
                if (it.isDirectory){
                    it.listFiles().forEach { file ->
                        deleteRecursively(file.absolutePath)
                    }
                }
                it.delete()
            }
        }

    private fun checkVersionPath() = UrlResolver.resolve("App/api/public/check_version")

    private fun currentVersionName(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            .replace("-dev", "")

    /**
     * The endpoint path and URL builder come from this annotation, and scene is the only field
     * this code sets.
     */
    @RequestAnnotations.ApiEndpoint(path = "App/api/public/check_version", builder = InkeDefaultURLBuilder::class)
    class RequestCheckUpdateParam : ParamEntity() {
        var scene : String? = null
    }

    class UpdateRequester : UpdateHttpService.Requester {
        @SuppressLint("CheckResult")
        override fun request(
            forceRequest: Boolean,
            path: String,
            paramsMap: MutableMap<String, Any>,
            callback: HttpCallbacks.Callback
        ) {
            // This relies on checkUpdate having put "scene" into the params as a String, or the
            // cast throws.
            val scene = paramsMap["scene"] as String
            val param = RequestCheckUpdateParam().apply {
                this.scene = scene
            }
            // The response is parsed into UpdateData and turned back into JSON, because the
            // library callback takes a string that UpdateParser parses again.
            NetworkRequests.request(param, JsonModelParser<UpdateData>(UpdateData::class.java), null, 0.toByte())
                .subscribe(ResultAction<JsonModelParser<UpdateData>> {
                    LogUtils.d("check new version: $it")
                    callback.onSuccess(JsonUtils.toJson(it.model))
                    // This is set after a successful check even when the server reports no new
                    // version.
                    pendingUpdate = true
                }, ResultAction<Throwable> {
                    LogUtils.e("check new version failed", it)
                    callback.onError(it)
                })
        }
    }

    class UpdateParser : CacheCallback {
        /**
         * Returning false makes the library use parseJson, so parseJsonAsync does nothing.
         */
        override fun isAsyncParser(): Boolean {
            return false
        }

        /**
         * If the JSON does not parse, this returns null. isForce is true only when the value is 1,
         * so 0 or 2 give an optional update.
         */
        override fun parseJson(versionJson: String): UpdateEntity? {
            val updateData = JsonUtils.fromJson(versionJson, UpdateData::class.java) as UpdateData?
            return if (updateData != null) {
                val updateEntity = AppUpdateEntity(
                        updateData.title,
                        updateData.cancelDesc,
                        updateData.confirmDesc,
                        updateData.wording,
                        updateData.upID
                )
                updateEntity.hasUpdate = updateData.hasNewVersion()
                updateEntity.isForce = updateData.isForce == 1
                updateEntity.versionName = updateData.version
                updateEntity.downloadUrl = updateData.apkUrl
                updateEntity.md5 = updateData.md5
                updateEntity.size = updateData.packageSize
                updateEntity.updateContent = updateData.content
                updateEntity
            } else {
                null
            }
        }

        override fun parseJsonAsync(versionJson: String, cb: ParseCallback) {

        }
    }

    class UpdateErrorHandler() : UpdateFailureListener {
        override fun onFailure(e: UpdateError?) {
            e?.let {
                IKLog.e("获取更新信息失败：${it.detailMsg}")
                // Codes 2007 and 2004 both show the "already the latest version" toast; any other
                // error shows its own message.
                if (it.code == 2007 || it.code == 2004) {
                    ToastUtils.show("当前已是最新版本")
                } else {
                    ToastUtils.show(it.message)
                }
            }
        }
    }
}
