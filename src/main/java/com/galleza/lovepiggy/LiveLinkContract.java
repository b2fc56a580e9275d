/*
 * Declares a store for the current live and its list of linked lives, with a current-link getter,
 * lookup by numeric link id, and clearing.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

public interface LiveLinkContract {

    interface LiveLinkListener {
        LiveModel getLive();

        void setLive(LiveModel live);

        LiveLinkModel getCurrentLink();

        List<LiveLinkModel> getLinks();

        void setLinks(List<LiveLinkModel> linkLives);

        LiveLinkModel findLink(long linkId);

        void clear();
    }
}
