/*
 * Adapts an RxJava Action1 so that each item it receives is cast to Throwable and posted to Bugly
 * as a caught exception, wrapped with the tag given at construction as its message.
 */
package com.quavatro.cyvozo.mechanism.helper;

import rx.functions.Action1;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportAction1 implements Action1 {
        private final String tag;

        @Override
        public void call(Object o) {
            // An item that is not a Throwable fails here with a ClassCastException instead of
            // being reported.
            reportException((Throwable) o);
        }

        public CrashReportAction1(String tag) {
            this.tag = tag;
        }

        public void reportException(Throwable throwable) {
            CrashReport.postCatchedException(new InkeCustomException(tag, throwable));
        }

        static class InkeCustomException extends RuntimeException {
            InkeCustomException(String reson, Throwable e) {
                super(reson, e);
            }
        }
    }
