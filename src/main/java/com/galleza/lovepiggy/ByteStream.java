/*
 * Collects written byte chunks in one growable array and copies out only the written prefix. write
 * appends, size reports the byte count, and toByteArray returns a new copy.
 */
package com.galleza.lovepiggy;

public class ByteStream {
    private int capacity;
    private byte[] buffer = null;
    private int count = 0;

    public ByteStream() {
        capacity = 1024;
        buffer = new byte[capacity];
    }

    public ByteStream(int capacity) {
        this.capacity = capacity;
        buffer = new byte[this.capacity];
    }

    public byte[] toByteArray() {
        if (count <= 0) {
            return new byte[0];
        }
        byte[] buffers = new byte[count];
        System.arraycopy(buffer, 0, buffers, 0, count);
        return buffers;
    }

    public void write(byte[] buffers, int lens) {
        if (lens <= 0) {
            return;
        }
        // Only the first lens bytes of the argument are copied, starting at offset count.
        if (buffer.length - count >= lens) {
            System.arraycopy(buffers, 0, buffer, count, lens);
        } else {
            // The new length is the old length plus the chunk, doubled: a 1024 buffer taking 2000
            // bytes grows to 6048.
            byte[] temp = new byte[(buffer.length + lens) << 1];
            System.arraycopy(buffer, 0, temp, 0, count);
            System.arraycopy(buffers, 0, temp, count, lens);
            buffer = temp;
        }
        count += lens;
    }

    public int size() {
        return count;
    }
}
