package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * Searching in character sequences.
 */
public final class StringSearch {

    private StringSearch() {
    }

    /**
     * Index of the first occurrence of other in receiver at or after startIndex, or -1.
     */
    public static int indexOf(CharSequence receiver, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && receiver instanceof String) {
            return ((String) receiver).indexOf(other, startIndex);
        }
        String text = receiver.toString();
        int from = Math.max(startIndex, 0);
        int last = text.length() - other.length();
        for (int index = from; index <= last; index++) {
            if (text.regionMatches(ignoreCase, index, other, 0, other.length())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The valid indices of the sequence, 0 until its length; the iterator is an IntIterator.
     */
    public static Iterable<Integer> indices(final CharSequence receiver) {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return new IndexIterator(receiver.length());
            }
        };
    }

    private static final class IndexIterator extends IntIterator {
        private final int end;
        private int next;

        IndexIterator(int end) {
            this.end = end;
        }

        @Override
        public boolean hasNext() {
            return next < end;
        }

        @Override
        public int computeNext() {
            return next++;
        }
    }
}
