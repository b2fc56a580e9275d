package com.galleza.lovepiggy

import android.app.Application
import com.quavatro.cyvozo.conn.config.ConnConfigManager
import com.quavatro.cyvozo.tracker.TrackerAtomManager
import com.wellara.facade.InKeConnFacade
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class LovePiggyAppModule : BaseAppModule() {

    companion object {
        /**
         * Private and never reset here, so reportLogout reports a uid at most once per process.
         */
        private val loggedInFlag = AtomicBoolean(false)
        val reportTag: ReportTag = ReportTag.create(516000L)
    }

    override fun onAppStartPermissionGranted() {
        UserSession.current().addListener(object : LoginListenerAdapter() {
            override fun afterLogin() {
                reportLogout()
            }
        })
    }

    override fun onAppReady(app: Application) {
        super.onAppReady(app)
        Reporter.init(app, reportTag.tag)
        // The long connection is set up here, before anything reads its launcher; its common
        // parameters are the atom parameters of the moment of each read.
        InKeConnFacade.init(app, reportTag.tag) { JSONObject(TrackerAtomManager.getInstance().atomMap as Map<*, *>) }
        AlertCenter.register()
        ChatSessionManager.getInstance().observeMessages()
        // Its server addresses and timeouts are then fetched every 30 seconds.
        ConnConfigManager.GiftWishUploadImageAdapter()
        UserSession.current().addListener(object : LoginListenerAdapter() {
            override fun afterLogin() {
                reportLogout()
            }
        })
    }

    override fun onLogin() {
        val uid = UserSession.current().uid()
        reportUid(uid)
        // The long connection carries the uid, and a logout shut it down: connect as this user.
        ConnectionManager.getInstance().reconnect(GlobalContext.getAppContext())
    }

    override fun onLogout() {
        clearStore()
    }

    private fun reportLogout() {
        val uid = UserSession.current().uid()
        // Skips sessions with uid 0 or less; compareAndSet lets only the first of the two
        // registered listeners report.
        if (uid > 0 && loggedInFlag.compareAndSet(false, true)) {
            reportUid(uid)
        }
    }

    private fun reportUid(uid: Int) {
        val reported = Reporter.reportedUid
        // A uid reported before that differs from this uid clears the store before the new uid
        // is reported.
        if (reported != 0 && reported != uid) {
            clearStore()
        }
        Reporter.report(uid)
    }

    private fun clearStore() {
        Reporter.clear()
    }

    override fun onAppCreate(app: Application) {
    }
}
