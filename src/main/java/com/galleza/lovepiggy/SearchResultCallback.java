/*
 * Adapts an auth SDK callback to a SearchViewListener. Status reports pass through unchanged.
 * Every result first cancels the listener's timeout. A code-0 result is reported raw, then
 * decrypted and parsed as JSON before it reaches the listener, and in mode 1 the fakeMobile field
 * is stripped.
 */
package com.galleza.lovepiggy;

import com.sdk.base.framework.f.g.g;

import org.json.JSONObject;

final class SearchResultCallback implements AuthResultCallback {
    private int mode;
    private SearchViewListener listener;

    SearchResultCallback(SearchViewListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void onStatus(int securityPhoneCode, int securityPhoneType, String logInfo) {
        SearchViewListener.dispatchStatus(listener, securityPhoneCode, securityPhoneType, logInfo);
    }

    @Override
    public final void onResult(int code,
                               String logInfo,
                               int resultType,
                               Object data,
                               String phoneNum) {
        // Runs for every result, success or not, so each result cancels the pending timeout for
        // this context first.
        ResultTimeout.cancel(listener.context);

        if (code == 0) {
            // The report is built from the still-encrypted data, before decryption replaces it.
            ResultReporter.report(listener.context, mode,
                    ResultReporter.buildReport(data, phoneNum), g.CUCC.a());

            // Any exception from decrypting or parsing is reported to the listener as code 1
            // with type 302001.
            try {
                // SDK解密
                data = ResultDecryptor.decrypt(listener.context, String.valueOf(data));
                if (data == null) {
                    // 解密出现异常报错
                    listener.onResult(1,
                            String.valueOf("SDK解密异常"),
                            302001,
                            data, phoneNum);
                    return;
                }

                // 模式1下移除fakeMobile
                JSONObject jsonObject = new JSONObject(String.valueOf(data));
                // Decrypted text is parsed as JSON in every mode, so non-JSON output is reported
                // as the decryption failure. Only mode 1 rewrites data, without fakeMobile; other
                // modes keep the decrypted value.
                if (mode == 1) {
                    jsonObject.remove("fakeMobile");
                    data = jsonObject.toString();
                }
            } catch (Exception exception) {
                listener.onResult(1,
                        String.valueOf("SDK解密异常"),
                        302001,
                        null, phoneNum);
                return;
            }
        }

        // Non-zero codes pass through untouched. For code 0, data is now the decrypted value.
        listener.onResult(code, logInfo, resultType, data, phoneNum);
    }
}
