package com.galleza.lovepiggy;

public interface ConnectionListener {
    void onChannelActive();

    void onChannelInActive();

    void onChannelRead(InboundMessage message);

    void onConnectCanceled(AddressInfo info, long duration);

    void onConnectFailed(Throwable throwable, long duration);

    void onConnectStart();

    void onConnectSuccess(AddressInfo info, long duration);

    void onExceptionCaught(Throwable throwable);

    void onShutdown();

    void onUserEvent(Object event);
}
