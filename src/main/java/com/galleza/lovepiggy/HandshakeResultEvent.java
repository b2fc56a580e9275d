/*
 * Immutable value holding a handshake's outcome: a success flag, a UInt16 result code and a cost.
 * toString renders all three for logging.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public final class HandshakeResultEvent {
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public HandshakeResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "HandshakeResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
    }
}
