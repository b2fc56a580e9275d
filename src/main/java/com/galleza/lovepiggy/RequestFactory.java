/*
 * Builds typed network requests from a parameter entity, an empty model to fill, a callback and
 * flags. Each method goes through a client builder configured from the shared network holder
 * instance. None of the methods keep state between calls.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

public class RequestFactory {

    /**
     * This is the only factory that calls buildRequest; the other two call newRequest.
     */
    public static <T extends BaseModel> Request<T> create(final @NonNull IParamEntity param,
                                                          final @NonNull T emptyModel,
                                                          Callback<T> callback,
                                                          byte flags) {
        return ClientBuilder.withConfig(NetworkHolder.instance()).buildRequest(param, emptyModel, callback, flags);
    }

    /**
     * Differs from createDefault only in typing the request to a Wrapper of E instead of a
     * BaseModel subtype.
     */
    public static <E> Request<Wrapper<E>> createForWrapper(final @NonNull IParamEntity param,
                                                           final @NonNull Wrapper<E> emptyWrapper,
                                                           Callback<Wrapper<E>> callback,
                                                           byte flags) {
        return ClientBuilder.withConfig(NetworkHolder.instance()).newRequest(param, emptyWrapper, callback, flags);
    }

    public static <T extends BaseModel> Request<T> createDefault(final @NonNull IParamEntity param,
                                                                 final @NonNull T emptyModel,
                                                                 Callback<T> callback,
                                                                 byte flags) {
        return ClientBuilder.withConfig(NetworkHolder.instance()).newRequest(param, emptyModel, callback, flags);
    }
}
