/*
 * Wraps the single uid in a one-element list and hands it to the BlackManager singleton, along
 * with the caller's RequestCallback. It then subscribes at once to the observable that comes back.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;

/**
 * Default {@link BlacklistService}: sends the blacklist requests through {@link BlackManager}.
 */
public class BlacklistServiceImpl implements BlacklistService {

    @Override
    public void addToBlacklist(Context context, int uid, String liveId, RequestCallback callback, String from) {
        // Only uid and from are logged; liveId goes on to BlackManager unchanged.
        IKLog.d("BlacklistService", "block " + uid + " from " + from, new Object[0]);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(uid);
        // The DefaultSubscriber's string labels this subscription so the add and remove paths can
        // be told apart.
        BlackManager.getInstance().pushInBlack(ids, liveId, callback).subscribe(new DefaultSubscriber("BlacklistService add"));
    }

    @Override
    public void removeFromBlacklist(Context context, int uid, RequestCallback callback) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(uid);
        BlackManager.getInstance().popoutBlack(ids, callback).subscribe(new DefaultSubscriber("BlacklistService remove"));
    }
}
