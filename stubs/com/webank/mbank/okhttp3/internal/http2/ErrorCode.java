// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the HTTP/2 error code enum of its bundled
// HTTP client. The app uses it only as a parameter type, so it declares no constants.
package com.webank.mbank.okhttp3.internal.http2;

public enum ErrorCode {
}
