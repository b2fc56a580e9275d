/*
 * Holds one entry of the friend-link ranking as parsed from JSON, and MakeFriendLinkInfoCell reads
 * it to draw a row. JsonKey annotations map the snake-case JSON keys that differ from the field
 * names. The portrait is stored raw and only expanded to a full URL when read. The class
 * implements ProguardKeep, so its fields keep their names for reflection-based parsing.
 */
package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.JsonKey;
import com.galleza.lovepiggy.ListUtils;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendRankModel implements ProguardKeep {

    /**
     * Passed to CommonUiUtils.showBadges by the ranking cell.
     */
    @JsonKey(value = "room_vip_flag")
    public String roomVipFlag;

    /**
     * The default of -1 serves as a "no id" marker. The cell binds nothing for an item whose id
     * stays at -1.
     */
    private int id = -1;
    private String nick;
    private int level;
    private int point;
    private int gender;
    private String portrait;
    private int stranger;

    /**
     * Filled from the JSON key dy_head_frame_url. The cell drops it when dynamic head frames are
     * switched off.
     */
    @JsonKey(value = "dy_head_frame_url")
    private String head_frame_dy_url;

    private String head_frame_url;

    @JsonKey(value = "dy_head_widget_url")
    private String headFramePluginUrl;

    /**
     * Filled from select_verify_list. This is the list the ranking cell uses for badges.
     */
    @JsonKey(value = "select_verify_list")
    public ArrayList<UserModel.VerifyInfo> select_verify;

    /**
     * The full verification list. getSelectedVerifyList filters it by each entry's is_selected
     * flag.
     */
    @JsonKey(value = "verify_list")
    public ArrayList<UserModel.VerifyInfo> verify_list;
    /**
     * Any value above 0 makes the cell highlight the nickname.
     */
    public int vip_lv;
    public String getRoomVipFlag() {
        return roomVipFlag;
    }

    public void setRoomVipFlag(String roomVipFlag) {
        this.roomVipFlag = roomVipFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The raw value from setPortrait or from parsing is expanded through ImageUrlUtil.fullUrl on
     * every read.
     */
    public String getPortrait() {
        return ImageUrlUtil.fullUrl(portrait);
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }

    public String getHead_frame_url() {
        return head_frame_url;
    }

    public void setHead_frame_url(String head_frame_url) {
        this.head_frame_url = head_frame_url;
    }

    public String getHead_frame_dy_url() {
        return head_frame_dy_url;
    }

    public void setHead_frame_dy_url(String head_frame_dy_url) {
        this.head_frame_dy_url = head_frame_dy_url;
    }

    public String getHeadFramePluginUrl() {
        return headFramePluginUrl;
    }

    public void setHeadFramePluginUrl(String headFramePluginUrl) {
        this.headFramePluginUrl = headFramePluginUrl;
    }

    public ArrayList<UserModel.VerifyInfo> getSelect_verify() {
        return select_verify;
    }


    public void setSelect_verify(ArrayList<UserModel.VerifyInfo> select_verify) {
        this.select_verify = select_verify;
    }
    /**
     * Returns null when ListUtils reports verify_list as empty. Otherwise it returns a new list of
     * the non-null entries whose is_selected is true, which can itself be empty. For example, [A
     * selected, null, B unselected] gives [A].
     */
    public List<UserModel.VerifyInfo> getSelectedVerifyList() {
        if(ListUtils.isEmpty(verify_list)) return null;
        List<UserModel.VerifyInfo> vs = new ArrayList<>();
        for (UserModel.VerifyInfo info : verify_list) {
            if(info!=null){
                if(info.is_selected){
                    vs.add(info);
                }
            }
        }
        return vs;
    }
}
