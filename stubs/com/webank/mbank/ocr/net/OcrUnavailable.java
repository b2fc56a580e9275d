// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the shared answer of its upload requests. The
// OCR server is a service that is not rebuilt, so every upload fails as a network error.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

final class OcrUnavailable {
    private OcrUnavailable() {
    }

    static <T> void fail(WeReq.WeCallback<T> callback) {
        if (callback == null) {
            return;
        }
        WeReq request = new WeReq() {
        };
        callback.onStart(request);
        callback.onFailed(request, 0, -1, "OCR service is not available",
                new IOException("OCR service is not available"));
        callback.onFinish();
    }
}
