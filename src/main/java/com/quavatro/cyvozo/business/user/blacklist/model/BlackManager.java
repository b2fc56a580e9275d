/*
 * Wraps the blacklist HTTP calls behind one lazily created instance: relation lookup, paged
 * listing, adding and removing users. Each request fills a small parameter object whose annotation
 * names its relative API path, and hands it to HttpRequester with a ModelResponse of the expected
 * model. getBlackState turns the relation reply into a single UserRelation, and getStatePair
 * reduces that to two flags. gotoChatRoom and openPrivateMsg chain the two before routing through
 * DMGT.requestUserInfo with the second flag. The list and edit calls return a RequestObservable
 * for the caller to run, as BlackListView does with execute().
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.HttpRequestSpec;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.ResponseMapper;
import com.galleza.lovepiggy.UserRelation;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import rx.Observable;

public final class BlackManager {
    private static BlackManager instance;

    /**
     * Creates the single instance on the first call. The whole check-and-return runs under the
     * class lock, so concurrent first calls cannot create two instances.
     */
    public static BlackManager getInstance() {
        synchronized (BlackManager.class) {
            if (instance == null) {
                instance = new BlackManager();
            }

            BlackManager blackManager = instance;
            return blackManager;
        }
    }

    private BlackManager() {
    }

    /**
     * Looks up userid's relation and passes the second flag of getStatePair to
     * DMGT.requestUserInfo as isBlack. The flag is true for "defriend" or "mutual" and false
     * otherwise, including when the lookup yields no relation.
     */
    public void gotoChatRoom( final Context context, final long userid, final  int liveID) {
        getBlackState(String.valueOf(userid)).doOnNext(new ResultAction() {
            @Override
            public void call(Object rel) {
                handleState((UserRelation) rel);
            }

            public void handleState(UserRelation rel) {
                Pair<Boolean, Boolean> pair = getStatePair(rel);
                boolean isBlack = ((Boolean) pair.second).booleanValue();
                DMGT.requestUserInfo(context, userid,liveID, isBlack);
            }
        }).subscribe(new DefaultSubscriber("BlackManager gotoChatRoomActivity()"));
    }

    /**
     * Opens the private chat with userid: the relation is looked up first and the chat opens with
     * the second flag of getStatePair as isShield; from is the chat's entry (0: the current IM
     * contact, 1: any other).
     */
    public void openPrivateMsg(final Context context, final int userid, final int from) {
        getBlackState(String.valueOf(userid)).doOnNext(new ResultAction() {
            @Override
            public void call(Object rel) {
                Pair<Boolean, Boolean> pair = getStatePair((UserRelation) rel);
                DMGT.requestUserInfo(context, userid, from, ((Boolean) pair.second).booleanValue());
            }
        }).subscribe(new DefaultSubscriber("BlackManager openPrivateMsg()"));
    }

    /**
     * Maps the relation's stat string to a pair of flags: "blacklist" gives (true, false),
     * "defriend" (false, true), "normal" (false, false) and "mutual" (true, true). Here isBlack
     * holds true and isDefriend holds false, so each branch is a pair of those two constants.
     */
    public Pair<Boolean, Boolean> getStatePair(UserRelation rel) {
        Boolean isBlack = Boolean.valueOf(true);
        Boolean isDefriend = Boolean.valueOf(false);
        // A null relation, which getBlackState emits when the reply has no users, gives both flags
        // false, the same as "normal".
        if (rel == null) {
            return new Pair(isDefriend, isDefriend);
        }

        Pair<Boolean, Boolean> rel_pair = null;

        if (rel.stat.equals("blacklist")) {
            rel_pair = new Pair(isBlack, isDefriend);
        } else if (rel.stat.equals("defriend")) {
            rel_pair = new Pair(isDefriend, isBlack);
        } else if (rel.stat.equals("normal")) {
            rel_pair = new Pair(isDefriend, isDefriend);
        } else if (rel.stat.equals("mutual")) {
            rel_pair = new Pair(isBlack, isBlack);
        }
        // Any stat outside the four known strings also falls back to (false, false).
        if (rel_pair == null) {
            rel_pair = new Pair(isDefriend, isDefriend);
        }

        return rel_pair;
    }

    /**
     * Requests the relation for ids and maps the reply to its first UserRelation. A null response,
     * missing data or an empty user list is logged at debug level and mapped to null. No callback
     * is passed, so the result arrives only through the returned Observable.
     */
    public Observable<UserRelation> getBlackState(String ids) {
        StateBlackListParam param = new StateBlackListParam();
        param.ids = ids;

        return HttpRequester.get(param, new ModelResponse(RootBlackStateModel.class), null, (byte) 0)
                .map(new ResponseMapper() {
                    @Override
                    public Object call(Object input) {
                        return extractUser((ModelResponse) input);
                    }

                    public UserRelation extractUser(ModelResponse<RootBlackStateModel> rsp) {
                        if (rsp == null) {
                            IKLog.d("black state", "rsp = null", new Object[0]);
                            return null;
                        }
                        if (rsp.getData() == null || CollectionUtils.isEmpty(rsp.getData().getUser())) {
                            IKLog.d("black state", "code : " + rsp.getCode() + " message " + rsp.message, new Object[0]);
                            return null;
                        }
                        // Only the first entry is used, so passing several ids still yields one
                        // user's relation.
                        return rsp.getData().getUser().get(0);
                    }
                });
    }

    /**
     * Builds a blacklist page request where start is the offset and count the page size. For
     * example, BlackListView first asks for start 0 and count 100, then uses its current row count
     * as start.
     */
    public RequestObservable<ModelResponse<BlackListModel>> getBlackList(int start, int count, RequestCallback call) {
        BlackListParam param = new BlackListParam();
        param.start = start;
        param.count = count;

        return HttpRequester.get(param, new ModelResponse(BlackListModel.class), call, (byte) 0);

    }

    /**
     * Posts the ids in id to the add-to-blacklist path together with liveid.
     */
    public RequestObservable<ModelResponse<BaseModel>> pushInBlack(ArrayList<Integer> id, String liveid, RequestCallback call) {
        PushInBlackParam param = new PushInBlackParam();
        param.id = id;
        param.liveid = liveid;

        // TextUtils.isEmpty is true for null as well as an empty string, so a null liveid is sent
        // as "".
        if (TextUtils.isEmpty(liveid)) {
            param.liveid = "";
        }

        return HttpRequester.post(param, new ModelResponse<>(BaseModel.class), call, (byte) 0);
    }

    /**
     * Posts the ids to the removal path. BlackListView sends at most one id and drops the row
     * itself when the reply has dm_error 0.
     */
    public RequestObservable<ModelResponse<BaseModel>> popoutBlack(ArrayList<Integer> id, RequestCallback call) {
        PopoutBlackParam param = new PopoutBlackParam();
        param.id = id;

        return HttpRequester.post(param, new ModelResponse<>(BaseModel.class), call, (byte) 0);
    }

    /**
     * Each annotation here gives a relative API path built with InkeDefaultURLBuilder, and the
     * fields hold the values sent with the request. Private constructors mean only BlackManager
     * builds these objects.
     */
    @HttpRequestSpec.Path(relative = true, url = "App/api/user/blackstat", builder = InkeDefaultURLBuilder.class)
    static class StateBlackListParam extends ParamEntity {
        String ids;

        private StateBlackListParam() {
        }
    }

    @HttpRequestSpec.Path(relative = true, url = "App/api/user/blacklist", builder = InkeDefaultURLBuilder.class)
    static class BlackListParam extends ParamEntity {
        int count;
        int start;

        private BlackListParam() {
        }
    }

    @HttpRequestSpec.Path(relative = true, url = "App/api/user/black", builder = InkeDefaultURLBuilder.class)
    static class PushInBlackParam extends ParamEntity {
        ArrayList<Integer> id;
        String liveid;

        private PushInBlackParam() {
        }
    }

    @HttpRequestSpec.Path(relative = true, url = "App/api/user/delblack", builder = InkeDefaultURLBuilder.class)
    static class PopoutBlackParam extends ParamEntity {
        ArrayList<Integer> id;

        private PopoutBlackParam() {
        }
    }
}
