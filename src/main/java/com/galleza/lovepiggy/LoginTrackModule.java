/*
 * App lifecycle module. At attach time it registers a lazily created LoginService in the service
 * registry. On each login callback it sends a heartbeat tracking event whose action encodes
 * whether a user is logged in. That heartbeat always carries a zero duration, a zero error code
 * and empty coordinates.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicHeartbeat;
import com.quavatro.cyvozo.tracker.Trackers;

public class LoginTrackModule extends AppModule {

    @Override
    public void onAppAttach(@NonNull Context base) {
        super.onAppAttach(base);
        // Registered during attach, so LoginService is available through the registry from app
        // attach onward.
        ServiceRegistry.register(LoginService.class, Suppliers.memoize(Suppliers.synchronizedSupplier(new Provider<LoginService>() {
            @Override
            public LoginService get() {
                return new LoginServiceImpl();
            }
        })));
    }

    @Override
    public void onLogin() {
        super.onLogin();
        TrackBasicHeartbeat bean = new TrackBasicHeartbeat();
        // The action is "2" when the login state manager reports a logged-in user and "1"
        // otherwise, sent as a string.
        bean.action = String.valueOf(loginState());
        bean.duration_ms = "0";
        bean.errcode = String.valueOf(0);
        bean.latitude = "";
        bean.longitude = "";
        Trackers.getInstance().sendTrackData(bean);
    }

    private int loginState() {
        if (LoginStateManager.Holder.get().isLoggedIn()) {
            return 2;
        } else {
            return 1;
        }
    }
}
