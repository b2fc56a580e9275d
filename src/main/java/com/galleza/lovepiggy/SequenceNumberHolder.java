/*
 * Keeps a sequence number in a volatile field so that other threads see updates.
 */
package com.galleza.lovepiggy;

public class SequenceNumberHolder {

    volatile long sequenceNumber;

    public SequenceNumberHolder(long number) {
        this.sequenceNumber = number;
    }
}
