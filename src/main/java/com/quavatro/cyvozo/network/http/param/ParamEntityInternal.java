/*
 * Extends ParamEntity with a string parameter map and a RequestPath that holds per-request
 * options: an enable flag, a priority defaulting to NORMAL, its own builder, a name and a timeout.
 */
package com.quavatro.cyvozo.network.http.param;

import com.galleza.lovepiggy.RequestBuilder;
import com.quavatro.cyvozo.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {

    public Map<String, String> paramsMap;
    public RequestPath path;

    public static class RequestPath {
        public boolean enabled;
        public Priority priority = Priority.NORMAL;
        public RequestBuilder builder;
        public String name;
        public long timeout = 10 * 60 * 1000;//请求超时时间，默认10分钟
    }
}
