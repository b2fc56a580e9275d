// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the HTTP protocol enum of its bundled HTTP
// client. The app uses it only as a return type, so it declares no constants.
package com.webank.mbank.okhttp3;

public enum Protocol {
}
