/*
 * Copies four counters from a StatCounter into a fresh Snapshot each time one is requested. The
 * counter is refreshed before it is read, so every snapshot reflects the latest update.
 */
package com.galleza.lovepiggy;

public class MetricsProvider {

    private StatCounter source;

    public MetricsProvider() {
        source = new StatCounter();
    }


    /**
     * A non-static inner class, so each Snapshot holds a reference to the provider that created
     * it.
     */
    public class Snapshot {
        public int first;
        public int second;
        public int third;
        public int fourth;
    }

    public Snapshot snapshot() {
        final Snapshot snapshot = new Snapshot();
        snapshot.first = snapshot.second = snapshot.third = snapshot.fourth = 0;
        // Without a source the caller still gets a snapshot, with all four counters at zero.
        if (source == null) return snapshot;
        source.update();
        final StatCounter.CountStat countStat = source.getStat();
        snapshot.first = countStat.first;
        snapshot.second = countStat.second;
        snapshot.third = countStat.third;
        snapshot.fourth = countStat.fourth;
        return snapshot;
    }
}
