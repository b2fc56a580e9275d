/*
 * Lazily builds one shared OkHttpQualityReporter whose listener logs each monitored request whose
 * status code lies outside 200..299. getInstance holds the class lock for the whole check and
 * creation, so only one reporter is ever built.
 */
package com.galleza.lovepiggy;

import com.galleza.common.okhttpquality.internal.IkOkHttpMonitor;
import com.quavatro.cyvozo.logger.IKLog;

public class OkHttpQualityMonitor {

    private static volatile OkHttpQualityReporter instance;


    public static OkHttpQualityReporter getInstance(){
        synchronized (OkHttpQualityMonitor.class){
            if (instance == null){
                synchronized (OkHttpQualityMonitor.class){
                    if (instance == null) {
                        // only requests with a non-2xx status are logged
                        instance = new OkHttpQualityReporter(new OkHttpQualityReporter.Listener() {
                            @Override
                            public void onMonitor(IkOkHttpMonitor monitor) {
                                // Codes 200 and 299 are not logged; 199, 304 and 500 are.
                                if(monitor.getResponseCode() > 299 || monitor.getResponseCode() < 200 ){
                                    IKLog.d("OkHttpQuality", monitor.toString());
                                }
                            }
                        });
                    }
                }
            }
            return instance;
        }
    }
}
