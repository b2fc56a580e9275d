// Stand-in for a protobuf-micro style coded output stream (not served by any registry): protocol
// buffer wire format written to an OutputStream, with the matching size computations. The bytes
// and message variants are not declared, as they take app types (ProtoBytes, ProtoMessage) that
// are missing from the source tree.
package com.micro.proto.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes protocol buffer fields straight to the given stream: each write sends a varint tag (the
 * field number shifted left three bits, ORed with the wire type) and then the value, and each
 * static compute method returns the byte count its matching write would produce, using the same
 * seven-bits-per-byte varint sizing.
 */
public class ProtoOutput {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final OutputStream out;

    public ProtoOutput(OutputStream out) {
        this.out = out;
    }

    public void writeBool(int field, boolean value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value ? 1 : 0);
    }

    /** Negative values take ten bytes, as they are sign-extended to 64 bits. */
    public void writeInt32(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeInt64(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value & 0xffffffffL);
    }

    public void writeUInt64(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeString(int field, String value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(UTF_8);
        writeRawVarint64(bytes.length);
        out.write(bytes);
    }

    public static int computeBoolSize(int field, boolean value) {
        return tagSize(field) + 1;
    }

    public static int computeInt32Size(int field, int value) {
        return tagSize(field) + varint64Size(value);
    }

    public static int computeInt64Size(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    public static int computeUInt32Size(int field, int value) {
        return tagSize(field) + varint64Size(value & 0xffffffffL);
    }

    public static int computeUInt64Size(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    public static int computeStringSize(int field, String value) {
        int length = value.getBytes(UTF_8).length;
        return tagSize(field) + varint64Size(length) + length;
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeRawVarint64(((long) field << 3) | wireType);
    }

    private void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static int tagSize(int field) {
        return varint64Size((long) field << 3);
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
