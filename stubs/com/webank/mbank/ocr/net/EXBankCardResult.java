// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the bank card result handed to the app.
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

public class EXBankCardResult {
    public String bankcardNo;
    public String bankcardValidDate;
    public Bitmap bankcardNoPhoto;
    public String bankcardFullPhoto;
    public String clarity;
    public String warningCode;
    public String warningMsg;
    public String multiWarningCode;
    public String multiWarningMsg;
    public String ocrId;
    public String orderNo;
}
