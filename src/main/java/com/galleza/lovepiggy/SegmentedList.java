/*
 * An append-only list stored as a chain of arrays: add fills the tail array and, once it holds
 * segmentSize elements, links a new array through the extra last slot, while toList walks that
 * chain back into an ArrayList. segmentSize must be positive before the first add.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

// Each segment keeps one extra slot at index segmentSize that links to the next segment.
public class SegmentedList {
    Object[] head;
    Object[] tail;

    int indexInSegment;

    volatile int size;

    int segmentSize;

    public void add(Object message) {
        // With size 0 a fresh chain starts, replacing any earlier head.
        if (size == 0) {
            head = new Object[segmentSize + 1];
            tail = head;

            head[0] = message;

            indexInSegment = 1;
            size = 1;
        } else {
            // Example with segmentSize 2: adding a, b, c gives [a, b, link] then [c, null, null],
            // with indexInSegment 1 and size 3.
            if (indexInSegment == segmentSize) {
                Object[] segment = new Object[segmentSize + 1];
                segment[0] = message;
                tail[segmentSize] = segment;
                tail = segment;

                indexInSegment = 1;
                size++;
            } else {
                tail[indexInSegment] = message;
                indexInSegment++;
                size++;
            }
        }
    }

    public Object[] getHead() {
        return head;
    }

    public int size() {
        return size;
    }

    List<Object> toList() {
        int segmentSize = this.segmentSize;
        int n = size;
        List<Object> list = new ArrayList<>(n + 1);
        Object[] segment = getHead();
        int count = 0;
        OUTER: while (true) {
            int limit = 0;
            // count carries across segments so the walk stops after size elements even
            // mid-segment, while limit restarts at 0 for each linked segment through continue
            // OUTER.
            while (count < n) {
                list.add(segment[limit++]);
                count++;
                if (limit == segmentSize) {
                    segment = (Object[]) segment[segmentSize];
                    continue OUTER;
                }
            }
            break;
        }
        return list;
    }

    @Override
    public String toString() {
        return toList().toString();
    }
}
