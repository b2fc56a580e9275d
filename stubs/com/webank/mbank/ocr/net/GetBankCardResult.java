// Stand-in for the WeBank cloud OCR SDK (not served by any registry): one of its upload requests. The OCR server is
// not rebuilt, so the request fails through its callback (see OcrUnavailable).
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

public class GetBankCardResult {
    public static class GetBankCardResultResponse extends BaseResponse {
        public ResultOfBank result;
    }

    private GetBankCardResult() {
    }

    public static void requestExec(String path, Bitmap image, WeReq.WeCallback<GetBankCardResultResponse> callback) {
        OcrUnavailable.fail(callback);
    }
}
