/*
 * Builds a GET url from an address, a path and a query map, runs it synchronously on the client it
 * was given, and parses the JSON body with Gson into a DomainBean. The class keeps no state beyond
 * the client and one Gson instance, so get() just wraps the client and each call stands alone.
 */
package com.galleza.common.network.domain.request;

import com.galleza.common.network.domain.entity.DomainBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the domain config from one address of the IP list: GET http://&lt;ip&gt;&lt;apiPath&gt;?params,
 * answered with {code, data:{key: domain}}.
 */
public class DomainRepository {
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private DomainRepository(OkHttpClient client) {
        this.client = client;
    }

    public static DomainRepository get(OkHttpClient client) {
        return new DomainRepository(client);
    }

    /** The domain config from ip; null when the answer isn't code 0 with data. */
    public DomainBean getDomain(String ip, String apiPath, Map<String, String> params) throws IOException {
        String base = ip.contains("://") ? ip : "http://" + ip;
        HttpUrl url = HttpUrl.get(base + apiPath);
        HttpUrl.Builder ub = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(ub.build()).build();
        // try-with-resources closes the response and its body on every path, including the thrown
        // IOException.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status is thrown instead of returned as null, so callers can tell a failed
            // request from a config with no usable data.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            DomainBean bean = body == null ? null : gson.fromJson(body.string(), DomainBean.class);
            if (bean == null || bean.code != 0 || bean.data == null || bean.data.isEmpty()) {
                return null;
            }
            return bean;
        }
    }
}
