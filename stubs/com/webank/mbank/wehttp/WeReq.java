// Stand-in for the WeBank cloud OCR SDK (not served by any registry): its HTTP request handle and result callback.
package com.webank.mbank.wehttp;

import java.io.IOException;

public interface WeReq {
    interface WeCallback<T> {
        void onStart(WeReq request);

        void onSuccess(WeReq request, T response);

        void onFailed(WeReq request, int httpCode, int errorCode, String message, IOException error);

        void onFinish();
    }
}
