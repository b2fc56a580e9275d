/*
 * Application entry point that builds on the base setup. During attach it attaches ComponentCenter
 * to the base context. On creation it configures DomainManager with a config request and a
 * per-request callback that turns host timing and status into tracking records, then registers
 * activity tracking and initialises the network client and ComponentCenter. Components are
 * initialised only when a domain is already available. On termination ComponentCenter is torn down
 * before the app-exit post.
 */
package com.quavatro.cyvozo;

import android.content.Context;
import android.text.TextUtils;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.lovepiggy.NetworkClientHolder;
import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.getView;
import com.galleza.lovepiggy.PendingTrackQueue;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.ClientChannelInfo;
import com.galleza.lovepiggy.ActivityTracker;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHostsNetMoni;
import com.quavatro.cyvozo.tracker.Trackers;

public class InKeApplication extends BaseInkeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Any exception from this call is swallowed, so the holder registration and
            // ComponentCenter attach below still run.
            getView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        } catch (Exception ignored) {
        }
        // Setting the application here, during attach, makes it available earlier than the base
        // onCreate would.
        ApplicationContextHolder.setApplication(this);
        ComponentCenter.attach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ClientChannelInfo.setOverrideEnabled(true);

        // The config asks the given path on the listed domains for the key
        // lovepiggy_new_network_config at the current client version; develop mode and logging
        // both follow the test-server flag.
        DomainConfig domainConfig = new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .addParam("cv", ClientChannelInfo.getClientVersion())
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16", "203.0.113.40")
                .setDevelopEnv(ClientChannelInfo.isTestServer())
                .setLoggable(ClientChannelInfo.isTestServer())
                .setRequestCallback((hostName, statusCode, usedTime, cause) -> {
                    // Requests with no host name produce no tracking record.
                    if (TextUtils.isEmpty(hostName)) {
                        return;
                    }
                    TrackHostsNetMoni hostsTrack = new TrackHostsNetMoni();
                    hostsTrack.duration = usedTime;
                    hostsTrack.statusCode = statusCode;
                    hostsTrack.ip = hostName;
                    // Until the tracker has a config, the record goes to PendingTrackQueue
                    // instead of being sent directly.
                    if (Trackers.getInstance().getTrackerConfig() != null) {
                        Trackers.getInstance().sendTrackData(hostsTrack);
                    } else {
                        PendingTrackQueue.INSTANCE.getQueue().offer(hostsTrack);
                    }
                })
                .build();

        DomainManager.getInstance().init(this, domainConfig);
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);

        NetworkClientHolder.init(null, this);
        ComponentCenter.create(this);
        // Component initialisation runs here only if DomainManager already reports a usable domain
        // right after init; otherwise this method does not call it.
        if (DomainManager.getInstance().domainAvailable()) {
            IKLog.d("secretUrl：*********ComponentCenter.onAppReady********");
            ComponentCenter.initialize(this);
        }
    }

    @Override
    public void onTerminate() {
        // Components are torn down before the framework's own termination, and the app-exit post
        // comes last.
        ComponentCenter.terminate();
        super.onTerminate();
        CommonUiUtils.postAppExit();
    }
}
