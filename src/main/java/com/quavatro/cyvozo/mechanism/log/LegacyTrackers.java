/*
 * Builds analytics events and hands each one to the shared Trackers instance: follow actions, an
 * app-grab status event and a recommendation-card press event. The older follow method remaps
 * obj_type and pos from the page type, position, index and live type. The newer one copies its
 * arguments straight through. Each method creates a fresh event object, so calls share no state.
 */
package com.quavatro.cyvozo.mechanism.log;

import com.galleza.lovepiggy.ContentVerifier;
import com.galleza.lovepiggy.PrefStore;
import com.galleza.lovepiggy.TextUtil;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicAppGrab;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFollowUserAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecCardPress;
import com.quavatro.cyvozo.tracker.Trackers;

@Deprecated
public final class LegacyTrackers implements ProguardKeep {
    public static final int ROOM_MAX_POSITION = 100;

    private LegacyTrackers() {
    }

    public static void sendFollowAction(int lFollowUid, String lPageType, String lAction, String lExt, String lPosition, String lRoute, String lIndex) {
        // Delegates with an empty live type, which the position 1 branch treats as a normal live
        // room.
        sendFollowAction(lFollowUid, lPageType, lAction, lExt, lPosition, lRoute, lIndex, "");
    }

    /**
     * Fields are first copied from the arguments, then only the first matching rule in the chain
     * below overrides obj_type and/or pos, so the order of the checks decides precedence.
     */
    public static void sendFollowAction(int lFollowUid, String lPageType, String lAction, String lExt, String lPosition, String lRoute, String lIndex, String liveType) {
        TrackFollowUserAction trackFollowUserAction = new TrackFollowUserAction();
        trackFollowUserAction.action = lAction;
        trackFollowUserAction.follow_uid = String.valueOf(lFollowUid);
        trackFollowUserAction.obj_id = lExt;
        trackFollowUserAction.role = lRoute;
        trackFollowUserAction.obj_type = lPosition;
        trackFollowUserAction.pos = lIndex;
        // Search page types force obj_type srh and a fixed pos, ignoring position and index. For
        // example, page type SRH_WH (case ignored) with position 1 gives obj_type srh and pos wh.
        if ("srh_wh".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.pos = "wh";
            trackFollowUserAction.obj_type = "srh";
        } else if ("result_otheruc".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.pos = "result_otheruc";
            trackFollowUserAction.obj_type = "srh";
        } else if ("srh_rec".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.pos = "list";
            trackFollowUserAction.obj_type = "srh";
        } else if ("mess".equalsIgnoreCase(lPageType) || "mess_list".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.obj_type = "mess";
        } else if ("1".equalsIgnoreCase(lPosition)) {
            if (TextUtil.isEmpty(liveType)) {
                trackFollowUserAction.obj_type = "live";
            } else if (liveType.equals("friendlive")) {
                trackFollowUserAction.obj_type = "mlive";
            } else if (liveType.equals("normal_live")) {
                trackFollowUserAction.obj_type = "live";
            } else {
                trackFollowUserAction.obj_type = liveType;
            }
        } else if ("2".equalsIgnoreCase(lPosition)) {
            trackFollowUserAction.obj_type = "record";
        } else if ("feed".equalsIgnoreCase(lPosition)) {
            trackFollowUserAction.obj_type = "feed";
        } else if ("4".equalsIgnoreCase(lIndex)) {
            trackFollowUserAction.obj_type = "game_guide";
        } else if ("friendlive".equals(liveType)) {
            trackFollowUserAction.obj_type = "mlive";
        } else if ("otheruc".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.obj_type = "otheruc";
        } else if ("user_relationship".equalsIgnoreCase(lPageType)) {
            trackFollowUserAction.pos = "uc_fans_tab";
        }
        Trackers.getInstance().sendTrackData(trackFollowUserAction);
    }

    public static void sendFollowActionNew(int lFollowUid, String lAction, String lExt, String lPosition, String lRoute, String lIndex) {
        // Passes a null token, which leaves the event's token field at whatever
        // TrackFollowUserAction initializes it to.
        sendFollowActionNew(lFollowUid, lAction, lExt, lPosition, lRoute, lIndex, null);
    }

    public static void sendFollowActionNew(int lFollowUid, String lAction, String lExt, String lPosition, String lRoute, String lIndex, String lToken) {
        TrackFollowUserAction trackFollowUserAction = new TrackFollowUserAction();
        trackFollowUserAction.action = lAction;
        trackFollowUserAction.follow_uid = String.valueOf(lFollowUid);
        // Unlike sendFollowAction, nothing is remapped: position and index go straight into
        // obj_type and pos.
        trackFollowUserAction.obj_type = lPosition;
        trackFollowUserAction.obj_id = lExt;
        trackFollowUserAction.role = lRoute;
        trackFollowUserAction.pos = lIndex;
        if (lToken != null) {
            trackFollowUserAction.token = lToken;
        }
        Trackers.getInstance().sendTrackData(trackFollowUserAction);
    }

    public static void sendPushSwitchLog(boolean isOpen) {
    }

    public static void sendPackagesCommonLog(String isOpen, String cont) {
        // cont is only passed to ContentVerifier with the fixed string; it is not sent, because
        // list is set to empty below.
        ContentVerifier.verify(cont, "b7cdf545fed0135e59755ff2287815a0ff4113fd7b54910654dedf8aa159fa9a");
        TrackBasicAppGrab trackBasicAppGrab = new TrackBasicAppGrab();
        trackBasicAppGrab.status = isOpen;
        trackBasicAppGrab.list = "";
        Trackers.getInstance().sendTrackData(trackBasicAppGrab);
    }

    public static void sendRecCardPressLog(String lpic, String lcont) {
        TrackRecCardPress trackRecCardPress = new TrackRecCardPress();
        // City and gender come from stored preferences, defaulting to 0 when unset; gender is
        // stored as an int and turned into a string.
        trackRecCardPress.city = PrefStore.getInstance().getString("CHOICE_AREA_ZIP", "0");
        trackRecCardPress.gender = "" + PrefStore.getInstance().getInt("CHOICE_SEX_ZIP", 0);
        trackRecCardPress.tab_key = lpic;
        trackRecCardPress.pos = lcont;
        Trackers.getInstance().sendTrackData(trackRecCardPress);
    }
}
