package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * Receives what is picked on an {@link ISendGiftSelectView}.
 */
public interface ISendGiftSelectPresenter {

    /**
     * The seats a gift now goes to; selectAll when every seat was picked at once.
     */
    void updateSelectedLinks(boolean selectAll, List<LiveLinkModel> links);

    /**
     * The guest's card on the panel was tapped.
     */
    void onUserInfoClick();
}
