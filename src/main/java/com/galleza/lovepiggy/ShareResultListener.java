package com.galleza.lovepiggy;

/**
 * Outcome of a share: done (with the SDK's answer), failed with a code, or cancelled.
 * {@link #NO_OP} is the listener for shares whose outcome nobody waits for.
 */
public interface ShareResultListener {

    ShareResultListener NO_OP = new ShareResultListener() {
        @Override
        public void onShareSuccess(Object result) {
        }

        @Override
        public void onShareError(int code) {
        }

        @Override
        public void onShareCancel() {
        }
    };

    void onShareSuccess(Object result);

    void onShareError(int code);

    void onShareCancel();
}
