// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the ID card answer of the OCR server.
package com.webank.mbank.ocr.net;

public class Result {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String idcard;
    public String authority;
    public String validDate;
    public String sign;
    public String ocrId;
    public String orderNo;
    public String warning;
    public String multiWarning;
    public String clarity;
    public String retry;
}
