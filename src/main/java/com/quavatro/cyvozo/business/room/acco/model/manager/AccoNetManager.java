/*
 * Builds and sends the two HTTP calls for Acco lists and uploads. Each nested parameter class
 * holds the request fields and carries an annotation naming its URL key and InkeDefaultURLBuilder
 * as the builder that resolves it. The static methods construct one of these classes and hand it
 * to HttpWorker: getAccoList sends a GET and uploadAccoTracks sends a POST. Each returns a
 * RequestObservable whose ResponseWrapper is given AccoListModel or BaseModel as the result class.
 * No state is kept between calls.
 */
package com.quavatro.cyvozo.business.room.acco.model.manager;

import com.galleza.lovepiggy.HttpRequestConfig;
import com.galleza.lovepiggy.HttpWorker;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseWrapper;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class AccoNetManager {

    @HttpRequestConfig.Request(enabled = true, urlKey = "Serviceik/api/live/get_music", builder = InkeDefaultURLBuilder.class)
    static class GetAccoRequestParam extends ParamEntity {
        int limit;
        String pg_key;
        int type;

        public GetAccoRequestParam(int type, String pgKey, int limit) {
            this.type = type;
            this.pg_key = pgKey;
            this.limit = limit;
        }
    }

    @HttpRequestConfig.Request(enabled = true, urlKey = "App/api/live/upload_music", builder = InkeDefaultURLBuilder.class)
    static class UploadAccoRequestParam extends ParamEntity {
        int optype;
        int[] track_ids;

        public UploadAccoRequestParam(int optype, int[] trackIds) {
            this.optype = optype;
            this.track_ids = trackIds;
        }
    }

    /**
     * scopeKey is stored in pg_key and pageSize in limit, so the argument names and order differ
     * from the request field names.
     */
    public static RequestObservable<ResponseWrapper<AccoListModel>> getAccoList(int type, String scopeKey, int pageSize) {
        return HttpWorker.get(new GetAccoRequestParam(type, scopeKey, pageSize), new ResponseWrapper(AccoListModel.class), null, (byte) 0);
    }

    public static RequestObservable<ResponseWrapper<BaseModel>> uploadAccoTracks(int optype, int[] trackIds) {
        return HttpWorker.post(new UploadAccoRequestParam(optype, trackIds), new ResponseWrapper<>(BaseModel.class), null, (byte) 0);
    }
}
