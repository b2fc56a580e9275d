/*
 * Mutable request description whose fluent setters store the URL, header map and request builder
 * and return the same instance, so calls chain in any order.
 */
package com.quavatro.cyvozo.network.http.param;

import com.galleza.lovepiggy.RequestBuilder;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {

    public String requestUrl;

    public LinkedHashMap headerMap;

    private RequestBuilder builder;

    @Override
    public ParamEntity requestUrl(String url) {
        this.requestUrl = url;
        return this;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headerMap) {
        // The map is stored by reference, so later changes the caller makes to it show up here.
        this.headerMap = headerMap;
        return this;
    }

    @Override
    public ParamEntity builder(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public RequestBuilder getBuilder() {
        return builder;
    }
}
