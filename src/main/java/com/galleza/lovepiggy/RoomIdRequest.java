package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Request whose only parameter is the room id (live_id): the skill card state of a room. Its
 * answer is a {@link SimpleResult}. The code names no path for it; the one below follows the
 * skill card paths (App/api/user/skill_card/...) and is assumed.
 */
@HttpAnnotations.Request(path = "App/api/user/skill_card/status", builder = InkeURLBuilder.class)
public class RoomIdRequest extends ParamEntity {
    public String live_id;

    public RoomIdRequest(String liveId) {
        this.live_id = liveId;
    }
}
