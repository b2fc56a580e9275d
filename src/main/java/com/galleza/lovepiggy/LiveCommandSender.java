/*
 * Builds the JSON payloads for room actions and sends each over RoomConnection with a code from
 * Commands. Every payload starts with a "b" entry from CommonUiUtils.buildEventJson naming the
 * action, then adds the action's fields; a JSONException is only printed, and the possibly partial
 * payload is still sent. Gift payloads pick recipients in a fixed order: a club recipient list
 * first, then link parameters, then a bare business id. Privilege data goes through one lazily
 * created static JsonConverter.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommandSender {
  /**
   * Created on the first privilegeToJson call and reused for all later calls.
   */
  private static JsonConverter privilegeConverter;

  public LiveCommandSender() {
  }

  public static void enterRoom(String liveId, int userId, String params, int type) {
    // The state tracker is told before the connection enters; on leave it is notified and reset
    // before the connection closes.
    RoomStateTracker.getInstance().onEnterRoom(RoomManager.ins());
    RoomConnection.enter(liveId, params, type, userId);
  }

  public static void leaveRoom() {
    RoomStateTracker.getInstance().onLeaveRoom(RoomManager.ins());
    RoomStateTracker.getInstance().reset();
    RoomConnection.leave();
  }

  public static void setRoomPassword(int userId, String liveId, String password) {
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.setRoomPwd"));
      json.put("userid", userId);
      json.put("liveid", liveId);
      json.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.SET_ROOM_PASSWORD, json);
  }

  public static void sendPublicChat(String content, int to, PrivilegeModel privilege) {
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.ch"));
      json.put("tp", "pub");
      json.put("c", content);
      json.put("to", to);
      if (privilege != null) {
        String privilegeJson = privilegeToJson(privilege);
        // privilegeToJson returns an empty string when serialization fails, and then the field is
        // left out rather than sent blank.
        if (!TextUtil.isEmpty(privilegeJson)) {
          json.put("privilege_info", new JSONObject(privilegeJson));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.SEND_CHAT, json);
  }

  private static String privilegeToJson(PrivilegeModel model) {
    String result = "";
    PrivilegeModel target = model;
    // A null model is replaced by a freshly constructed default PrivilegeModel before serializing.
    if(model == null) {
      target = new PrivilegeModel();
    }

    if(privilegeConverter == null) {
      privilegeConverter = new JsonConverter();
    }

    try {
      result = privilegeConverter.toJson(target);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static void getUserStatus(int id, String liveId, int userId) {
    JSONArray ids = new JSONArray();
    // The single id is wrapped in a one-element array under "ids".
    ids.put(id);
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.lku"));
      json.put("ids", ids);
      json.put("liveid", liveId);
      json.put("userid", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.GET_USER_STATUS, json);
  }

  private static String getCurrentNick() {
    String nick = "";
    UserModel user;
    if((user = UserSession.getInstance().getUser()) != null) {
      // The nick stays empty when UserSession has no user, so the share text then starts with the
      // resource string alone.
      nick = user.nick;
    }

    return nick;
  }

  public static void sendShare(String platform, String type) {
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.sl"));
      json.put("type", type);
      json.put("c", getCurrentNick() + ResourceUtil.getString(com.quavatro.cyvozo.R.string.live_shared_live));
      json.put("pf", platform);
      json.put("action_share", true);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.SHARE, json);
  }

  public static void follow(int to) {
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.cf"));
      json.put("to", to);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.FOLLOW, json);
  }

  public static void unfollow(int to) {
    JSONObject json = new JSONObject();

    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.dcf"));
      json.put("to", to);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.FORBID_CHAT, json);
  }

  public static void sendGift(@androidx.annotation.Nullable ReqContinueGiftEndParam param) {
    JSONObject json = new JSONObject();
    ClubSendGiftParams clubParams;
    ReqExtraParam extraParam;
    PrivilegeModel privilege;
    String privilegeJson;
    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.gc"));
      // With no parameters the payload carries only the "b" entry.
      if(param == null) {
        RoomConnection.send(Commands.SEND_GIFT, json);
        return;
      }
      clubParams = param.clubSendGiftParams;
      // Club recipients take precedence: when rcv_info has entries, no link or business-id fields
      // are written.
      if(clubParams != null && !ListUtils.isEmpty(clubParams.rcv_info)) {
        json.put("rcv_info", buildRcvInfo(param.clubSendGiftParams));
        json.put("sg_type", param.clubSendGiftParams.sg_type);
      } else {
        // When link parameters exist, param.buz_id is never read, so a non-zero type sends no
        // buz_id at all.
        extraParam = param.params;
        if(extraParam != null) {
          if(!extraParam.isHost) {
            json.put("link_id", param.params.link_id);
            // The sent link number is one above the stored one, for example stored 2 goes out as
            // 3; hosts send no link fields.
            json.put("link_num", param.params.link_num + 1);
            json.put("rcv", param.params.rcv);
          }

          // type 为 0 时 buz_id 固定传 1200
          if(param.params.type == 0) {
            json.put("buz_id", 1200);
          }
        } else {
          int buzId;
          // A zero business id counts as unset and is omitted.
          if((buzId = param.buz_id) != 0) {
            json.put("buz_id", buzId);
          }
        }
      }

      json.put("gift_id", param.gift_id);
      json.put("combo_code", param.combo_code);
      privilege = param.privilege_info;
      if(privilege != null) {
        privilegeJson = privilegeToJson(privilege);
        if(!TextUtil.isEmpty(privilegeJson)) {
          json.put("privilege_info", new JSONObject(privilegeJson));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RoomConnection.send(Commands.SEND_GIFT, json);
  }

  public static void sendGiftConsume(@androidx.annotation.Nullable GiftSendRequest request) {
    if(request != null) {
      int buzId;
      // Both branches pass request.buzId or 0, so a null request or a zero id reaches the overload
      // as 0.
      if((buzId = request.buzId) != 0) {
        sendGiftConsume(request, buzId);
        return;
      }
    }

    sendGiftConsume(request, 0);
  }

  public static void sendGiftConsume(@androidx.annotation.Nullable GiftSendRequest request, int buzId) {
    JSONObject json = new JSONObject();
    try {
      json.put("b", CommonUiUtils.buildEventJson("", "c.g"));
      if(request == null) {
        // For a null request the payload is only "b" plus the given buz_id.
        json.put("buz_id", buzId);
        RoomConnection.send(Commands.SEND_GIFT_CONSUME, json);
        return;
      }
      json.put("id", request.giftId);
      json.put("repeat", request.repeat);
      json.put("bundle", request.bundle);
      // The stored switch defaults to 2; the value read is sent as is, then written back with 0
      // replaced by 2, so a stored 0 lasts for one send. Example: stored 0 sends 0 and stores 2,
      // and the next call sends 2.
      int alertSwitch = SettingsStore.getInstance().getInt("GIFT_CONSUME_ALERT_SWITCH", 2);
      if(alertSwitch == 0) {
        alertSwitch = 0;
      }

      json.put("alert_switch", alertSwitch);
      SettingsStore settings = SettingsStore.getInstance();
      if(alertSwitch == 0) {
        alertSwitch = 2;
      }

      settings.putInt("GIFT_CONSUME_ALERT_SWITCH", alertSwitch);
      JSONArray color = new JSONArray();
      HeartColor heartColor = RoomManager.ins().heartColor;
      if(heartColor != null) {
        color.put(heartColor.R);
        color.put(heartColor.G);
        color.put(heartColor.B);
      } else {
        // Fallback colour components, used when the room has no heart colour.
        color.put(109);
        color.put(198);
        color.put(232);
      }

      json.put("cl", color);
      json.put("seq", request.seq);
      json.put("gt", request.gt);
      json.put("combo_code", request.comboCode);
      // JSONObject.put replaces an existing key, so this buz_id can be overwritten below:
      // extraParam type 0 sets 1200, and request.buzId 1700 sets 1700 last. Example: argument 500,
      // type 0 and request.buzId 1700 send 1700.
      json.put("buz_id", buzId);
      json.put("bz_type", request.bzType);
      json.put("tap_id", request.tapId);

      ClubSendGiftParams clubParams;
      ReqExtraParam extraParam;
      if((clubParams = request.clubParams) != null && !ListUtils.isEmpty(clubParams.rcv_info)) {
        json.put("rcv_info", buildRcvInfo(request.clubParams));
        json.put("sg_type", request.clubParams.sg_type);
      } else if((extraParam = request.extraParam) != null) {
        if(!extraParam.isHost) {
          // Unlike sendGift, the link fields here are nested under "params", while rcv stays at
          // the top level.
          JSONObject linkParams = new JSONObject();
          linkParams.put("link_id", request.extraParam.link_id);
          linkParams.put("link_num", request.extraParam.link_num + 1);
          json.put("params", linkParams);
          json.put("rcv", request.extraParam.rcv);
        }

        if(request.extraParam.type == 0) {
          json.put("buz_id", 1200);
        }
      }

      PrivilegeModel privilege;
      if((privilege = request.privilege) != null) {
        String privilegeJson = privilegeToJson(privilege);
        if(!TextUtil.isEmpty(privilegeJson)) {
          json.put("privilege_info", new JSONObject(privilegeJson));
        }
      }

      if(request.buzId == 1700) {
        json.put("buz_id", 1700);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    RoomConnection.send(Commands.SEND_GIFT_CONSUME, json);
  }

  /**
   * Callers check that rcv_info is non-empty first; null entries are skipped, so the array can be
   * shorter than the list.
   */
  @androidx.annotation.NonNull
  private static JSONArray buildRcvInfo(@androidx.annotation.NonNull ClubSendGiftParams params) throws JSONException {
    JSONArray result = new JSONArray();
    int size = params.rcv_info.size();

    for(int i = 0; i < size; ++i) {
      ClubSendGiftUserParams user;
      if((user = params.rcv_info.get(i)) != null) {
        JSONObject item;
        (item = new JSONObject()).put("uid", user.uid);
        item.put("pos", user.pos);
        result.put(item);
      }
    }

    return result;
  }

  public static void sendRepeated(int giftId, int count) {
    // Sends count separate messages of one gift each, and a count of 0 or less sends nothing; seq
    // is count on every message, not the loop index.
    for(int i = 1; i <= count; ++i) {
      JSONObject json = new JSONObject();
      try {
        json.put("b", CommonUiUtils.buildEventJson("", "c.fg"));
        json.put("id", giftId);
        json.put("repeat", 1);
        json.put("bundle", 1);
        SettingsStore settings = SettingsStore.getInstance();
        int alertSwitch = 2;
        // The switch is re-read on each pass, so a stored 0 affects only the first message: count
        // 3 gives alert_switch 0, 2, 2.
        alertSwitch = settings.getInt("GIFT_CONSUME_ALERT_SWITCH", 2);
        if(alertSwitch == 0) {
          alertSwitch = 0;
        }

        json.put("alert_switch", alertSwitch);
        SettingsStore settingsStore = SettingsStore.getInstance();
        if(alertSwitch == 0) {
          alertSwitch = 2;
        }

        settingsStore.putInt("GIFT_CONSUME_ALERT_SWITCH", alertSwitch);
        JSONArray color = new JSONArray();
        HeartColor heartColor = RoomManager.ins().heartColor;
        if(heartColor != null) {
          color.put(heartColor.R);
          color.put(heartColor.G);
          color.put(heartColor.B);
        } else {
          color.put(109);
          color.put(198);
          color.put(232);
        }

        json.put("cl", color);
        json.put("seq", count);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      RoomConnection.send(Commands.SEND_REPEATED_GIFT, json);
    }

  }

  public static void share(String platform, String type) {
    // Behaves exactly like sendShare with the same arguments.
    sendShare(platform, type);
  }
}
