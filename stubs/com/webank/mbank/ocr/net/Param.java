// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the request parameters shared by uploads.
package com.webank.mbank.ocr.net;

public class Param {
    private static volatile String appId;
    private static volatile String orderNo;
    private static volatile String ocrId;
    private static volatile String cardType;

    private Param() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String getOcrId() {
        return ocrId;
    }

    public static void setOcrId(String value) {
        ocrId = value;
    }

    public static void setCardType(String value) {
        cardType = value;
    }
}
