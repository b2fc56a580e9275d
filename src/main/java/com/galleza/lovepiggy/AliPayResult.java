package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * The result text the Alipay SDK hands back from a payment, e.g.
 * "resultStatus={9000};memo={};result={...}": the status code, the memo and the signed result.
 */
public class AliPayResult {
    public String resultStatus = "";
    public String result = "";
    public String memo = "";

    public AliPayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int brace = part.indexOf("={");
            if (brace < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, brace).trim();
            String value = part.substring(brace + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }
}
