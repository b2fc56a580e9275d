package com.galleza.lovepiggy;

import io.netty.buffer.ByteBuf;

/**
 * 包头：一个字节，最高位表示包后带扩展段（extraLength + extra）。
 */
public final class PacketHeaders {

    /**
     * Default header of outgoing packets: the extension bit is set, so every packet carries its
     * JSON extra section (which may be empty).
     */
    public static final Header HEADER = new Header(0x80 | 0x01);

    private PacketHeaders() {
    }

    public static final class Header {
        private final int value;

        Header(int value) {
            this.value = value & 0xFF;
        }

        public int flags() {
            return value;
        }

        public void write(ByteBuf buf) {
            buf.writeByte(value);
        }

        public static Header read(ByteBuf buf) {
            int value = buf.readUnsignedByte();
            return value == HEADER.value ? HEADER : new Header(value);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Header && ((Header) o).value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }

        @Override
        public String toString() {
            return "0x" + Integer.toHexString(value);
        }
    }
}
