package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The web view client of the app's web page and web dialog: {@link CustomWebViewClient} with the
 * host's page listener and the page's source.
 */
public class InKeWebViewClient extends CustomWebViewClient {

    public InKeWebViewClient(Context context, WebPageListener listener, String from) {
        super(context, listener, from);
    }
}
