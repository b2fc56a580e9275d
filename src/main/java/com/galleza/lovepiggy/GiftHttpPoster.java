/*
 * Sends a JSON body by HTTPS POST on a background thread and reports the outcome through the
 * callback. The body's parameters are updated first. The connection uses a socket factory built
 * from the certificate store's key store. A 200 response is read fully into a string for
 * onSuccess. Any other status, and any exception, goes to onFailure. The connection is
 * disconnected on every path.
 */
package com.galleza.lovepiggy;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class GiftHttpPoster {

    public static void postAsync(
                        final String url,
                          final KeyValueSetter body,
                          final HttpCallback callback) {
        // Both callback methods run on this pool thread, not the caller's thread, so UI work
        // inside them has to be posted to the main thread.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override public void run() {
                // Runs before toJson, so whatever update changes is part of the body written
                // below.
                body.getParams().update();
                HttpsURLConnection httpConn = null;
                try {
                    URL url2 = new URL(url);
                    httpConn = (HttpsURLConnection) url2.openConnection();
                    httpConn.setSSLSocketFactory(SslSocketFactories.createSocketFactory(CertificateStore.getKeyStore()));
                    // Timeouts of 10 s to connect and 30 s per read; going past either throws, and
                    // the catch turns that into onFailure.
                    httpConn.setConnectTimeout(10000);
                    httpConn.setReadTimeout(30000);
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);
                    httpConn.setRequestMethod("POST");
                    httpConn.setRequestProperty("Accept", "application/json");
                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("User-Agent", "");

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8"));
                    writer.write(body.toJson());

                    // The body has to be flushed and closed before getResponseCode, which
                    // completes the request and waits for the status.
                    writer.flush();
                    writer.close();
                    int responseCode = httpConn.getResponseCode();
                    // Only exactly 200 counts as success; a status such as 201 or 204 goes to the
                    // failure branch with the fixed message.
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        InputStream is = httpConn.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int length = 0;
                        // Copies the response in chunks of up to 1024 bytes until read returns -1
                        // at end of stream.
                        while ((length = is.read(bytes)) != -1) {
                            baos.write(bytes, 0, length);
                        }
                        is.close();
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset, not the UTF-8 declared for the request.
                        String strs = baos.toString();
                        callback.onSuccess(strs);
                        baos.close();
                    } else {
                        callback.onFailure("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown by onSuccess itself also lands here, so a throwing
                    // success callback is followed by an onFailure call.
                    String error = ExceptionFormatter.format(e);
                    callback.onFailure("获取失败异常Exception:" + error);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
    }

}
