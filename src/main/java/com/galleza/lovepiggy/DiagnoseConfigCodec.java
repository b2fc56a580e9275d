package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;

/**
 * Puts a network-diagnosis config into the text form that travels in the diagnosis screen's
 * "config" extra; the diagnoser reads it back as JSON.
 */
public class DiagnoseConfigCodec {

    public static String encode(NetworkDiagnoseConfig config) {
        return JsonUtils.toJson(config);
    }
}
