/*
 * Samples Android TrafficStats byte counters to derive upload and download speeds in KiB per
 * second for mobile and Wi-Fi. Each call to GiftWishUploadImageAdapter$GiftWishAddImageViewHolder
 * compares the counters with the stored Snapshot and overwrites it. cancelAll copies the latest
 * speeds into a new INotificationSideChannel object. The sampler has to be polled regularly,
 * because a gap of 3200 ms or more zeroes the speeds instead of averaging them.
 */
package com.galleza.lovepiggy;

import android.net.TrafficStats;

public class valueOf {
    public class INotificationSideChannel {

        // mobile upload speed
        public int cancel;
        // mobile download speed
        public int GiftWishUploadImageAdapter;
        // wifi upload speed
        public int INotificationSideChannel;
        // wifi download speed
        public int cancelAll;
    };

    /**
     * Once any counter reports UNSUPPORTED this latches to true, and every later sample returns 0
     * without reading the counters.
     */
    private boolean unsupported = false;

    public valueOf() {
        stats = new Snapshot();
        // A zero time makes the first sample's gap look huge, so that sample only records a
        // baseline and returns -1.
        stats.time = 0L;
        stats.mobileTx = 0L;
        stats.mobileRx = 0L;
        stats.wifiTx = 0L;
        stats.wifiRx = 0L;
        stats.mobileTxSpeed = 0L;
        stats.mobileRxSpeed = 0L;
        stats.wifiTxSpeed = 0L;
        stats.wifiRxSpeed = 0L;
    }


    public INotificationSideChannel cancelAll() {
        INotificationSideChannel speed = new INotificationSideChannel();
        // Speeds are narrowed from long to int. They stay zero until two samples land at least 860
        // ms and under 3200 ms apart.
        speed.INotificationSideChannel = (int) stats.wifiTxSpeed;
        speed.cancelAll = (int) stats.wifiRxSpeed;
        speed.cancel = (int) stats.mobileTxSpeed;
        speed.GiftWishUploadImageAdapter = (int) stats.mobileRxSpeed;
        return speed;
    }

    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (unsupported == true) {
            return 0;
        }

        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - stats.time;

        // calculate speeds only if at least 860 ms passed since the last snapshot
        if (timeDiff >= 860) {

            long txBytes = TrafficStats.getTotalTxBytes();
            long rxBytes = TrafficStats.getTotalRxBytes();
            long mobileTx = TrafficStats.getMobileTxBytes();
            long mobileRx = TrafficStats.getMobileRxBytes();

            if (txBytes == TrafficStats.UNSUPPORTED || rxBytes == TrafficStats.UNSUPPORTED || mobileTx == TrafficStats.UNSUPPORTED || mobileRx == TrafficStats.UNSUPPORTED) {
                unsupported = true;
                return 0;
            }

            // Non-mobile traffic is taken as total minus mobile and tracked as the Wi-Fi figure.
            long wifiTx = txBytes - mobileTx;
            long wifiRx = rxBytes - mobileRx;

            if (timeDiff < 3200) {
                // The byte delta times 1000 over the elapsed ms gives bytes per second, and
                // dividing by 1024 gives KiB/s. For example, 2,048,000 bytes in 1000 ms gives
                // 2000. Multiplying before dividing stops integer division from truncating to zero
                // early.
                stats.mobileTxSpeed = (mobileTx - stats.mobileTx) * 1000 / timeDiff / 1024;
                stats.mobileRxSpeed = (mobileRx - stats.mobileRx) * 1000 / timeDiff / 1024;
                stats.wifiTxSpeed = (wifiTx - stats.wifiTx) * 1000 / timeDiff / 1024;
                stats.wifiRxSpeed = (wifiRx - stats.wifiRx) * 1000 / timeDiff / 1024;
            } else {
                // A gap this long is too stale to average over, so the speeds reset to zero while
                // the counters still become the new baseline.
                stats.mobileTxSpeed = 0;
                stats.mobileRxSpeed = 0;
                stats.wifiTxSpeed = 0;
                stats.wifiRxSpeed = 0;
            }

            // set previous vars
            stats.time = curTime;
            stats.mobileTx = mobileTx;
            stats.mobileRx = mobileRx;
            stats.wifiTx = wifiTx;
            stats.wifiRx = wifiRx;

            // A gap of exactly 3200 ms still returns 0 although its speeds were zeroed above,
            // because this check is inclusive and the one above is not.
            if (timeDiff <= 3200) {
                return 0;
            }
        }

        // too soon since the last snapshot, or the gap was longer than 3200 ms
        return -1;
    }

    /**
     * Counters from the previous sample plus the speeds derived from them; each sample overwrites
     * them in place.
     */
    private Snapshot stats;

    class Snapshot {

        long wifiTx;
        long wifiRx;
        long mobileTx;
        long mobileRx;
        long wifiTxSpeed;
        long wifiRxSpeed;
        long mobileTxSpeed;
        long mobileRxSpeed;
        long time;

        private Snapshot() {
        }
    }
}
