/*
 * Gift-wall loader that keeps a request built from a live id. load ignores that field and passes
 * its own param to the shared repository.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;

public class PackersLoader implements PackersContract.Loader {
    public PackersRequest request;

    public PackersLoader(int liveId) {
        request = new PackersRequest(liveId);
    }

    @Override
    public ResultObservable<PackersListModel> load(PackersRequest param) {
        return PackersRepository.getInstance().load(param);
    }
}
