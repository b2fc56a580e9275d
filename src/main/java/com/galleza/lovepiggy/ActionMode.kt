/*
 * Caches whether a remote task center is open and which web page URL it uses, and writes crash
 * reports with a device snapshot to a daily file on external storage. Calling fetchIsOpen and
 * subscribing updates the three cached properties and pushes hasTaskCenterUrl into the shared
 * taskCenterState that java.util.Observer instances watch. The object registers itself with
 * LoginManager when first accessed, so a later logout clears the cache through reset. The nested
 * Callback object stands alone: writeLog builds a list of labeled entries, renders each as a
 * "[key] value" line, and appends the text to a file named by today's date.
 */
package com.galleza.lovepiggy

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.main.model.IsOpenTaskCenterModel
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import com.quavatro.cyvozo.mechanism.network.Network
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observer

object ActionMode : LoginListenerAdapter() {
    /**
     * The three cached fields are writable only inside this object; fetchIsOpen sets them, and
     * reset and afterLogout clear them.
     */
    var taskCenterOpen = false
        private set
    var hasTaskCenterUrl = false
        private set
    var taskCenterH5Url = ""
        private set
    /**
     * Shared state for every registered observer; addObserver and fetchIsOpen write
     * hasTaskCenterUrl into it.
     */
    private val taskCenterState: TaskCenterState = com.galleza.lovepiggy.TaskCenterState()

    /**
     * Kotlin runs this on first access to the object, so logout resets only take effect once
     * ActionMode has been touched at least once.
     */
    init {
        com.galleza.lovepiggy.LoginManager.getInstance().addListener(this)
    }

    /**
     * After registering, writes the current flag into the shared state so it matches the cache at
     * registration time.
     */
    fun addObserver(observer: Observer) {
        taskCenterState.addObserver(observer)
        taskCenterState.setValue(hasTaskCenterUrl)
    }

    fun removeObserver(observer: Observer) {
        taskCenterState.deleteObserver(observer)
    }

    @JvmStatic
    fun fetchIsOpen(): Observable<Boolean> {
        val observable: Observable<Boolean> = com.galleza.lovepiggy.ApiServiceFactory.create(
            com.galleza.lovepiggy.TaskCenterApi::class.java
        )
            .taskCenterStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { result: ApiDataResult<IsOpenTaskCenterModel> ->
                // Caches the task center state and reports whether it is open
                if (result.data != null) {
                    // When data is null the cached fields keep their previous values and the
                    // stream emits false.
                    val data: IsOpenTaskCenterModel? = result.data
                    taskCenterOpen = data != null && data.isOpen
                    if (data != null && data.isOpen) {
                        val url: String? = data.taskCenterH5Url
                        // A null or empty URL counts as missing, so an open center without a page
                        // still leaves hasTaskCenterUrl false.
                        if (url == null || url.isEmpty()) {
                            hasTaskCenterUrl = false
                            taskCenterH5Url = ""
                        } else {
                            hasTaskCenterUrl = true
                            taskCenterH5Url = data.taskCenterH5Url ?: ""
                        }
                    } else {
                        hasTaskCenterUrl = false
                        taskCenterH5Url = ""
                    }
                    // Only the URL flag reaches observers; taskCenterOpen and the URL string are
                    // read directly from the properties.
                    taskCenterState.setValue(hasTaskCenterUrl)
                }
                // The emitted value is isOpen alone, so it can be true while hasTaskCenterUrl is
                // false, for example open with an empty URL.
                result.data?.isOpen ?: false
            }
        return observable
    }

    @JvmStatic
    fun fetchSignInGiftList(): Observable<ApiDataResult<SignInGiftListModel>> {
        val observable: Observable<ApiDataResult<SignInGiftListModel>> =
            com.galleza.lovepiggy.ApiServiceFactory.create(com.galleza.lovepiggy.TaskCenterApi::class.java)
                .signInGiftList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        return observable
    }

    @JvmStatic
    fun fetchSignInResult(): Observable<ApiDataResult<SignInResultModel>> {
        val observable: Observable<ApiDataResult<SignInResultModel>> =
            com.galleza.lovepiggy.ApiServiceFactory.create(com.galleza.lovepiggy.TaskCenterApi::class.java)
                .signIn().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        return observable
    }

    /**
     * Clears only the cached properties; observers stay registered on taskCenterState.
     */
    fun reset() {
        hasTaskCenterUrl = false
        taskCenterOpen = false
        taskCenterH5Url = ""
    }

    override fun afterLogout() {
        super.afterLogout()
        reset()
    }

