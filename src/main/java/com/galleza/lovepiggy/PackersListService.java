package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;

public interface PackersListService {

    interface Loader {
        /**
         * Returns a setTranslationY of PackersListModel for the given wrapper model.
         */
        setTranslationY<PackersListModel> fetchPackers(onSkipToNext wrapperModel);
    }
}
