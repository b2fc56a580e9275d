/*
 * Serializes messages into byte arrays through one writer, which is built once over a reusable
 * in-memory buffer.
 */
package com.galleza.lovepiggy;

import java.io.ByteArrayOutputStream;

import org.a.a.a_2;
import org.a.a.b.a;
import org.a.a.b.g;
import org.a.a.f;

public class ProtocolSerializer {

    private final ByteArrayOutputStream buffer;
    private final OutputHolder output;
    private ProtocolWriter writer;

    public ProtocolSerializer() {
        this(new a.a_2());
    }

    public ProtocolSerializer(g factory) {
        this.buffer = new ByteArrayOutputStream();
        this.output = new OutputHolder(buffer);
        this.writer = factory.a(output);
    }

    public byte[] serialize(a_2 msg) throws f {
        // The buffer is reset first so that bytes from a previous call are not included in this
        // result.
        buffer.reset();
        msg.b(writer);
        return buffer.toByteArray();
    }

}
