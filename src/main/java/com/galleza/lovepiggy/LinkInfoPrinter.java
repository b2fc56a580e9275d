/*
 * Writes a LinkInfo's user, seat, host, mute and stream fields as one log line, with fixed text
 * for null.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkInfo;

/**
 * Log text of a seat stream's link info.
 */
public final class LinkInfoPrinter {

    private LinkInfoPrinter() {
    }

    public static String toLogString(LinkInfo info) {
        if (info == null) {
            return "LinkInfo{null}";
        }
        // dis_slt and pull_addr are printed under their own field names.
        return "LinkInfo{uid=" + info.getLinkUserId() + ", slot=" + info.slot + ", dis_slt=" + info.dis_slt
                + ", host=" + info.isHost + ", mute=" + info.mute + ", streamUrl=" + info.streamUrl
                + ", pull_addr=" + info.pull_addr + "}";
    }
}
