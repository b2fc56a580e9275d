/*
 * JSON model: a data object with a name that defaults to empty, and a qr_code_url.
 */
package com.galleza.lovepiggy;

public class ModeConfig {
    @JsonKey(value = "data")
    public Data data;

    public static class Data {
        public String name = "";
        @JsonKey(value = "qr_code_url")
        public String qrCodeUrl;
    }
}
