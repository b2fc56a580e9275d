/*
 * Builds login-funnel tracking events from plain arguments and sends each one through Trackers.
 * The login-open event is held back until AtomManager reports a system id. If the id is already
 * known, it is sent at once. Each login-result variant also forwards the platform, new-user type,
 * error code and message to getNextVisibleChildIndex.cancel after tracking. The variants differ
 * only in which optional fields (entry, test group) they fill. Integer codes are stored as decimal
 * strings.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginAuthPhone;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginAuthThird;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginOpen;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginResult;
import com.quavatro.cyvozo.tracker.Trackers;

public class setShowFooterView {

    /**
     * Records the login page opening with its source and entry. When the system id is still empty,
     * sending is deferred to the listener.
     */
    public static void INotificationSideChannel(String source, String entry) {
        final TrackLoginOpen trackLoginOpen = new TrackLoginOpen();
        trackLoginOpen.get = source;
        trackLoginOpen.enter = entry;
        // Removes itself after the first onSmid, so the deferred open event is sent once. OAID
        // callbacks are ignored.
        AtomManager.IdListener listener = new AtomManager.IdListener() {
            @Override
            public void onSmid(String did) {
                Trackers.getInstance().sendTrackData(trackLoginOpen);
                AtomManager.getInstance().removeListener(this);
            }

            @Override
            public void onOaid(String did) {

            }
        };
        String did = AtomManager.getInstance().getModel().getSystemId();
        if (TextUtils.isEmpty(did)) {
            AtomManager.getInstance().addListener(listener);
        } else {
            Trackers.getInstance().sendTrackData(trackLoginOpen);
        }
    }

    /**
     * Logs the error, then records a third-party authorisation failure. thirdPartyUserType is
     * written into the errcode field as a string, for example 3 becomes "3".
     */
    public static void GiftWishUploadImageAdapter(String platformType, int thirdPartyUserType, String msg, String entry) {
        Log.e("第三方授权", "doComplete: 登录失败" + msg);
        TrackLoginAuthThird trackLoginAuthThird = new TrackLoginAuthThird();
        trackLoginAuthThird.errmsg = msg;
        trackLoginAuthThird.platform = platformType;
        trackLoginAuthThird.errcode = thirdPartyUserType + "";
        trackLoginAuthThird.enter = entry;
        Trackers.getInstance().sendTrackData(trackLoginAuthThird);
    }

    /**
     * Login result without entry or test group; is_new and errcode are stringified integers.
     */
    public static void GiftWishUploadImageAdapter(String platform, int newUserType, int errcode, String errmsg) {
        TrackLoginResult trackLoginResult = new TrackLoginResult();
        trackLoginResult.errcode = errcode + "";
        trackLoginResult.errmsg = errmsg;
        trackLoginResult.is_new = newUserType + "";
        trackLoginResult.platform = platform;
        Trackers.getInstance().sendTrackData(trackLoginResult);
        getNextVisibleChildIndex.cancel(platform, newUserType, errcode, errmsg);
    }

    /**
     * Same as the shorter result variant, but also stores the entry point in the event.
     */
    public static void GiftWishUploadImageAdapter(String platform,
                                        int newUserType,
                                        int errcode,
                                        String errmsg,
                                        String entry) {
        TrackLoginResult trackLoginResult = new TrackLoginResult();
        trackLoginResult.errcode = errcode + "";
        trackLoginResult.errmsg = errmsg;
        trackLoginResult.is_new = newUserType + "";
        trackLoginResult.platform = platform;
        trackLoginResult.enter = entry;
        Trackers.getInstance().sendTrackData(trackLoginResult);

        getNextVisibleChildIndex.cancel(platform, newUserType, errcode, errmsg);
    }

    /**
     * Adds the test-group label on top of the entry variant. The forwarded call still receives
     * only the first four values.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String platform,
                                        int newUserType,
                                        int errcode,
                                        String errmsg,
                                        String entry,
                                        String testGroup) {
        TrackLoginResult trackLoginResult = new TrackLoginResult();
        trackLoginResult.errcode = errcode + "";
        trackLoginResult.errmsg = errmsg;
        trackLoginResult.is_new = newUserType + "";
        trackLoginResult.platform = platform;
        trackLoginResult.enter = entry;
        trackLoginResult.group = testGroup;
        Trackers.getInstance().sendTrackData(trackLoginResult);

        getNextVisibleChildIndex.cancel(platform, newUserType, errcode, errmsg);
    }

    /**
     * Records a phone-number authorisation outcome; both codes are passed through as strings
     * unchanged.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String errcode, String errmsg) {
        TrackLoginAuthPhone trackLoginAuthPhone = new TrackLoginAuthPhone();
        trackLoginAuthPhone.errcode = errcode;
        trackLoginAuthPhone.errmsg = errmsg;
        Trackers.getInstance().sendTrackData(trackLoginAuthPhone);
    }

    /**
     * Phone authorisation outcome that also carries the entry point.
     */
    public static void cancel(String errcode, String errmsg, String entry) {
        TrackLoginAuthPhone trackLoginAuthPhone = new TrackLoginAuthPhone();
        trackLoginAuthPhone.errcode = errcode;
        trackLoginAuthPhone.errmsg = errmsg;
        trackLoginAuthPhone.enter = entry;
        Trackers.getInstance().sendTrackData(trackLoginAuthPhone);
    }

    /**
     * Records which login option was tapped.
     */
    public static void GiftWishUploadImageAdapter(String type) {
        TrackLoginClick trackLoginClick = new TrackLoginClick();
        trackLoginClick.platform = type;
        Trackers.getInstance().sendTrackData(trackLoginClick);
    }

}
