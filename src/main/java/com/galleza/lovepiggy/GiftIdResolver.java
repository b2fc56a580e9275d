package com.galleza.lovepiggy;

/**
 * The gift id stored under a key (for example the last sent gift under
 * "default_select_gift_id", or a room's default selection under its live id).
 */
public final class GiftIdResolver {

    private GiftIdResolver() {
    }

    /** The id stored under key, or defaultId when none is stored. */
    public static Entry resolve(String key, int defaultId) {
        return new Entry(PreferenceStores.intStore(key, defaultId).getValue());
    }

    public static final class Entry {
        private final int id;

        Entry(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
