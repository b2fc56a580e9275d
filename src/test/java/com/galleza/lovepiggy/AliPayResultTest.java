/*
 * Registers a listener on the event dispatcher and sets the order id and charge source on the
 * handler's companion. It then hands the handler an Alipay result string; the charge result event
 * this posts must arrive failed and carry that order id.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An Alipay payment the user cancelled ends as a failed charge of the current order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayResultTest {

    /**
     * Subscriber whose onEvent keeps the last ChargeResultEvent, which the test reads after the
     * handler returns.
     */
    public static class Listener {
        ChargeResultEvent result;

        public void onEvent(ChargeResultEvent event) {
            result = event;
        }
    }

    private final Listener listener = new Listener();

    @After
    public void tearDown() {
        // Unregistering keeps this listener from catching events posted by later tests.
        EventDispatcher.getDefault().unregister(listener);
    }

    @Test
    public void cancelledPaymentIsAFailedCharge() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        EventDispatcher.getDefault().register(listener);
        AliPayHandler.Companion.setOrderId("order-7");
        AliPayHandler.Companion.setChargeSource("charge_page");

        AliPayHandler handler = new AliPayHandler();
        // handleMessage is called on the test thread instead of being queued, and the asserts
        // follow without idling any looper, so the event must be delivered within this call; what
        // is 1 and obj is the raw result string.
        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={6001};memo={cancelled};result={}"));

        assertNotNull(listener.result);
        assertFalse(listener.result.success);
        assertEquals("order-7", listener.result.orderId);
    }
}
