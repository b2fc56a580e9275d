package com.quavatro.cyvozo.network.download.param;

/**
 * One file to download: the address, and the folder and file name it is saved under.
 */
public class ReqDonwloadParam {
    public String url;
    public String folder;
    public String fileName;

    public ReqDonwloadParam(String url) {
        this.url = url;
    }
}
