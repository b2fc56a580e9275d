// Stand-in for the okdownload resume-failed-cause enum (the served okdownload build does not fit
// this code base): the app uses it only as a parameter type, so it declares no constants.
package com.liulishuo.okdownload.core.cause;

public enum ResumeFailedCause {
}
