/*
 * Static wrappers that drive an InkeNetInspector passed in by the caller. Apart from the HTTP flag
 * that startDiagnose stores in NetDiagnoseState, they keep no state of their own.
 */
package com.galleza.lovepiggy;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;

import java.util.ArrayList;

public class NetInspectorHelper {

    public static void startDiagnose(InkeNetInspector netInspector, ArrayList localDnsList, int portNumber, int enableHttp) {
        // Any enableHttp above 0 turns the flag on, so 1 gives true and 0 or -1 give false; the
        // raw int is still passed on to the inspector.
        NetDiagnoseState.setHttpEnabled(enableHttp > 0);
        netInspector.cancelAll(localDnsList, portNumber, enableHttp);
    }

    public static void startHttpTest(InkeNetInspector netInspector, NetworkDiagnoseConfig.HttpList httpList) {
        // Passes one HttpList entry's url and its speed, data size and duration limits as four
        // separate arguments.
        netInspector.cancel(httpList.url, httpList.max_speed, httpList.max_data_size, httpList.max_duration);
    }

    public static void stop(InkeNetInspector netInspector) {
        netInspector.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    public static void reset(InkeNetInspector netInspector) {
        netInspector.cancel();
    }

    public static void clear(InkeNetInspector netInspector) {
        netInspector.cancelAll();
    }
}
