/*
 * Static helpers for HTTP work. readBytes reads a HttpURLConnection's response into a byte array,
 * and buildUrl appends URL-encoded query parameters to a URL. appendHeaders turns HttpHeaders into
 * an OkHttp Request.Builder, and buildRequestBody turns HttpParams into a form or multipart
 * RequestBody. deleteFile and reset remove a DownloadInfo's file on disk and zero its size,
 * progress and speed counters. The methods share no state besides the log tag, so they can be
 * called in any order.
 */
package com.galleza.lovepiggy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import android.text.TextUtils;
import android.util.Log;
import com.quavatro.cyvozo.network.http.HttpHeaders;
import com.quavatro.cyvozo.network.http.HttpParams;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpUtils {
    /**
     * Returns null for a null connection. Otherwise it copies the input stream in 4096-byte chunks
     * until read returns -1, and the finally block closes the stream even when a read throws.
     */
    public static byte[] readBytes(HttpURLConnection connection) throws IOException {
        if (connection == null) return null;
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // From the second part of this class:
    /*
     * httpClient 相关的操作
     */


    private static final String TAG = "HttpUtils";

    public static String buildUrl(String url, Map<String, List<String>> params) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A '?' or '&' past position 0 means a query already exists, so '&' joins the new
            // pairs. Checking > 0 rather than >= 0 ignores a separator in the very first
            // character.
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                List<String> values = entry.getValue();
                // Each value of a key becomes its own key=value pair. Only the values are
                // URL-encoded; keys are appended as given.
                for (String value : values) {
                    value = URLEncoder.encode(value, "UTF-8");
                    sb.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "createUrlFromParams: ", e);
        }
        // Reached only when UTF-8 encoding throws; the caller then gets the URL without any
        // parameters.
        return url;
    }

    public static Request.Builder appendHeaders(HttpHeaders headers) {
        Request.Builder reqBuilder = new Request.Builder();
        if (headers.headersMap.isEmpty()) {
            return reqBuilder;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        try {
            // An exception from Headers.Builder.add (OkHttp rejects invalid header names or
            // values) ends the loop, but the headers added before it are still set on the request
            // builder below.
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            Log.e(TAG, "appendHeaders: ", e);
        }
        reqBuilder.headers(headerBuilder.build());
        return reqBuilder;
    }

    public static RequestBody buildRequestBody(HttpParams params, boolean multiPart) {
        // With no files and multiPart false, a URL-encoded form is built. Any file, or multiPart
        // true, switches to multipart/form-data, where each string value and each file becomes its
        // own part under its key.
        if (params.fileParamsMap.isEmpty() && !multiPart) {
            //普通表单提交
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            for (String key : params.urlParamsMap.keySet()) {
                for (String value : params.urlParamsMap.get(key)) {
                    formEncodingBuilder.add(key, value);
                }
            }
            return formEncodingBuilder.build();
        } else {
            //文件上传
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            //拼接参数
            if (!params.urlParamsMap.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    List<String> values = entry.getValue();
                    for (String value : values) {
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), value);
                    }
                }
            }
            //拼接文件
            if (!params.fileParamsMap.isEmpty()) {
                for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = entry.getValue();
                    for (HttpParams.FileWrapper fileWrapper : fileWrappers) {
                        // Each file part takes its content type and file from the FileWrapper, and
                        // fileName names the part.
                        RequestBody fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper.file);
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), fileWrapper.fileName, fileBody);
                    }
                }
            }
            return multipartBodyBuilder.build();
        }
    }


    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        } else {
            // The file is first moved to its absolute path with the current milliseconds appended,
            // and the returned value is the result of deleting that renamed path. An empty path or
            // a missing file counts as already deleted.
            String newPath = file.getAbsolutePath() + System.currentTimeMillis();
            File temp = new File(newPath);
            file.renameTo(temp);
            return temp.delete();
        }
    }

    /**
     * Removes the downloaded file and zeroes every counter so the download restarts from nothing;
     * a null DownloadInfo is ignored.
     */
    public static void reset(DownloadInfo result) {
        if (result != null) {
            deleteFile(result.getFilePath());
            result.setDownloadedSize(0L);
            result.setProgress(0f);
            result.setTotalSize(0L);
            result.setSpeed(0L);
        }
    }
}
