/*
 * Filters integer error codes against a fixed set in one static method, usable without an
 * instance.
 */
package com.galleza.lovepiggy;

public class ErrorCodeMapper{

    /**
     * 已知的错误码原样返回，其余返回 -1
     */
    public static int toErrorCode(int code) {
        switch (code) {
            case 0:
                return 0;

            case 499:
                return 499;
            case 604:
                return 604;
            case 1402:
                return 1402;
            case 10001:
                return 10001;
            // These three codes share one branch returning the input; e.g. 1102 gives 1102, while
            // 1104 falls to default.
            case 1101:
            case 1102:
            case 1103:
                return code;

            case 500:
                return 500;

            default:
                return -1;
        }
    }
}
