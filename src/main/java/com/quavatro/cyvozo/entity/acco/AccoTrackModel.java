package com.quavatro.cyvozo.entity.acco;

import java.io.Serializable;

/** One accompaniment track of the accompaniment list: id, title, singer and audio file. */
public class AccoTrackModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String name;

    public Singer singer;

    public Audio audio;

    public static class Singer implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
    }

    public static class Audio implements Serializable {
        private static final long serialVersionUID = 1L;

        /** Path relative to the media host, unless has_full_url is set. */
        public String url;

        public String new_url;

        public boolean has_full_url;

        /** Duration in milliseconds. */
        public long length;
    }

    @Override
    public String toString() {
        return "AccoTrackModel [id=" + id + ", name=" + name + "]";
    }
}
