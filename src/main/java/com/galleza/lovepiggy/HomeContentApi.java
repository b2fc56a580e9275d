/*
 * Holds no state and forwards each call to a static method of HomeContentNetManager, returning
 * that observable unchanged, so callers subscribe and handle errors themselves.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;

public class HomeContentApi {
    public HomeContentApi() {

    }
    public CallObservable<JsonModelResponse<ConfessionEnterModel>> getConfessionEnter() {
        return HomeContentNetManager.getConfessionEnter();
    }
    public CallObservable<JsonModelResponse<ConfessionPublishModel>> publishConfession(int type,int at,int typeSel,String text){
        return HomeContentNetManager.publishConfession(type, at, typeSel, text);
    }
    /**
     * Forwards the same id to getUserInfo.
     */
    public CallObservable<JsonModelResponse<UserResultModel>> getUserResult(int id){
        return HomeContentNetManager.getUserInfo(id);
    }
    public CallObservable<JsonModelResponse<MyLuckyPointModel>> getLuckyPoint(){
        return HomeContentNetManager.getMyLuckyPoint();
    }
    /**
     * Returns the observable from exchangeLuckyPoint rather than a separate rank request.
     */
    public CallObservable<JsonModelResponse<MyLuckyPointModel>> getLuckyPointRank(){
        return HomeContentNetManager.exchangeLuckyPoint();
    }

    /**
     * Does nothing, since the class holds nothing to free.
     */
    public void release() {

    }
}
