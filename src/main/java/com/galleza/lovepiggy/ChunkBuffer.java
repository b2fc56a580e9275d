/*
 * A byte buffer: writes append into an internalMeasureDimensions store, and reads hand bytes back
 * in order from a moving cursor.
 */
package com.galleza.lovepiggy;

public class ChunkBuffer extends internalMeasureChildren {
    private internalMeasureDimensions buffer;
    private int readPos;

    public ChunkBuffer(int size) {
        this.buffer = new internalMeasureDimensions(size);
    }

    public int size() {
        return this.buffer.size();
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(byte[] bytes, int offset, int size) {
        this.buffer.write(bytes, offset, size);
    }

    @Override
    public int cancelAll(byte[] bytes, int offset, int size) {
        // Copies at most what lies between readPos and maxCount, then advances readPos. For
        // example, maxCount 10, readPos 7 and size 5 copies 3 bytes, and the next read returns 0.
        // A non-positive size copies nothing and is returned unchanged.
        byte[] data = this.buffer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        int maxCount = this.buffer.GiftWishUploadImageAdapter();
        if (size > maxCount - readPos) {
            size = maxCount - readPos;
        }
        if (size > 0) {
            System.arraycopy(data, readPos, bytes, offset, size);
            readPos += size;
        }
        return size;
    }

}
