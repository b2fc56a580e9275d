/*
 * Carries one server update for a friend-matching round. modelType names the kind of update using
 * the TYPE_ constants, and stage names the round phase using the STAGE_ constants. The match, step
 * and slot lists are bound to the keys given in SerializedKey rather than to the field names. The
 * class only holds data; nothing here checks that stage or modelType fall within the defined
 * constants.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;

public class FriendModeModel implements ProguardKeep {
    //服务端下发-当前轮的模式
    public static final int TYPE_INCREMENT = 1; // 增量更新
    public static final int TYPE_STAGE = 2; // 状态更新
    public static final int TYPE_SELECT_STATUS = 3; // 选择状态更新
    public static final int TYPE_PLAY_MATCH_ANIM = 4; // 撮合播放动画
    public static final int TYPE_ANNOUNCE_RESULT = 5; // 公布结果
    public static final int TYPE_CONFESSION_RESULT = 6; // 表白结果
    //服务端下发阶段
    public static final int STAGE_END_START = 0; //0-结束
    public static final int STAGE_MEET = 1; //1-播放限时线下&撮合&派旗
    public static final int STAGE_HEART = 2; //2-&N秒后,播放连接心跳&开始麦克风互动
    public static final int STAGE_ANNOUNCE = 3; //3-&N秒后,播放公布选择结果&成功or失败动画
    public static final int STAGE_CONFESSION = 4; //4-&N秒后,播放放烟火开始表白&播放礼物表白


    public int stage;

    public String msg;
    public int code;


    /**
     * These annotations bind the serialized keys "match", "steps" and "slots" to fields with
     * different names, so the key strings, not the field names, must match the incoming data.
     */
    @SerializedKey(value = "match")
    public ArrayList<FriendMatchModel> matchModels;

    @SerializedKey(value = "steps")
    public ArrayList<FriendStepsModel> stepModels;

    @SerializedKey(value = "slots")
    public ArrayList<FriendSelectModel> selectModels;

    public int mode;

    public int played; //标记是否播放过撮合动画

    public  int modelType; // 服务端下发-当前轮的模式 见Type定义
    public String toast;

}
