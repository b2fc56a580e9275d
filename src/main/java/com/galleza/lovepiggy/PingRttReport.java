/*
 * A ValueReport for ping round-trip time that starts at 0.0; its text form shows the value through
 * RttFormatter alongside its time.
 */
package com.galleza.lovepiggy;

public class PingRttReport extends ValueReport {

    protected PingRttReport() {
        super(0.0);
    }

    @Override
    public String toString() {
        return "PingRttReport{" +
                "rtt=" + RttFormatter.format(this.value) +
                ", time=" + this.time +
                '}';
    }

}
