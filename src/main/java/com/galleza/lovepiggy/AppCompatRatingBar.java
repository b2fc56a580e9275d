package com.galleza.lovepiggy;

/**
 * The response of an API request: the raw body, and after parse() whether it succeeded with its
 * error code and message.
 */
public abstract class AppCompatRatingBar {

    protected String rawData;
    protected int errorCode = -1;
    protected String errorMsg = "";
    protected boolean success;

    /**
     * Reads the response body.
     */
    public abstract void parse(String body);
}
