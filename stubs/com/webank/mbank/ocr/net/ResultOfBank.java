// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the bank card answer of the OCR server
// (bankcardNoPhoto is Base64 image data).
package com.webank.mbank.ocr.net;

public class ResultOfBank {
    public String bankcardNo;
    public String bankcardValidDate;
    public String bankcardNoPhoto;
    public String clarity;
    public String warningCode;
    public String warningMsg;
    public String multiWarningCode;
    public String multiWarningMsg;
    public String ocrId;
    public String orderNo;
    public String retry;
}
