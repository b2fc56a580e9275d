/*
 * Turns seat, link, mute and blind-date actions into JSON requests and passes each to
 * RoomConnection.send with Commands.CHANNEL_MESSAGE. Every request carries a "b" entry built by
 * CommonUiUtils.buildEventJson from an empty first argument and the event name. The seat and link
 * methods start from newRequest, which also adds a "version". Mute, keep-alive and blind-date
 * requests build the object directly and carry no version. The class keeps no state beyond its log
 * tag and imposes no call order, so callers supply versions, slots and room ids on each call.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds link-channel requests as JSON and sends each as a channel message of the room. A JSONException is
 * only printed. Where the send sits inside the try, nothing goes out. Where it sits after the try,
 * the partly built object is still sent.
 */
public class ClubLinkSender implements LinkSender {

    /**
     * Tag used for the IKLog debug and info lines below.
     */
    private static final String TAG = "ClubLinkSender";

    /**
     * Asks to move seats: "to" holds the new seat and "slt" the slot sequence, alongside the
     * version from newRequest.
     */
    @Override
    public void changeMic(int newPlayerSeat, long version, int slotSeq) {
        try {
            JSONObject obj = newRequest("c.hcm", version);
            obj.put("to", newPlayerSeat);
            obj.put("slt", slotSeq);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 嘉宾回应麦位
     */
    public void sendAnswer(String result, long version, int guest) {
        try {
            JSONObject obj = newRequest("c.hbm", version);
            obj.put("ans", result);
            obj.put("slt", guest);
            // location and position are fixed values here, not taken from the caller;
            // sendBeingHugged sends the same keys with an empty location.
            obj.put("location", "北京");
            obj.put("position",",");
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            // Logged only after a successful send; if a put throws, neither the send nor this line
            // runs.
            IKLog.d(TAG, "userAckMic: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a request holding only the event "c.hpm" and the version.
     */
    public void sendPing(long version) {
        try {
            JSONObject obj = newRequest("c.hpm", version);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves a seat: the guest index goes under "slt", the same key sendAnswer uses for its guest.
     */
    @Override
    public void quitMic(long version, int guestIndex) {
        try {
            JSONObject obj = newRequest("c.hem", version);
            obj.put("slt", guestIndex);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "quitMic: "+obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as sendAnswer (ans, slt, position, location) but under the event "c.hhbm"
     * and with an empty location.
     */
    public void sendBeingHugged(long version, String result, int guest) {
        try {
            JSONObject obj = newRequest("c.hhbm", version);
            obj.put("ans", result);
            obj.put("slt", guest);
            obj.put("position",",");
            obj.put("location", "");
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "HUG c.hhbm userAckBeingHugged: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 多人上麦中抱起某个人
     */
    @Override
    public void hugUser(int guestIndex, int streamIndex, long version) {
        try {
            JSONObject obj = newRequest("c.hhu", version);
            // -1 means no target slot, and the "to_slt" key is then left out; for example
            // hugUser(3, -1, 7) sends hold_uid 3 and version 7 with no to_slt.
            if(streamIndex!=-1){
                obj.put("to_slt", streamIndex);
            }
            obj.put("hold_uid", guestIndex);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "HUG hugUser: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies to link: the host uid goes under "tp", the guest uid under "link_id" and the slot
     * under "to_dis_slt".
     */
    @Override
    public void apply(long version, String streamHostUid, String guestUid, int slot) {
        try {
            JSONObject obj = newRequest("c.hla", version);
            obj.put("tp", streamHostUid);
            obj.put("link_id",guestUid);
            obj.put("to_dis_slt", slot);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "apply: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an application: "liveid" is filled from liveId and "to" from type.
     */
    @Override
    public void acceptApply(long version, String liveId, int uid, int type) {
        try {
            JSONObject obj = newRequest("c.hlc", version);
            obj.put("liveid", liveId);
            obj.put("to", type);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "acceptApply: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without newRequest, so this request has no version field; mute and auto are sent as
     * the raw ints passed in.
     */
    @Override
    public void mute(int mute, String from, int auto) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("b", CommonUiUtils.buildEventJson("", "c.mtfb"));
            obj.put("mute", mute);
            obj.put("from", from);
            obj.put("auto", auto);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "MUTE mute: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared start of the versioned requests, putting "b" before "version"; a JSONException thrown
     * here lands in the caller's catch, so that caller sends nothing.
     */
    private JSONObject newRequest(String b, long version) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("b", CommonUiUtils.buildEventJson("", b));
        obj.put("version", version);
        return obj;
    }

    /**
     * seqID goes under "slot", not "slt" as in the versioned seat requests, and no version is
     * added.
     */
    public void sendLinkKeepAlive(String liveId, int seqID) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b", CommonUiUtils.buildEventJson("", "c.lka"));
            obj.put("liveid", liveId);
            obj.put("slot", seqID);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.i(TAG, "sendLinkKeepAlive:" + obj);
        RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
    }

    /**
     * live_type is a fixed string, so every ask carries the same live type whatever room liveId
     * names.
     */
    @Override
    public void sendAskKeepAlive(String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b", CommonUiUtils.buildEventJson("", "c.ask_lka"));
            obj.put("liveid", liveId);
            obj.put("live_type", "lovepiggy_residentlive");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.i(TAG, "sendAskKeepAlive:" + obj);
        RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
    }

    /**
     * userId fills both "userid" and "op_uid"; operator goes under "mute" and reason under "auto".
     */
    @Override
    public void muteUser(String roomId, int userId, int operator, int reason) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","c.mt"));
            obj.put("liveid",roomId);
            obj.put("userid",userId);
            obj.put("op_uid",userId);
            obj.put("mute",operator);
            obj.put("auto",reason);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
    }

    /**
     * Wraps one seat setting in a one-element "seats" array; for example (5, 12, 2, 1) sends
     * version 5, userid 12 and seats [{"dis_slt":2,"self":1}].
     */
    public void setSeatAutoUpMic(long version, int userId, int streamId,int type) {
        try {
            JSONObject obj = newRequest("c.st", version);
            obj.put("userid", userId);
            JSONObject obj1 = new JSONObject();
            obj1.put("dis_slt", streamId);
            obj1.put("self", type);
            JSONArray js = new JSONArray();
            js.put(obj1);
            obj.put("seats", js);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
            IKLog.d(TAG, "setSeatAutoUpMic: " + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * stage is sent under the key "mode"; this and the blind-date requests below carry no version.
     */
    public void updateStage(String liveId, int userId, int stage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","blindDate.updateStageReq"));
            obj.put("liveid",liveId);
            obj.put("userid",userId);
            obj.put("mode", stage);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void selectOption(String liveId, int userId, int slot, int select) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","blindDate.selectReq"));
            obj.put("liveid",liveId);
            obj.put("slot", slot);
            obj.put("select", select);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from getPatternExtraInfo in the event name and in also sending a mode.
     */
    public void getExtraInfo(String liveId, int mode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","blindDate.getExtraInfo"));
            obj.put("liveid",liveId);
            obj.put("mode", mode);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The seat number goes under "slot".
     */
    public void publish(String liveId, int seat) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","blindDate.publishReq"));
            obj.put("liveid",liveId);
            obj.put("slot", seat);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playEffect(String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","blindDate.playEffectReq"));
            obj.put("liveid",liveId);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getPatternExtraInfo(String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","pattern.getExtraInfoReq"));
            obj.put("liveid",liveId);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sendCpk and sendCwr build the same liveid-only payload and differ only in the event name.
     */
    public void sendCpk(String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","c.cpk"));
            obj.put("liveid",liveId);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendCwr(String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b",CommonUiUtils.buildEventJson("","c.cwr"));
            obj.put("liveid",liveId);
            RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
