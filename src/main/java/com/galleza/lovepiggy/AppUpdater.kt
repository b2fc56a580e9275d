/*
 * Checks for a newer app version and, when one exists, downloads and installs the package. A
 * request built with newRequest picks its http service (its own, else the shared one in
 * UpdateServices) and sends the url and params. It comes back to the main thread to parse the
 * answer with the shared parser, either at once or through a ParseCallback. A found update goes to
 * the request's prompter with a Host, which downloads into the cache and starts the installer.
 * Shared settings must be set before update() runs, and each failure is handed to the shared
 * failure listener.
 */
package com.galleza.lovepiggy

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.appupdate.entity.UpdateError
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * App update: checks the version through the http service, parses the answer with the parser,
 * hands a found update to the request's prompter and downloads / installs the package when the
 * prompter asks. Failures go to the failure listener.
 */
class AppUpdater private constructor() {

    /**
     * Only decides whether log() writes to logcat.
     */
    private var isDebug = false
    private var isWifiOnly = false
    private var useGet = true
    /**
     * update() passes the negation of this flag to the service, so an automatic check sends false
     * and a check the user asked for sends true.
     */
    private var isAutoMode = false
    private var application: Application? = null

    fun debug(debug: Boolean) = apply { isDebug = debug }

    /** Whether package downloads are meant for Wi-Fi only; kept with the other settings. */
    fun wifiOnly(wifiOnly: Boolean) = apply { isWifiOnly = wifiOnly }

    fun useGet(get: Boolean) = apply { useGet = get }

    /** Checks run by themselves (not asked for by the user). */
    fun autoMode(auto: Boolean) = apply { isAutoMode = auto }

    /**
     * These setters write into the shared UpdateServices, so they act on every request; a
     * request's own setHttpService replaces only the service, not the parser or the failure
     * listener.
     */
    fun setHttpService(service: UpdateHttpService) = apply { UpdateServices.service = service }

    fun setParser(parser: CacheCallback) = apply { UpdateServices.parser = parser }

    fun setFailureListener(listener: UpdateFailureListener) = apply { UpdateServices.failureListener = listener }

    fun init(app: Application) {
        application = app
    }

    /**
     * One version check, built with its parameters, tag, prompter and url, and run by update().
     */
    class UpdateRequest internal constructor(private val context: Context) {
        /**
         * Insertion order is kept, so params reach the service and the debug log in the order they
         * were added.
         */
        private val params: MutableMap<String, Any> = LinkedHashMap()
        private var prompter: UpdateListener? = null
        private var tag: String = ""
        private var noNewVersionListener: NoNewVersionListener? = null
        private var httpService: UpdateHttpService? = null
        /**
         * Stays empty unless updateUrl is called, and then update() fails with CHECK_NO_URL before
         * sending anything.
         */
        private var url: String = ""

        fun param(key: String, value: Any) = apply { params[key] = value }

        fun setPrompter(prompter: UpdateListener) = apply { this.prompter = prompter }

        fun tag(tag: String) = apply { this.tag = tag }

        fun setNoNewVersionListener(listener: NoNewVersionListener) = apply { noNewVersionListener = listener }

        fun setHttpService(service: UpdateHttpService) = apply { httpService = service }

        fun updateUrl(url: String) = apply { this.url = url }

        /**
         * The service is checked before the url; each missing piece is reported once and no
         * request is made.
         */
        fun update() {
            val service = httpService ?: UpdateServices.getHttpService()
            if (service == null) {
                fail(UpdateError(UpdateError.CHECK_NO_SERVICE, "no update http service"))
                return
            }
            if (url.isEmpty()) {
                fail(UpdateError(UpdateError.CHECK_NO_URL, "no update url"))
                return
            }
            log("check update: $url $params")
            service.request(!INSTANCE.isAutoMode, url, params, object : HttpCallbacks.Callback {
                override fun onSuccess(result: String) {
                    // The service may answer on any thread; posting to MAIN makes parsing, the
                    // prompter and the failure listener run on the main thread.
                    MAIN.post { onCheckResult(result) }
                }

                override fun onError(error: Throwable) {
                    MAIN.post {
                        fail(UpdateError(UpdateError.CHECK_FAILED, "检查更新失败", error.message ?: error.toString()))
                    }
                }
            })
        }

        private fun onCheckResult(json: String) {
            val parser = UpdateServices.parser
            if (parser == null) {
                fail(UpdateError(UpdateError.CHECK_PARSE, "no update parser"))
                return
            }
            // An async parser answers through ParseCallback, possibly off the main thread, so the
            // entity is posted back; a sync parser is already called on the main thread.
            if (parser.isAsyncParser()) {
                parser.parseJsonAsync(json, ParseCallback { entity -> MAIN.post { onEntity(entity, json) } })
            } else {
                onEntity(parser.parseJson(json), json)
            }
        }

