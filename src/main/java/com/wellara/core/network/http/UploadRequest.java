package com.wellara.core.network.http;

/**
 * A file to PUT to an upload url.
 */
public class UploadRequest {

    public String reqUrl;

    public String filePath;

    public String contentType;
}
