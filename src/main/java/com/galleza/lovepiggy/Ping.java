/*
 * Measures a host's reachability by running the system ping command for one probe and timing the
 * whole process run. The result is the elapsed milliseconds, or -1 when the output shows no reply
 * or anything throws.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Ping {

    /**
     * 通过ping命令检测服务器可用性
     *
     * @param host 服务器域名或ip
     * @return 返回ping的耗时，单位毫秒，-1表示ping失败
     */
    public static int ping(String host) {
        try {
            return runPing(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static int runPing(String host) throws Exception {
        Runtime runtime = Runtime.getRuntime();
        // The host is passed as a single argument so it cannot add options to the command
        String[] command = {"ping", "-c1", "-s1", "-W1", host.trim()};
        // The clock spans process start-up through exit, so the value includes launching ping, not
        // just the round trip.
        long startTime = System.currentTimeMillis();
        Process process = runtime.exec(command);
        try {
            process.waitFor();
            long endTime = System.currentTimeMillis();
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder stringBuffer = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
            // Output is lowercased before the check so differences in letter case do not matter.
            boolean error = !isPingSuccess(stringBuffer.toString().toLowerCase(Locale.ROOT).trim());
            long consumeMillis = endTime - startTime;
            return error ? -1 : (int) (consumeMillis);
        } finally {
            // The process is destroyed and its three streams are closed even when reading fails.
            process.destroy();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.getOutputStream().close();
        }
    }

    private static boolean isPingSuccess(String content) {
        // Success needs "bytes from " somewhere after the first character, as in a reply line.
        return !TextUtils.isEmpty(content) && content.indexOf("bytes from ") > 0;
    }

}
