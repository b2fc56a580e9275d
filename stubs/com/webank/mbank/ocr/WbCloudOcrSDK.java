// Stand-in for the WeBank cloud OCR SDK (not served by any registry): its settings and result holder. The OCR
// service is not rebuilt; the settings hold this stand-in's own defaults.
package com.webank.mbank.ocr;

import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;

public class WbCloudOcrSDK {
    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal
    }

    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private final EXBankCardResult bankCardResult = new EXBankCardResult();
    private final EXIDCardResult idCardResult = new EXIDCardResult();
    private volatile String errorCode;
    private volatile String errorMsg;

    private WbCloudOcrSDK() {
    }

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public EXBankCardResult getBankCardResult() {
        return bankCardResult;
    }

    public EXIDCardResult getResultReturn() {
        return idCardResult;
    }

    public WBOCRTYPEMODE getModeType() {
        return WBOCRTYPEMODE.WBOCRSDKTypeNormal;
    }

    public boolean isShoudAutoFocus() {
        return false;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Least sharpness score (0..1) a bank card frame needs. */
    public float getBankCardBlur() {
        return 0.5f;
    }

    /** Least sharpness score (0..1) an ID card frame needs. */
    public float getIdCardBlur() {
        return 0.5f;
    }

    /** Least share of the detection frame a card must fill. */
    public float getSizePercent() {
        return 0.5f;
    }

    /** Failures of one kind in a row before a tip is shown. */
    public int getFrameCount() {
        return 3;
    }

    /** Milliseconds before the same tip may show again. */
    public int getTimeLimit() {
        return 2000;
    }
}
