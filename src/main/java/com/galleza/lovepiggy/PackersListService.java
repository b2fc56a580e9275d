package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;

public interface PackersListService {

    interface Loader {
        /**
         * Returns a CallObservable of PackersListModel for the given wrapper model.
         */
        CallObservable<PackersListModel> fetchPackers(onSkipToNext wrapperModel);
    }
}
