/*
 * Turns a JSON message from a web page into the bridge action named by its "action" key. Each
 * action object receives the full raw JSON string and the callback, and unknown or unreadable
 * input gives null.
 */
package com.galleza.lovepiggy;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeActionFactory {
    /**
     * Callers must handle a null result for any action name that is not recognised.
     */
    public JsBridgeAction create(String str, JsBridgeCallback callback) {
        return createByAction(str, callback);
    }

    /**
     * Matching is exact for the first six names and for ikLogUploadAction, and ignores case for
     * the rest. So "SETTITLE" builds a SetTitleAction, while "SHAREURL" returns null.
     */
    private JsBridgeAction createByAction(String str, JsBridgeCallback callback) {
        String action = getAction(str);
        JsBridgeAction bridgeAction;
        if ("setTitleRightButton".equals(action)) {
            bridgeAction = new SetTitleRightButtonAction(str, callback);
        } else if ("shareUrl".equals(action)) {
            bridgeAction = new ShareUrlAction(str, callback);
        } else if ("updatePreData".equals(action)) {
            bridgeAction = new UpdatePreDataAction(str, callback);
        } else if ("JSClosePage".equals(action)) {
            bridgeAction = new ClosePageAction(str, callback);
        } else if ("jsPay".equals(action)) {
            bridgeAction = new JsPayAction(str, callback);
        } else if ("followAnchor".equals(action)) {
            bridgeAction = new FollowAnchorAction(str, callback);
        } else if ("shareRedPocketImage".equalsIgnoreCase(action)) {
            bridgeAction = new ShareRedPocketImageAction(str, callback);
        } else if ("webNeedLogin".equalsIgnoreCase(action)) {
            bridgeAction = new WebNeedLoginAction(str, callback);
        } else if ("bindPhone".equalsIgnoreCase(action)) {
            bridgeAction = new BindPhoneAction(str, callback);
        } else if ("isAlipayInstalled".equalsIgnoreCase(action)) {
            bridgeAction = new IsAlipayInstalledAction(str, callback);
        } else if ("performIdcertificationInfo".equalsIgnoreCase(action)) {
            bridgeAction = new IdCertificationInfoAction(str, callback);
        } else if ("zmcertification".equalsIgnoreCase(action)) {
            bridgeAction = new ZmCertificationAction(str, callback);
        } else if ("setTitle".equalsIgnoreCase(action)) {
            bridgeAction = new SetTitleAction(str, callback);
        } else if ("openlink".equalsIgnoreCase(action)) {
            bridgeAction = new OpenLinkAction(str, callback);
        } else if ("redeemDiamonds".equalsIgnoreCase(action)) {
            bridgeAction = new RedeemDiamondsAction(str, callback);
        } else if ("wxcertification".equalsIgnoreCase(action)) {
            bridgeAction = new WxCertificationAction(str, callback);
        } else if ("openGiftWall".equalsIgnoreCase(action)) {
            bridgeAction = new OpenGiftWallAction(str, callback);
        } else if ("exchangeVipCoin".equalsIgnoreCase(action)) {
            bridgeAction = new ExchangeVipCoinAction(str, callback);
        } else if ("setActionBarEnable".equalsIgnoreCase(action)) {
            bridgeAction = new SetActionBarEnableAction(str, callback);
        } else if ("ikLogUploadAction".equals(action)) {
            bridgeAction = new LogUploadAction(str, callback);
        } else {
            bridgeAction = null;
        }
        return bridgeAction;
    }

    /**
     * optString gives "" when the key is absent. Malformed JSON is caught, its stack trace
     * printed, and "" returned, so this method never throws JSONException.
     */
    private static String getAction(String str) {
        try {
            return new JSONObject(str).optString("action");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
