/*
 * Callback pair for an access-code request: phone number and code on success, or failure.
 */
package com.galleza.lovepiggy;

public interface AccessCodeCallback {
    void onGetAccessCodeSucc(String phoneNum, String accesscode);
    void onGetAccessCodeFail();
}
