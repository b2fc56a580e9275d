/*
 * Lazily created singleton that fetches the packers list over the network.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.manager.packers.PackersNetManager;

public final class PackersRepository {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static PackersRepository instance;

    private PackersRepository() {
    }

    /**
     * Locks only while the instance is still null, and checks again inside the lock so two racing
     * threads do not create two repositories.
     */
    public static PackersRepository getInstance() {
        if (instance == null) {
            synchronized (PackersRepository.class) {
                if (instance == null) {
                    instance = new PackersRepository();
                }
            }
        }
        return instance;
    }

    public ResultObservable<PackersListModel> load(PackersRequest request) {
        return PackersNetManager.requestPackersList(request.getParam())
                .map(new Mapper<ApiResponse<PackersListModel>, PackersListModel>() {
                    @Override
                    public PackersListModel call(ApiResponse<PackersListModel> input) {
                        // Unwraps the payload on success and maps an unsuccessful response to
                        // null, so subscribers must handle a null item.
                        return input.isSuccess ? input.getData() : null;
                    }
                });
    }
}
