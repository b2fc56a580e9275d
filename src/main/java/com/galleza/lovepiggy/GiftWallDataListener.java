package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel;

import java.util.List;

/**
 * Receives the data that GiftWallDataManager loads for the gift wall. Each value may be null when
 * the request failed or the answer had no data.
 */
public interface GiftWallDataListener {

    /** The gifts of the main gift tab. */
    void setData(List<GiftModel> gifts);

    /** The special gift tabs valid in the room. */
    void setSpecialData(List<SpecialGiftModel> specialGifts);

    /** The user's bag (packers). */
    void setPackersData(PackersListModel packers);

    /** The score gift list. */
    void setScoreData(GiftListModel scoreGifts);
}
