/*
 * Static request helpers for room favorite ("collect") data: they read or write a user's favorite
 * state for a live room, list a user's favorites page by page, and push a notice for a room. Each
 * request has its own package-private param class whose UrlPath annotation names the path and
 * InkeDefaultURLBuilder as builder. Their private constructors mean only code inside this class
 * can create them. Callers receive whatever the sender returns and, where they pass one, a
 * listener callback.
 */
package com.quavatro.cyvozo.business.audio.favorite;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteGetState;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteLiveNotice;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteMyList;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteSetState;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Each call fills a param object whose annotation carries its request path, pairs it with a
 * JsonModelResponse of the result class, and returns what
 * ApiRequestSender.get builds.
 */
public class FavoriteModelImpl {

  /**
   * Requests the favorite state of liveid for uid; the reply is parsed into FavoriteGetState and
   * handed to listener.
   */
  public static CallObservable<JsonModelResponse<FavoriteGetState>> getState(int uid,
      String liveid, ApiResponseListener<JsonModelResponse<FavoriteGetState>> listener) {
    FavoriteGetStateParam param = new FavoriteGetStateParam();
    param.uid = uid;
    param.liveid = liveid;

    // Each helper builds a fresh response object, so none is shared between calls.
    JsonModelResponse<FavoriteGetState> task = new JsonModelResponse<FavoriteGetState>(FavoriteGetState.class);
    return ApiRequestSender.get(param, task, listener, (byte) 0);
  }

    /**
     * Passes a null listener, so the returned CallObservable is the only handle the caller gets on
     * the result.
     */
    public static CallObservable<JsonModelResponse<FavoriteLiveNotice>> pushNotice(String liveid) {
        LiveNoticeParam param = new LiveNoticeParam();
        param.liveid = liveid;

        JsonModelResponse<FavoriteLiveNotice> task = new JsonModelResponse(FavoriteLiveNotice.class);
        return ApiRequestSender.get(param, task, null, (byte) 0);
    }

    /**
     * The same push_user_notice request as pushNotice, answered as a NetResult.
     */
    public static rx.Observable<com.galleza.lovepiggy.NetResult<FavoriteLiveNotice>> favoriteNotice(String liveid) {
        LiveNoticeParam param = new LiveNoticeParam();
        param.liveid = liveid;
        // Goes through HttpRequester.send instead of ApiRequestSender.get and returns an RxJava
        // Observable rather than a CallObservable.
        return com.galleza.lovepiggy.HttpRequester.send(param, new com.galleza.lovepiggy.NetResult<>(FavoriteLiveNotice.class), null, (byte) 0);
    }

  /**
   * Writes the favorite state for uid in liveid; state is sent exactly as given, with no range
   * check here.
   */
  public static CallObservable<JsonModelResponse<FavoriteSetState>> setState(int uid,
      String liveid, int state, ApiResponseListener<JsonModelResponse<FavoriteSetState>> listener) {
    FavoriteSetStateParam param = new FavoriteSetStateParam();
    param.uid = uid;
    param.liveid = liveid;
    param.state = state;

    JsonModelResponse<FavoriteSetState> task = new JsonModelResponse<FavoriteSetState>(FavoriteSetState.class);
    return ApiRequestSender.get(param, task, listener, (byte) 0);
  }

  /**
   * Fetches one page of uid's favorites; page and pagesize are passed through unchecked, so paging
   * rules are set by the server.
   */
  public static CallObservable<JsonModelResponse<FavoriteMyList>> getMyList(int uid,
      int page, int pagesize, ApiResponseListener<JsonModelResponse<FavoriteMyList>> listener) {
    FavoriteMyListParam param = new FavoriteMyListParam();
    param.uid = uid;
    param.page = page;
    param.pagesize = pagesize;

    JsonModelResponse<FavoriteMyList> task = new JsonModelResponse<FavoriteMyList>(FavoriteMyList.class);
    return ApiRequestSender.get(param, task, listener, (byte) 0);
  }

  @RequestUrlBuilder.UrlPath(urlKey = "App/api/room/collect/get_user_collect_state",
      builder = InkeDefaultURLBuilder.class)
  static class FavoriteGetStateParam extends ParamEntity {
    int uid;
    String liveid;

    /**
     * Private, so only FavoriteModelImpl can build this param.
     */
    private FavoriteGetStateParam() {}
  }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/room/collect/push_user_notice",
            builder = InkeDefaultURLBuilder.class)
    static class LiveNoticeParam extends ParamEntity {
        String liveid;

        private LiveNoticeParam() {}
    }

  @RequestUrlBuilder.UrlPath(urlKey = "App/api/room/collect/update_collect_state",
      builder = InkeDefaultURLBuilder.class)
  static class FavoriteSetStateParam extends ParamEntity {
    int uid;
    String liveid;
    int state;

    private FavoriteSetStateParam() {}
  }

  @RequestUrlBuilder.UrlPath(urlKey = "App/api/room/collect/get_my_collects",
      builder = InkeDefaultURLBuilder.class)
  static class FavoriteMyListParam extends ParamEntity {
    int uid;
    int page;
    int pagesize;

    private FavoriteMyListParam() {}
  }
}
