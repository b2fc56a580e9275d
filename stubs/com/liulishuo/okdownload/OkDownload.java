// Stand-in for the okdownload OkDownload singleton (the served okdownload build does not fit this
// code base): only the shared instance. The two renamed members the app calls on it return or take
// app types that are missing from the source tree, so they are not declared here.
package com.liulishuo.okdownload;

public class OkDownload {
    private static volatile OkDownload instance;

    private OkDownload() {
    }

    public static OkDownload with() {
        if (instance == null) {
            synchronized (OkDownload.class) {
                if (instance == null) {
                    instance = new OkDownload();
                }
            }
        }
        return instance;
    }
}
