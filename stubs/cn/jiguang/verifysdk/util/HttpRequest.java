// Stand-in for the JVerification one-key-login SDK (not served by any registry): an HTTP request description: URL, headers,
// timeout and user agent.
package cn.jiguang.verifysdk.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    int timeoutMillis = 15000;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }
}
