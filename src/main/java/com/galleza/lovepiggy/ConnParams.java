/*
 * Mutable public holder for an app key, token and client id.
 */
package com.galleza.lovepiggy;

public class ConnParams {

    public String appKey = "";
    public String token = "";
    public String clientId = "";
}
