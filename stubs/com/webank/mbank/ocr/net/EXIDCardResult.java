// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the ID card result handed to the app.
package com.webank.mbank.ocr.net;

public class EXIDCardResult {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardNum;
    public String office;
    public String validDate;
    public String sign;
    public String ocrId;
    public String orderNo;
    public String frontFullImageSrc;
    public String frontWarning;
    public String frontMultiWarning;
    public String frontClarity;
    public String backFullImageSrc;
    public String backWarning;
    public String backMultiWarning;
    public String backClarity;
}