    /**
     * Collects labeled device details and crash fields into a text block and appends it to a dated
     * log file.
     */
    object Callback {
        // Appends the crash report together with device info to today's log file
        @JvmStatic
        fun writeLog(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?) {
            // Device entries come first, then the four crash fields, and lines are written in list
            // order.
            val map: MutableList<com.galleza.lovepiggy.ActionMode.Callback.LogEntry?> =
                java.util.ArrayList(deviceInfo())
            map.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "crashType",
                    crashTypeName(crashType)
                )
            )
            map.add(com.galleza.lovepiggy.ActionMode.Callback.LogEntry("errorType", errorType))
            map.add(com.galleza.lovepiggy.ActionMode.Callback.LogEntry("errorMessage", errorMessage))
            map.add(com.galleza.lovepiggy.ActionMode.Callback.LogEntry("errorStack", errorStack))
            val logBuilder = java.lang.StringBuilder()
            for (entry in map) {
                // StringBuilder writes a null value as the text "null", so missing error fields
                // still produce a line.
                logBuilder.append("[").append(entry!!.key).append("] ").append(entry.value)
                logBuilder.append("\n")
            }
            // The name changes each day, so every report from the same day goes into one file.
            val todayLogFileName: String =
                "/inke_sdk" + SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()) + ".log"
            // When external storage is not mounted, the report is built and then dropped without
            // writing anything.
            if ("mounted" == Environment.getExternalStorageState()) {
                val logDirectory: File = com.galleza.lovepiggy.LogDirectory.get()
                if (!logDirectory.exists()) {
                    logDirectory.mkdirs()
                }
                var fileOutputStream: BufferedOutputStream? = null
                try {
                    // The second argument opens the file in append mode, so earlier reports that
                    // day are kept.
                    fileOutputStream = BufferedOutputStream(
                        FileOutputStream(logDirectory.absolutePath + todayLogFileName, true)
                    )
                    val bytes: ByteArray = logBuilder.toString().toByteArray()
                    fileOutputStream.write(bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    com.galleza.lovepiggy.CloseUtils.closeQuietly(fileOutputStream)
                }
            }
        }

        /**
         * Builds the device snapshot in a fixed order; context may be null and is passed unchanged
         * to the version and process-name helpers.
         */
        private fun deviceInfo(): java.util.ArrayList<com.galleza.lovepiggy.ActionMode.Callback.LogEntry> {
            val context: Context? = com.galleza.lovepiggy.GlobalContext.getAppContext()
            val data: java.util.ArrayList<com.galleza.lovepiggy.ActionMode.Callback.LogEntry> =
                java.util.ArrayList()
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "上报时间",
                    currentTime()
                )
            )
            val version: String? =
                "Android_" + Build.VERSION.RELEASE
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "系统版本",
                    version
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "设备机型",
                    Build.BRAND.toString() + "_" + Build.MODEL
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "机器ID",
                    com.galleza.lovepiggy.DeviceInfo.deviceId
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "运营商",
                    com.galleza.lovepiggy.DeviceInfo.carrier
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "当前联网类型",
                    Network.networkType(com.galleza.lovepiggy.DeviceInfo.networkCode)
                )
            )
            val emulator: Boolean = com.galleza.lovepiggy.DeviceInfo.isEmulator
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "是否是虚拟机",
                    emulator.toString()
                )
            )
            val isBackground: Boolean =
                com.galleza.lovepiggy.ProcessUtil.isBackground()
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "前后台状态",
                    if (isBackground) "后台" else "前台"
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "运行环境",
                    "正式环境"
                )
            )
            val userId: Int =
                com.galleza.lovepiggy.LoginManager.getInstance().uid
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "用户ID",
                    "" + userId
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "应用版本",
                    com.galleza.lovepiggy.AppInfo.versionName(
                        context
                    )
                )
            )
            val packageName: String? = com.galleza.lovepiggy.GlobalContext.getPackageName()
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "应用包名",
                    packageName
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "RAM 可用和总容量",
                    ramInfo()
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "ROM 可用和总容量",
                    romInfo()
                )
            )
            data.add(
                com.galleza.lovepiggy.ActionMode.Callback.LogEntry(
                    "SD 可用和总容量",
                    sdInfo()
                )
            )
            // Combined with the current thread name as "process#thread", which records where
            // writeLog was called.
            val procName: String? = com.galleza.lovepiggy.ProcessUtil.processName(
                context,
                android.os.Process.myPid()
            )
            val threadName: String? = Thread.currentThread().name
            data.add(com.galleza.lovepiggy.ActionMode.Callback.LogEntry("异常进程#线程", "$procName#$threadName"))
            return data
        }

        /**
         * Maps codes 0 to 6 to readable names; any other code gives an empty string, so the
         * crashType line has no value.
         */
        private fun crashTypeName(crashType: Int): String? {
            when (crashType) {
                0 -> return "Java crash"
                1 -> return "Java caught exception"
                2 -> return "Native crash"
                3 -> return "Unity crash"
                4 -> return "ANR"
                5 -> return "Cocos JS error"
                6 -> return "Cocos Lua error"
            }
            return ""
        }

        /**
         * A new formatter is created on each call, which avoids sharing a non-thread-safe
         * SimpleDateFormat across threads.
         */
        private fun currentTime(): String {
            return SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.CHINA
            ).format(Date())
        }

        /**
         * If the activity manager is null, memInfo keeps its default zero fields and the result is
         * "0/0".
         */
        private fun ramInfo(): String? {
            val activityManager: ActivityManager? =
                com.galleza.lovepiggy.GlobalContext.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memInfo)
            // Each size is formatted separately and joined as "avail/total", for example
            // "812MB/3,900MB".
            val availSizeFormat: Array<String?> = formatSize(memInfo.availMem)
            val totalSizeFormat: Array<String?> = formatSize(memInfo.totalMem)
            val avail: String? = availSizeFormat[0] + availSizeFormat[1]
            val total: String? = totalSizeFormat[0] + totalSizeFormat[1]
            return "$avail/$total"
        }

        /**
         * Measures the internal data partition as block count times block size: with 1,000,000
         * blocks of 4096 bytes, the total is 4,096,000,000 bytes and formats as "4,096MB".
         */
        private fun romInfo(): String? {
            val dataFile: File = android.os.Environment.getDataDirectory()
            val fs: StatFs? = StatFs(dataFile.path)
            val blockSize: Long = fs!!.blockSizeLong
            val blockTotal: Long = fs.blockCountLong
            val blockAvailable: Long = fs.availableBlocksLong
            val totalSize: Long = blockTotal * blockSize
            val availSize: Long = blockAvailable * blockSize
            val availSizeFormat: Array<String?> = formatSize(availSize)
            val totalSizeFormat: Array<String?> = formatSize(totalSize)
            val avail: String? = availSizeFormat[0] + availSizeFormat[1]
            val total: String? = totalSizeFormat[0] + totalSizeFormat[1]
            return "$avail/$total"
        }

        /**
         * Checks in order whether storage is mounted and then whether the write permission is
         * granted; each failure returns its own fixed message.
         */
        private fun sdInfo(): String? {
            val sdCardExist: Boolean =
                android.os.Environment.MEDIA_MOUNTED == android.os.Environment.getExternalStorageState()
            if (!sdCardExist) {
                return "SD CARD 已删除"
            }
            if (!InkePermission.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                return "SD CARD 没有权限"
            }
            var totalSize: Long = 0
            var availSize: Long = 0
            val fs: StatFs?
            val sdCardDir: File = android.os.Environment.getExternalStorageDirectory()
            fs = StatFs(sdCardDir.path)
            val blockSize: Long = fs!!.blockSizeLong
            val blockTotal: Long = fs.blockCountLong
            val blockAvailable: Long = fs.availableBlocksLong
            // Same block arithmetic as romInfo, applied to the external storage root.
            totalSize = blockTotal * blockSize
            availSize = blockAvailable * blockSize
            val availSizeFormat: Array<String?> = formatSize(availSize)
            val totalSizeFormat: Array<String?> = formatSize(totalSize)
            val avail: String? = availSizeFormat[0] + availSizeFormat[1]
            val total: String? = totalSizeFormat[0] + totalSizeFormat[1]
            return "$avail/$total"
        }

        /**
         * Divides by 1000 at most twice, so MB is the largest unit: 1,500,000 bytes gives 1500 KB
         * and then "1" with "MB", and 999 stays "999" with an empty suffix.
         */
        private fun formatSize(size: Long): Array<String?> {
            var suffix: String? = ""
            var result: Long = size
            if (result >= 1000) {
                suffix = "KB"
                // Integer division truncates, so 1,999,999 bytes also reports as 1MB.
                result /= 1000
                if (result >= 1000) {
                    suffix = "MB"
                    result /= 1000
                }
            }
            // DecimalFormat uses the default locale's grouping, so 64,000,000,000 bytes reports as
            // "64,000" MB instead of switching to a larger unit.
            val formatter: DecimalFormat = DecimalFormat()
            formatter.groupingSize = 3
            val value: String? = formatter.format(result)
            return arrayOf(value, suffix)
        }

        /**
         * A key and a nullable value for one log line; writeLog renders it as "[key] value".
         */
        internal class LogEntry(val key: String, val value: String?)
    }
}
