/*
 * Contract for a serializable request description whose setters for URL, headers and builder are
 * each declared to return a ParamEntity for chaining.
 */
package com.quavatro.cyvozo.network.http.param;

import com.galleza.lovepiggy.RequestBuilder;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {
    ParamEntity requestUrl(String url);

    ParamEntity headers(LinkedHashMap headerMap);

    ParamEntity builder(RequestBuilder builder);

    RequestBuilder getBuilder();
}
