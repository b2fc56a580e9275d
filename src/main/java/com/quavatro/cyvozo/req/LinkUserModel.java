/*
 * Compact user record with short field names. mapUserModel converts it into a full UserModel by
 * copying each field under its long name, and it derives the verification list from the
 * verification URL string.
 */
package com.quavatro.cyvozo.req;

import com.galleza.lovepiggy.VerifyInfoParser;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class LinkUserModel implements ProguardKeep {

    public int id;                  //用户id
    public int rvf;
    public String nic;              //用户昵称
    public int pf;
    public int gd;                  //性别
    public String lc;               //所在地
    public String rvfr;             //个人验证信息
    public int vf;
    public String dsc;              //个人简介
    public String ptr;              //头像地址
    public int lvl;                 //用户等级
    private String hang_pic;
    private String good_id;
    private String vf_url;
    private String hfu;
    private String dy_head_frame_url;
    private ArrayList<String> pcs;
    private int charm_level;

    /**
     * Builds a new UserModel on every call and fills it field by field. rvf becomes rank_veri, gd
     * becomes gender, and lc becomes location.
     */
    public UserModel mapUserModel() {
        UserModel userModel = new UserModel();
        userModel.id = this.id;
        userModel.rank_veri = this.rvf;
        userModel.nick = this.nic;
        userModel.gender = this.gd;
        userModel.location = this.lc;
        userModel.veri_info = this.rvfr;
        userModel.description = this.dsc;
        userModel.portrait = this.ptr;
        // The same avatar address goes into both portrait and ptr on the target.
        userModel.ptr = this.ptr;
        userModel.level = this.lvl;
        userModel.hang_pic = this.hang_pic;
        userModel.good_id = this.good_id;
        userModel.verified_url = this.vf_url;
        userModel.head_frame_url = this.hfu;
        userModel.head_frame_dy_url = this.dy_head_frame_url;
        // Parsed from the same vf_url string that is stored above as verified_url.
        userModel.verify_list = VerifyInfoParser.parseVerifyList(vf_url);
        // Assigns the list reference itself, so both models point at the same list object.
        userModel.public_chat_skin = pcs;
        userModel.charmLevel = this.charm_level;
        return userModel;
    }
}
