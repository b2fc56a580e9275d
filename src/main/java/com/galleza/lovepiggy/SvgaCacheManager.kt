/*
 * Keeps a small in-memory cache of parsed SVGA animations keyed by URL and coordinates loading
 * them. load returns a usable cached entry, or else starts a parse unless that URL is already in
 * the loading map, and returns null. The parse callback removes the URL from the loading map. On
 * success it stores a weak reference in the LRU cache and tells observers which key arrived; on
 * error it sends only a general change signal. Callers register a DataObserver to learn when to
 * call getCached or load again.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.database.Observable
import android.util.ArrayMap
import androidx.collection.LruCache
import com.quavatro.cyvozo.logger.IKLog
import com.opensource.svgaplayer.SVGAParser
import java.lang.ref.WeakReference
import java.net.URL

object SvgaCacheManager {

    /**
     * Holds at most 10 entries, and the values are weak, so an entry can read back as null once
     * nothing else holds the animation; getCached then treats it as a miss.
     */
    private val cache = LruCache<String, WeakReference<SvgaVideo>>(10)

    /**
     * Used as a set of URLs with a parse in flight; only key presence is read.
     */
    private val loading = ArrayMap<String, String>()

    private val observers = ObserverRegistry()

    fun getCached(url: String?): SvgaVideo? {
        return if (url == null) {
            null
        } else {
            // An entry counts only if it is still reachable, frameCount is above zero and frames
            // is non-empty; otherwise the caller sees null.
            cache[url]?.get()?.takeIf {
                isUsable(it)
            }?.let {
                cache[url]?.get()
            }
        }
    }

    private fun isUsable(entity: SvgaVideo?): Boolean {
        return entity?.let {
            it.frameCount() > 0 && it.frames().isNotEmpty()
        } ?: false
    }

    fun load(context: Context, url: String): SvgaVideo? {
        return (getCached(url) ?: run {
            // A URL already in the loading map is not parsed again; the caller gets null and waits
            // for an observer callback.
            if (!loading.containsKey(url)) {
                IKLog.d("DyHeadFrame", "SVGACacheManager addParseTask() net")
                loading[url] = url
                parse(context, url)
            } else {
                IKLog.d("DyHeadFrame", "SVGACacheManager addParseTask() isLoading")
            }
            null
        }).also {
            if (it != null)
                IKLog.d("DyHeadFrame", "SVGACacheManager addParseTask() cached")
        }
    }

    private fun parse(context: Context, url: String) {
        SVGAParser(context)
            .cancelAll(URL(url), SvgaCallback(url))
    }

    fun clearLoadingQueue() {
        IKLog.d("DyHeadFrame", "SVGACacheManager clearLoadingQueue")
        // Forgets in-flight URLs, so a later load starts a new parse for them even if the earlier
        // one has not finished.
        loading.clear()
    }

    fun registerObserver(observer: DataObserver) {
        IKLog.d("DyHeadFrame", "SVGACacheManager registerDataSetObserver")
        observers.registerObserver(observer)
    }

    fun unregisterObserver(observer: DataObserver) {
        IKLog.d("DyHeadFrame", "SVGACacheManager unregisterDataSetObserver")
        observers.unregisterObserver(observer)
    }

    private class SvgaCallback(private val key: String) : SVGAParser.ParseCompletion {
        override fun onComplete(configuration: SvgaVideo) {
            // The key leaves the loading map so a later load can retry. The notification comes
            // after the put, so an observer that calls getCached sees the new entry.
            loading.remove(key)
            cache.put(key, WeakReference(configuration))
            observers.notifyKeyLoaded(key)
        }

        override fun onError() {
            loading.remove(key)
            // Nothing is cached on error, and observers get onChanged without the key.
            observers.notifyChanged()
        }
    }

    class ObserverRegistry : Observable<DataObserver>() {
        fun notifyKeyLoaded(key: String) {
            synchronized(mObservers) {
                // Walking from the end means an observer that unregisters itself during its
                // callback does not shift the entries still to be visited.
                for (i in mObservers.indices.reversed()) {
                    mObservers[i].onKeyLoaded(key)
                }
            }
        }

        fun notifyChanged() {
            synchronized(mObservers) {
                for (i in mObservers.indices.reversed()) {
                    mObservers[i].onChanged()
                }
            }
        }
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the one it needs.
     */
    abstract class DataObserver {
        open fun onKeyLoaded(key: String) {

        }

        open fun onChanged() {

        }
    }

}
