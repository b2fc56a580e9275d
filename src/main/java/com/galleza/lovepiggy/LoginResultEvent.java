/*
 * Immutable result of one login attempt: whether it succeeded, the response code, and the
 * attempt's cost.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public class LoginResultEvent {

    public final boolean success;

    public final UInt16 resCode;

    public final long cost;

    public LoginResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    /**
     * Lists all three fields; resCode is printed through UInt16's own toString.
     */
    @Override
    public String toString() {
        return "LoginResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
    }
}
