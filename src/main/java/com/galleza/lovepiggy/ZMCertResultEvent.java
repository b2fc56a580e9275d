package com.galleza.lovepiggy;

import java.util.HashMap;

/**
 * Outcome of the credit certification: the query parameters of its return link.
 */
public class ZMCertResultEvent {
    public final HashMap<String, String> result;

    public ZMCertResultEvent(HashMap<String, String> result) {
        this.result = result;
    }
}