        private fun onEntity(entity: UpdateEntity?, json: String) {
            if (entity == null) {
                fail(UpdateError(UpdateError.CHECK_PARSE, "更新信息解析失败", json))
                return
            }
            // A NoNewVersionListener takes the "up to date" case; without one it is reported as a
            // CHECK_NO_NEW_VERSION failure.
            if (!entity.hasUpdate) {
                val listener = noNewVersionListener
                if (listener != null) {
                    listener.onNoNewVersion()
                } else {
                    fail(UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "当前已是最新版本"))
                }
                return
            }
            log("new version ${entity.versionName}, force=${entity.isForce}")
            // With no prompter set, a found update is dropped without any report.
            prompter?.onUpdate(entity, Host(context), PromptEntity(tag))
        }
    }

    /**
     * Downloads a package into <cache>/xupdate/<versionName>/ and installs it.
     */
    private class Host(private val context: Context) : UpdateHost {
        override fun context(): Context = context

        override fun showProgress(entity: UpdateEntity, listener: ApkDownloadListener?) {
            val app = context.applicationContext
            // For versionName "2.1.0" and a url ending in "/app-release.apk" the file is
            // <cache>/xupdate/2.1.0/app-release.apk; a last segment not ending in ".apk" gives
            // update_2.1.0.apk.
            val dir = File(FileDirs.getCacheDirPath(app, "xupdate"), entity.versionName)
            val name = Uri.parse(entity.downloadUrl).lastPathSegment?.takeIf { it.endsWith(".apk") }
                ?: "update_${entity.versionName}.apk"
            val file = File(dir, name)
            listener?.onStart()
            // onStart runs on the calling thread; the blocking download runs on the background
            // pool.
            BackgroundThreads.BACKGROUND_POOL.get().execute {
                try {
                    download(entity.downloadUrl, file, listener)
                    MAIN.post {
                        // With a listener, its onComplete return value decides whether the
                        // installer starts; with none, install runs directly.
                        if (listener == null || listener.onComplete(file)) {
                            install(app, file)
                        }
                    }
                } catch (e: Exception) {
                    // A partly written file is removed, so a later attempt does not find a
                    // truncated package under the same name.
                    file.delete()
                    MAIN.post {
                        listener?.onError(e)
                        fail(UpdateError(UpdateError.DOWNLOAD_FAILED, "apk下载失败", e.message ?: e.toString()))
                    }
                }
            }
        }

        private fun download(url: String, file: File, listener: ApkDownloadListener?) {
            // Creates the per-version folder, which may not exist yet.
            file.parentFile?.mkdirs()
            val request = Request.Builder().url(url).build()
            NetworkClientHolder.getClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code()} $url")
                }
                val body = response.body() ?: throw IOException("empty body $url")
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                val total = body.contentLength()
                var done = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0 && listener != null) {
                                // A progress post happens only when the whole percent changes. For
                                // total 1,000,000 bytes, one percent is 10,000 bytes, about two
                                // 8192-byte reads, so at most about 101 posts are made. percent /
                                // 100f hands the listener a fraction from 0 to 1.
                                val percent = (done * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    MAIN.post { listener.onProgress(percent / 100f, total) }
                                }
                            }
                        }
                    }
                }
            }
        }

        private fun install(context: Context, file: File) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
                } else {
                    Uri.fromFile(file)
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                // The context is the application context, not an activity, so starting an activity
                // needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Install failures are reported with the same DOWNLOAD_FAILED code as download
                // failures.
                fail(UpdateError(UpdateError.DOWNLOAD_FAILED, "安装失败", e.message ?: e.toString()))
            }
        }
    }

    companion object {
        private val INSTANCE = AppUpdater()
        /**
         * One main-thread handler shared by every request and host.
         */
        private val MAIN = Handler(Looper.getMainLooper())

        @JvmStatic
        fun get(): AppUpdater = INSTANCE

        @JvmStatic
        fun newRequest(context: Context): UpdateRequest = UpdateRequest(context)

        /**
         * Without a failure listener an error only reaches the debug log.
         */
        private fun fail(error: UpdateError) {
            log("update failed: $error")
            UpdateServices.failureListener?.onFailure(error)
        }

        private fun log(msg: String) {
            if (INSTANCE.isDebug) {
                Log.d("AppUpdater", msg)
            }
        }
    }
}
