/*
 * GET form of BaseRequest that has no body and appends its parameters to the URL.
 */
package com.galleza.lovepiggy;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest> {

    protected String method = "GET";

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody buildRequestBody() {
        return null;
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        Request.Builder builder = HttpUtils.newRequestBuilder(headers);
        // url is rebuilt from baseUrl and the URL parameters on each call, overwriting any earlier
        // value; the requestBody argument is ignored.
        url = HttpUtils.buildUrl(baseUrl, params.urlParamsMap);
        return builder.get().url(url).tag(tag).build();
    }
}
