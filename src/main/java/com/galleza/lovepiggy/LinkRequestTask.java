/*
 * Task bound to a MediaButtonEvent that keeps a state listener; on timeout it stops its retry
 * helper if one exists and is running, while success and cancel do nothing.
 */
package com.galleza.lovepiggy;

public class LinkRequestTask extends BaseStateTask<MediaButtonEvent> implements StateTask {

    private RetryHelper retryHelper;

    private StateTaskManager.StateListener stateListener;

    public LinkRequestTask(MediaButtonEvent event, StateTaskManager.StateListener stateListener) {
        bindEvent(event);
        this.stateListener = stateListener;
    }

    @Override
    public void onTimeout() {
        if (retryHelper != null && retryHelper.isRunning()) {
            retryHelper.stop();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }
}
