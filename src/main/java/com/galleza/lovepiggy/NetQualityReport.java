/*
 * Holds a network-quality code plus stability and delay evaluations and values, with the codes
 * shown as text through NetQualityNames.
 */
package com.galleza.lovepiggy;

public class NetQualityReport {

    public int netQuality;
    /**
     * Until a caller sets them, evaluations start at 3 and values at -1.
     */
    public int stabilityEvaluation = 3;
    public int delayEvaluation = 3;
    public int stabilityValue = -1;
    public int delayValue = -1;

    public NetQualityReport(int netQuality) {
        this.netQuality = netQuality;
    }

    public String getNetQuality() {
        return NetQualityNames.describe(this.netQuality);
    }

    @Override
    public String toString() {
        // Only the three codes are named here; stabilityValue and delayValue are not printed.
        return "NetQualityReport{" +
                "netQuality=" + NetQualityNames.describe(this.netQuality) +
                ", stabilityEvaluation=" + NetQualityNames.describe(this.stabilityEvaluation) +
                ", delayEvaluation=" + NetQualityNames.describe(this.delayEvaluation) +
                '}';
    }

}
