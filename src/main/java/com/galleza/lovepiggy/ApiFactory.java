/*
 * Holds one shared request sender whose methods hand on to HttpRequester and LiveNetManager;
 * getInstance and create return the same object.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Sends API requests; HttpRequester does the work.
 */
public final class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The request sender. The context is the application's, which HttpRequester already has.
     */
    public static ApiFactory create(Context context) {
        // The context is not read. Every call returns the single instance, so nothing depends on
        // which context is passed.
        return INSTANCE;
    }

    public <T> RequestObservable<T> get(ParamEntity param, T parser, Object listener) {
        // Always passes request type 0. The parser and listener go to HttpRequester unchanged.
        return HttpRequester.get(param, parser, listener, (byte) 0);
    }

    public <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener) {
        return HttpRequester.post(param, parser, listener, (byte) 0);
    }

    /**
     * The make-friend mode explanation.
     */
    public Observable<ResultType<TemplateMakeFriendNotesModel>> getMakeFriendNotes() {
        return LiveNetManager.getMakeFriendNotes();
    }
}
