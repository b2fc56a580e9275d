package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Compares the server's link list with the seat players held: each player whose user is no longer
 * in the list comes back as a DiffEntry to remove.
 */
public class LinkListDiffer {

    public Set<DiffEntry> diff(List<AudioLinkInfo> links, List<AudioLinkPlayerManager.LinkPlayer> players) {
        Set<DiffEntry> removed = new LinkedHashSet<>();
        if (players == null) {
            return removed;
        }
        for (AudioLinkPlayerManager.LinkPlayer player : players) {
            int uid = player.linkInfo == null ? 0 : player.linkInfo.getLinkUserId();
            if (!contains(links, uid)) {
                removed.add(new DiffEntry(player));
            }
        }
        return removed;
    }

    private static boolean contains(List<AudioLinkInfo> links, int uid) {
        if (links == null) {
            return false;
        }
        for (AudioLinkInfo link : links) {
            if (link != null && link.u != null && link.u.id == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * One difference: value is the player that no longer has a user in the list.
     */
    public static class DiffEntry {
        public final Object value;

        public DiffEntry(Object value) {
            this.value = value;
        }
    }
}
