/*
 * A serializable record pairing a track with a match value and a creation time; equality and
 * hashing use only the track id.
 */
package com.quavatro.cyvozo.entity.acco;

import java.io.Serializable;

public class AccoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int match;

    public long createTime;

    public AccoTrackModel track;

    @Override
    public String toString() {
        return "AccoModel [match=" + match + ", createTime=" + createTime +
                ", track=" + track + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // A model whose track is null equals only itself.
        if (obj instanceof AccoModel) {
            AccoTrackModel oTrack = ((AccoModel) obj).track;
            // 歌曲信息为空时，视为不相等
            if (oTrack != null && track != null) {
                return oTrack.id == track.id;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // This matches equals: equal models share track.id, and a model with a null track falls
        // back to identity hashing.
        if (track != null) {
            return track.id;
        }
        return super.hashCode();
    }
}
