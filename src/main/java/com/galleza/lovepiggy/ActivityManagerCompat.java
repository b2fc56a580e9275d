/*
 * Creates a channel from its own buffer through a factory, a.a_2 by default. Each
 * INotificationSideChannel call loads the bytes into that buffer and passes the channel to the
 * receiver. getServiceComponent always runs afterwards, even when the receiver throws.
 */
package com.galleza.lovepiggy;

import org.a.a.a_2;
import org.a.a.b.a;
import org.a.a.b.g;

public class ActivityManagerCompat {
    private final ActivityCompat$SharedElementCallback21Impl channel;
    private final isLowRamDevice buffer = new isLowRamDevice();
    public ActivityManagerCompat() {
        this(new a.a_2());
    }

    public ActivityManagerCompat(g factory) {
        channel = factory.a(buffer);
    }

    public void INotificationSideChannel(a_2 receiver, byte[] byteArray) {
        try {
            buffer.INotificationSideChannel(byteArray);
            receiver.a(channel);
        } finally {
            channel.getServiceComponent();
        }
    }
}
