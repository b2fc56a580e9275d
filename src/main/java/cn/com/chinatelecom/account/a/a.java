/*
 * Sends one HTTP POST with a UTF-8 text body and returns the response text, or an empty string
 * when the status is not 200 or anything throws. Headers, 5-second timeouts and disabled caching
 * are fixed inside the method. The reader, stream and connection are released in the finally block
 * however the request ends.
 */
package cn.com.chinatelecom.account.a;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    /**
     * ip must be a full URL string. A malformed one throws inside the try, and "" is returned.
     */
    public static String a(Context context, String ip, String body) {
        String bdy = "";
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        try {
            URL url = new URL(ip);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setUseCaches(false);
            urlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            // With an empty or null body nothing is written, and connect() alone opens the
            // connection before the status is read.
            if (!TextUtils.isEmpty(body)) {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(urlConnection.getOutputStream()));
                out.write(body.getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                urlConnection.connect();
            }
            int code = urlConnection.getResponseCode();
            if (code == 200) {
                inputStream = urlConnection.getInputStream();
                // No charset is passed, so the platform default charset decodes the response
                // whatever the Accept-Charset header asked for.
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                StringBuilder sb = new StringBuilder();
                br = new BufferedReader(inputStreamReader);
                String temp = "";
                // readLine strips each line terminator, so a newline is added back after every
                // line. A body "a\r\nb" comes back as "a\nb\n", always with a trailing newline.
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                    sb.append("\n");
                }
                bdy = sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Close failures are only printed and do not change the returned text. The disconnect
            // below still runs.
            try {
                if (br != null) {
                    br.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bdy;
    }
}
