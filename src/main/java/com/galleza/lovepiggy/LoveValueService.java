package com.galleza.lovepiggy;


import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Love values of a make-friend room: clears them for the users named (a uid of 0 stands for every
 * user of the room).
 */
public final class LoveValueService {
    private static final LoveValueService INSTANCE = new LoveValueService();

    private LoveValueService() {
    }

    public static LoveValueService getInstance() {
        return INSTANCE;
    }

    /** Sent by operator uid; the answer is only logged. */
    public void resetLoveValue(int uid, String liveId, int[] targets) {
        ResetLoveValueParam param = new ResetLoveValueParam();
        param.uid = uid;
        param.liveid = liveId;
        StringBuilder ids = new StringBuilder();
        if (targets != null) {
            for (int target : targets) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(target);
            }
        }
        param.reset_uids = ids.toString();
        ApiClient.send(param, new ParsedResult<>(BaseModel.class), null, (byte) 0)
                .subscribe(result -> {
                    if (result == null || !result.success) {
                        IKLog.w("reset love value failed: " + (result == null ? "" : result.errorMsg));
                    }
                }, e -> IKLog.w("reset love value failed: " + e));
    }

    // The path is a guess: the code does not name this endpoint.
    @RequestAnnotations.ApiPath(urlKey = "App/api/social/love_value/reset", builder = InkeDefaultURLBuilder.class)
    static class ResetLoveValueParam extends ParamEntity {
        int uid;
        String liveid;
        String reset_uids;
    }
}
