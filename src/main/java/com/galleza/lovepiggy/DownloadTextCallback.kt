/*
 * Shows APK download progress on a text view's label: starting text, then a rounded percentage,
 * then an install prompt. Failures go to a toast instead of the label.
 */
package com.galleza.lovepiggy

import android.annotation.SuppressLint
import android.widget.TextView
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class DownloadTextCallback(
    view: TextView
) : ApkDownloadListener {
    /**
     * Weakly held so the view can still be collected; once it is gone, label updates are silently
     * skipped.
     */
    private val textRef = WeakReference(view)
    override fun onStart() {
        textRef.get()?.text = "正在下载.."
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Float, total: Long) {
        val p = (progress * 100).roundToInt()
        textRef.get()?.text = "正在下载: $p%"
    }

    override fun onError(e: Throwable?) {
        ToastUtils.showMessage("apk下载失败：${e?.message}")
    }

    override fun onComplete(file: File): Boolean {
        textRef.get()?.text = "点击安装"
        return true
    }
}
