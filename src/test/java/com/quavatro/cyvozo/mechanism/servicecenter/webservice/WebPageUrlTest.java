/*
 * Builds web page urls with WebKitParam in two ways and checks the query each produces. With a
 * RequestParams, only its own params follow the path. With a bare url, the common params follow
 * any query already present.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.cyvozo.mechanism.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The url a web page opens with: the page's own params, then the common params, all encoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageUrlTest {

    @Test
    public void pageUrlCarriesItsParamsAndTheCommonParams() {
        RequestParams own = new RequestParams("https://h5.example/rank", false);
        own.addParam("name", "中 文");
        // Values are form-encoded as UTF-8: the space becomes + and each non-ASCII character
        // becomes its percent-escaped bytes. No common params appear in this url.
        assertEquals("https://h5.example/rank?name=%E4%B8%AD+%E6%96%87", new WebKitParam("Rank", own).getUrl());

        // The existing tab=1 is kept and the common params follow it joined by &, starting with
        // cv= and including seq=, with no trailing &.
        String url = new WebKitParam("https://h5.example/rank?tab=1").getUrl();
        assertTrue(url, url.startsWith("https://h5.example/rank?tab=1&cv="));
        assertTrue(url, url.contains("&seq="));
        assertFalse(url, url.endsWith("&"));
    }
}
