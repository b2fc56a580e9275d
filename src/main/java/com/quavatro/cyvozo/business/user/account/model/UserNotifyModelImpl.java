/*
 * Static helpers that build request parameter objects for notification and relation list endpoints
 * and send them through HttpClient. Notification block and switch changes are sent as POST, and
 * the notification stat and relation lists are fetched with GET. Each call returns an Observable
 * of ApiResult, so nothing is sent here until a caller subscribes.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.galleza.lovepiggy.ApiEndpoint;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.HttpClient;
import rx.Observable;
import com.quavatro.cyvozo.business.user.account.entity.notify.NotifyStatModel;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class UserNotifyModelImpl {

    private static final String TAG = "UserNotifyModelImpl";

    public static Observable<ApiResult<BaseModel>> notifyBlock(String str) {
        NotifyRequestParams request = new NotifyRequestParams();
        request.id = str;
        return HttpClient.post(request, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<ApiResult<BaseModel>> notifySwitch(String str) {
        NotifySwitchRequest request = new NotifySwitchRequest();
        request.action = str;
        return HttpClient.post(request, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<ApiResult<NotifyStatModel>> notifyStat() {
        // The stat request carries no parameters of its own.
        return HttpClient.get(new NotifyStateRequest(), new ApiResult<NotifyStatModel>(NotifyStatModel.class), null, (byte) 0);
    }

    /**
     * next maps to start and limit maps to count; it hits the same followings path as the follow
     * list but adds the scene field.
     */
    public static Observable<ApiResult<UserRelationshipEntity>> getLiveFollowList(int next, int limit, int uid) {
        ReqUserLiveFollowParam request = new ReqUserLiveFollowParam();
        request.count = limit;
        request.start = next;
        request.id = uid;
        return HttpClient.get(request, new ApiResult<UserRelationshipEntity>(UserRelationshipEntity.class), null, (byte) 0);
    }

    /**
     * type picks the endpoint: "friend_type" for mutual, "follow_type" for followings, "fans_type"
     * for fans; anything else, including null, falls back to mutual. For example, "fans_type" with
     * start 20 and count 10 queries the fans path with start=20, count=10.
     */
    public static Observable<ApiResult<UserRelationshipEntity>> getRelationshipList(int next, String type, int start, int count, int uid) {
        // One result holder is built up front and used by whichever branch runs.
        ApiResult<UserRelationshipEntity> box = new ApiResult<>(UserRelationshipEntity.class);
        if ("friend_type".equals(type)) {
            ReqUserRelationFriendParam request = new ReqUserRelationFriendParam();
            request.count = count;
            request.start = start;
            request.id = uid;
            return HttpClient.get(request, box, null, (byte) 0);
        } else if ("follow_type".equals(type)) {
            ReqUserRelationFollowParam request = new ReqUserRelationFollowParam();
            request.count = count;
            request.start = start;
            request.id = uid;
            return HttpClient.get(request, box, null, (byte) 0);
        } else if ("fans_type".equals(type)) {
            ReqUserRelationFansParam request = new ReqUserRelationFansParam();
            request.count = count;
            request.start = start;
            request.id = uid;
            return HttpClient.get(request, box, null, (byte) 0);
        } else {
            ReqUserRelationFriendParam request = new ReqUserRelationFriendParam();
            request.count = count;
            request.start = start;
            request.id = uid;
            return HttpClient.get(request, box, null, (byte) 0);
        }
    }

    @ApiEndpoint(path = "App/api/user/relation/mutual", builder = InkeDefaultURLBuilder.class)
    static class ReqUserRelationFriendParam extends ParamEntity {

        public int count;
        public int id;
        public int start;

        /**
         * The private constructor still lets the enclosing class create instances, since it is a
         * nested class.
         */
        private ReqUserRelationFriendParam() {
        }
    }

    @ApiEndpoint(path = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    static class ReqUserRelationFollowParam extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private ReqUserRelationFollowParam() {
        }
    }

    @ApiEndpoint(path = "App/api/user/relation/fans", builder = InkeDefaultURLBuilder.class)
    static class ReqUserRelationFansParam extends ParamEntity {

        public int count;
        public int id;
        public int start;

        private ReqUserRelationFansParam() {
        }
    }

    @ApiEndpoint(path = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    static class ReqUserLiveFollowParam extends ParamEntity {

        public int count;
        public int id;
        /**
         * Fixed scene value that tells this followings request apart from the plain follow list.
         */
        public String scene = "messageList";
        public int start;

        private ReqUserLiveFollowParam() {
        }
    }

    @ApiEndpoint(path = "App/notify/stat", builder = InkeDefaultURLBuilder.class)
    static class NotifyStateRequest extends ParamEntity {

        private NotifyStateRequest() {
        }
    }

    @ApiEndpoint(path = "App/notify/switch", builder = InkeDefaultURLBuilder.class)
    static class NotifySwitchRequest extends ParamEntity {

        String action;

        private NotifySwitchRequest() {
        }
    }

    @ApiEndpoint(path = "App/notify/block", builder = InkeDefaultURLBuilder.class)
    static class NotifyRequestParams extends ParamEntity {
        String id;

        private NotifyRequestParams() {
        }
    }
}
