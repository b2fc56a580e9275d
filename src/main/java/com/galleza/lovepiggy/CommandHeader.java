/*
 * Immutable header for a command: its code, whether an acknowledgement is needed, a response code
 * and a request id, plus a tag handed to TaggedObject.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public class CommandHeader extends TaggedObject {

    public final UInt16 commandCode;
    public final boolean needsAck;
    public final UInt16 responseCode;
    public final long requestId;

    public CommandHeader(UInt16 commandCode, boolean needsAck, UInt16 responseCode, long requestId, String tag) {
        super(tag);
        this.commandCode = commandCode;
        this.needsAck = needsAck;
        this.responseCode = responseCode;
        this.requestId = requestId;
    }

}
