/*
 * Maps in-app web pages to paths that are joined onto one shared base address, looked up under the
 * "H5" key through setupAutoSizeText.INSTANCE.cancelAll. value() returns the bare path, while
 * getUrl() returns base plus path. The lookup runs again on every getUrl call, so a changed base
 * applies from the next call on.
 */
package com.quavatro.cyvozo.mechanism.network;

import com.galleza.lovepiggy.setupAutoSizeText;

public enum H5Url {
    URL_ABOUT("/about/index.html"),
    /**
     * Unlike the other entries, this one is a full address holding the literal placeholder text
     * USER_ID and APP_ID. value() returns it as written, while getUrl still puts the base in front
     * of it.
     */
    URL_HELP("https://support.example/help-feedback/index.html?uid=USER_ID&appid=APP_ID"),
    URL_FAQ("/problem/index.html"),
    /**
     * Several entries share one page, such as /superAdmin/index.html, and differ only in the route
     * after '#'.
     */
    MY_GAIN("/cashV2/index.html#/myIncome"),
    USER_MANAGER("/superAdmin/index.html#/manageUser"),
    ROOM_MANAGER("/superAdmin/index.html#/manageRoom"),
    BROADCAST_MANAGER("/superAdmin/index.html#/manageBroadcast"),
    PHONE_NUM_BIND("/cashV2/index.html#/accountSafety"),
    DIAMOND_EXCHANGE("/singleExDiamond/index.html"),
    USER_LEVEL("/my-level/index.html"),
    REAL_NAME_CERTIFICATE("/cashV2/index.html#/realName"),
    MINOR_AGREEMENT("/cashV2/index.html#/minorAgreement"),
    RECOMMEND_DES("/medal/index.html#/recommendDes"),
    RANK_LIST("/ranking-list/index.html"),
    ROOM_DATA("/revenueData/index.html"),
    VERIFY_DECLARE("/medal/index.html#/medalState"),
    NOTES_MANAGER("/superAdmin/index.html#/manageNotes"),
    ANNOUNCE_MANAGER("/superAdmin/index.html#/manageConfession"),
    URL_CHARGE_KNOWN("/about/index.html#/user_pay"),
    URL_VIP_EXPLAIN("/vip/index.html"),
    USER_RECALL_SHARE("/recall-friend/index.html"),
    USER_ENTER_UNION("/sociation/index.html#/"),
    ROOM_ENTER_UNION("/sociation/index.html#/revenue"),
    LOGIN_HELP("/about/index.html#/login_help"),
    ROOM_GIFT_RECORD("/give-gift-records/index.html"),
    FAMILY_UNION_APPLY("/sociation/index.html#/sociaty_form"),
    FAMILY_RULE("/family/index.html#/rule"),
    FAMILY_UNION_DETAIL("/family/index.html#/"),
    FAMILY_INCOME_DETAIL("/family/index.html#/incomeDetail");
    
    private String url;

    H5Url(String url) {
        this.url = url;
    }

    public String value() {
        return this.url;
    }

    // Prefixes the path with the configured "H5" base address.
    public String getUrl() {
        String init = setupAutoSizeText.INSTANCE.cancelAll("H5");
        return init + this.url;
    }
}
