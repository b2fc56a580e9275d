/*
 * Holds the nobility level configuration, which is loaded on a background thread from a saved
 * preference string or, failing that, from the bundled nobilityconfig.json asset. Observers are
 * told once a model is in place. loadConfig starts a load only while no model is held, and
 * otherwise notifies at once. Lookups by level return false until a model exists.
 */
package com.galleza.lovepiggy

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.os.Handler
import android.os.Looper
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object NobilityConfigManager {
    private val observable = DataSetObservable()
    /**
     * Stays null until ConfigLoadTask has run, and is replaced on each load.
     */
    private var configModel: NobilityConfigModel? = null

    /**
     * Reads the whole asset in 1024-char chunks. On an IOException it prints the trace and returns
     * an empty string, and the finally block closes the reader either way.
     */
    private fun readAssetConfig(): String {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(AppContextHolder.appContext().assets.open("nobilityconfig.json")))
            val sb = StringBuilder()
            val buffer = CharArray(1024)
            while (true) {
                val len = reader.read(buffer)
                if (len == -1) {
                    break
                }
                sb.append(buffer, 0, len)
            }
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            IoUtils.closeQuietly(reader)
        }
        return ""
    }

    fun loadConfig() {
        // A second call made before the first load finishes still sees a null model, so it starts
        // another thread.
        if (configModel == null) {
            Thread(ConfigLoadTask).start()
        } else {
            // When a model is already loaded, the notification runs on the calling thread instead
            // of being posted to the main thread.
            observable.notifyChanged()
        }
    }


    fun isShowProfileCard(level: Int): Boolean {
        val model = configModel?.configArray?.find {
            level == it.nobilityLevel
        }
        // Only a flag value of exactly 1 counts as shown; a missing model, a missing level or any
        // other value gives false.
        return model?.isShowProfileCard == 1
    }

    fun isShowRankHide(level: Int): Boolean {
        val model = configModel?.configArray?.find {
            level == it.nobilityLevel
        }
        return model?.isShowRankHideSwitch == 1
    }

    fun registerObserver(observer: DataSetObserver) {
        observable.registerObserver(observer)
    }

    fun unregisterObserver(observer: DataSetObserver) {
         observable.unregisterObserver(observer)
    }

    // Loads the config from preferences, falling back to the bundled asset, then notifies on the main thread.
    private object ConfigLoadTask : Runnable {

        override fun run() {
            IKLog.d("NobilityConfigManager", "readSharePreference")
            val jsonString = PreferenceStore.preferences().getString("VIP_CONFIG_INFO", "")
            jsonString.length
            NobilityConfigManager.configModel = JsonConverter().fromJson(jsonString, NobilityConfigModel::class.java)
            // Falls back to the asset only when converting the preference string yields null.
            if (NobilityConfigManager.configModel == null) {
                IKLog.d("NobilityConfigManager", "readAsserts")
                val assetJson = NobilityConfigManager.readAssetConfig()
                assetJson.length
                NobilityConfigManager.configModel = JsonConverter().fromJson(assetJson, NobilityConfigModel::class.java)
            }
            // Posting to the main looper makes observers' onChanged run on the UI thread after the
            // model has been assigned.
            Handler(Looper.getMainLooper()).post(ConfigChangeNotifier)
        }
    }

    private object ConfigChangeNotifier : Runnable {
        override fun run() {
            NobilityConfigManager.observable.notifyChanged()
        }
    }
}
