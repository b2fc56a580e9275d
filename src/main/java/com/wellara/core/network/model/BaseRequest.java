package com.wellara.core.network.model;

import com.wellara.core.network.IKNetworkManager;

import java.util.HashMap;

/**
 * One request of IKNetworkManager: url, method, how the body is built, and its contents
 * (reqBody for form/JSON bodies, extInfo "bytes" for a raw byte body).
 */
public class BaseRequest {

    public String reqUrl;

    public IKNetworkManager.REQ_TYPE reqType = IKNetworkManager.REQ_TYPE.GET;

    public IKNetworkManager.BUILD_TYPE buildType;

    public HashMap<String, Object> reqBody = new HashMap<>();

    public HashMap<String, Object> extInfo = new HashMap<>();
}
