package com.galleza.lovepiggy;

/**
 * Login tracking events under the names the login screens use; setShowFooterView builds and sends
 * them.
 */
public final class LoginTracker {

    private LoginTracker() {
    }

    /**
     * Login page opened: source is the page key, entry where login was entered from.
     */
    public static void trackPageView(String source, String entry) {
        setShowFooterView.INotificationSideChannel(source, entry);
    }

    /**
     * A login button was tapped; type is the platform ("phone", "qq", "weixin").
     */
    public static void trackLoginClick(String type) {
        setShowFooterView.GiftWishUploadImageAdapter(type);
    }

    /**
     * Result of a code request ("0" is success).
     */
    public static void trackCaptcha(String errcode, String errmsg) {
        setShowFooterView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(errcode, errmsg);
    }

    public static void trackCaptchaResult(String errcode, String errmsg, String entry) {
        setShowFooterView.cancel(errcode, errmsg, entry);
    }

    public static void trackCaptchaResult(int errcode, String errmsg, String entry) {
        setShowFooterView.cancel(String.valueOf(errcode), errmsg, entry);
    }

    /**
     * Login result; newUserType 1 for a first login, -1 when unknown.
     */
    public static void trackLogin(String platform, int newUserType, int errcode, String errmsg) {
        setShowFooterView.GiftWishUploadImageAdapter(platform, newUserType, errcode, errmsg);
    }

    public static void trackLoginResult(String platform, int newUserType, int errcode, String errmsg, String entry) {
        setShowFooterView.GiftWishUploadImageAdapter(platform, newUserType, errcode, errmsg, entry);
    }

    public static void trackLoginResult(String platform, int newUserType, int errcode, String errmsg, String entry,
                                        String testGroup) {
        setShowFooterView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(platform, newUserType, errcode, errmsg,
                entry, testGroup);
    }

    /**
     * Result of the third-party authorisation (before the app's own login request).
     */
    public static void trackLoginResult(String platformType, int thirdPartyUserType, String msg, String entry) {
        setShowFooterView.GiftWishUploadImageAdapter(platformType, thirdPartyUserType, msg, entry);
    }

    public static void trackLoginFail(String platformType, int thirdPartyUserType, String msg, String entry) {
        setShowFooterView.GiftWishUploadImageAdapter(platformType, thirdPartyUserType, msg, entry);
    }

    public static void trackLoginFailure(String platform, int newUserType, int errcode, String errmsg, String entry) {
        trackLoginResult(platform, newUserType, errcode, errmsg, entry);
    }

    public static void reportLoginResult(String platform, int newUserType, int errcode, String errmsg, String entry) {
        trackLoginResult(platform, newUserType, errcode, errmsg, entry);
    }

    public static void trackDialogLoginResult(String platform, int newUserType, int errcode, String errmsg,
                                              String entry, String testGroup) {
        trackLoginResult(platform, newUserType, errcode, errmsg, entry, testGroup);
    }
}
