/*
 * Loads one page of a club's users through AudioClubNetManager and maps each response to its user
 * list. A null response or a response with a null model becomes an empty list instead of an error.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.model.RealClubUsers;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.Collections;
import java.util.List;
import rx.functions.Func1;

public class getLocalNightMode implements attachBaseContext2.GiftWishUploadImageAdapter {
    @Override
    public CallObservable<List<UserModel>> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String clubId, int page) {
        return AudioClubNetManager.GiftWishUploadImageAdapter(clubId, page)
                .cancelAll(new Func1() {
                    @Override
                    public Object call(Object resp) {
                        return toUsers((JsonModelResponse) resp);
                    }

                    public List<UserModel> toUsers(JsonModelResponse<RealClubUsers> resp) {
                        // Both null checks are needed, because either the response or its model
                        // can be absent before users is read.
                        if (resp != null && resp.getModel() != null) {
                            return resp.getModel().users;
                        }
                        return Collections.emptyList();
                    }
                });
    }
}
