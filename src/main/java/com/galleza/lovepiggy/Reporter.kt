package com.galleza.lovepiggy

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport

/**
 * Files the signed-in user's uid with the crash reports: report sets it, clear takes it off.
 */
object Reporter {

    @Volatile
    var tag: Long = 0L
        private set

    /** The uid last reported, 0 when none is. */
    @Volatile
    var reportedUid: Int = 0
        private set

    fun init(app: Application, tag: Long) {
        this.tag = tag
    }

    fun report(uid: Int) {
        reportedUid = uid
        CrashReport.setUserId(uid.toString())
    }

    fun clear() {
        reportedUid = 0
        CrashReport.setUserId("")
    }
}
