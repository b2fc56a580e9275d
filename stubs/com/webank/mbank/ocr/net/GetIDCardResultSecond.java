// Stand-in for the WeBank cloud OCR SDK (not served by any registry): one of its upload requests. The OCR server is
// not rebuilt, so the request fails through its callback (see OcrUnavailable).
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

public class GetIDCardResultSecond {
    public static class GetIDCardResultSecondResponse extends BaseResponse {
        public Result result;
    }

    private GetIDCardResultSecond() {
    }

    public static void requestExec(String path, Bitmap image, WeReq.WeCallback<GetIDCardResultSecondResponse> callback) {
        OcrUnavailable.fail(callback);
    }
}
