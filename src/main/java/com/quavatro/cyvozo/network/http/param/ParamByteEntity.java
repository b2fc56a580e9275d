/*
 * Request description that carries a URL and a raw byte body in public fields, in place of the
 * header map and request builder that ParamEntity keeps.
 */
package com.quavatro.cyvozo.network.http.param;

import com.galleza.lovepiggy.RequestBuilder;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {


    public String requestUrl;

    public byte[] bytes;

    @Override
    public ParamEntity requestUrl(String url) {
        return null;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headerMap) {
        return null;
    }

    @Override
    public ParamEntity builder(RequestBuilder builder) {
        return null;
    }

    @Override
    public RequestBuilder getBuilder() {
        return null;
    }
}
