package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One song of the audio room playlist: a local music file (source 0) or a downloaded
 * accompaniment (source 1, whose id is the track id). Two records are the same song when their
 * ids are equal.
 */
public class PlaylistRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String singer;
    /** File played for the song. */
    public String path;
    public long duration;
    /** 0 local music, 1 accompaniment. */
    public int source;
    public long createTime;
    /** The song the playlist is on (shown with the playing icon). */
    public boolean selected;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistRecord)) {
            return false;
        }
        PlaylistRecord other = (PlaylistRecord) obj;
        return !TextUtils.isEmpty(id) && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
