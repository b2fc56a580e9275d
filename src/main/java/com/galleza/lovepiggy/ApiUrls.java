/*
 * Holds login endpoint addresses, each built by appending a path to the base address.
 */
package com.galleza.lovepiggy;

public class ApiUrls {
    public static String BASE_URL = "https://appgo.189.cn:9031";

    /**
     * Not final and built once when the class loads, so later changes to BASE_URL do not reach it.
     */
    public static String AUTH_LOGIN_URL = BASE_URL + "/login/auth/authLoginUrl";

    public static final String ACCESS_CODE_DAILY_URL =BASE_URL+ "/login/client/getAccessCodeDaily";

}
