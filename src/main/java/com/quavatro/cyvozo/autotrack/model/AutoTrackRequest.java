package com.quavatro.cyvozo.autotrack.model;

import com.quavatro.cyvozo.autotrack.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of NetworkManager: url, method, how the body is built, and the body's values.
 */
public class AutoTrackRequest {
    public String reqUrl;
    public NetworkManager.REQ_TYPE reqType = NetworkManager.REQ_TYPE.POST;
    public NetworkManager.BUILD_TYPE buildType = NetworkManager.BUILD_TYPE.FORM_DATA;
    /**
     * Extra form fields (FORM_DATA).
     */
    public HashMap<String, String> reqBody;
    /**
     * The one byte[] body (BYTE).
     */
    public Map<String, Object> extInfo;
}
