package com.galleza.lovepiggy;

import android.view.View;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

/**
 * The panel above the gift wall of a club room where the receivers of a gift are picked: the
 * seats of the room, or the one guest a gift goes to.
 */
public interface ISendGiftSelectView {

    void setPresenter(ISendGiftSelectPresenter presenter);

    void showGuest(LiveLinkModel linkModel);

    void setLinkList(LiveModel model, List<LiveLinkModel> linkModels);

    void dismiss();

    View getView();
}
