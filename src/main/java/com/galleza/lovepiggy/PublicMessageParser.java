/*
 * Turns one room socket message, a JSONObject whose "tp" key names its kind, into a PublicMessage
 * for the chat list, or applies it straight to room state and returns null. parse first drops
 * messages whose "rcv" is the signed-in user or whose type MessageTypeFilter rejects. It then
 * branches on the type string, and each branch fills a PublicMessage with a numeric type code and
 * fields read through org.json opt getters, so missing keys give 0, false or empty values rather
 * than exceptions. The "lmt", "cfg", "end", "toast_v2" and "end_live" branches instead write
 * limits and flags into the shared RoomManager singleton, post events or show a toast. The helper
 * parsers below build users, gifts, notices and colors, and parseGifts also adds gift points to
 * RoomManager.receivedGoldCount.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.RoomGiftWallH5Banner;
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent;
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate;
import com.cyvozo.gift.resource.WorthyGiftPubMessageModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.room.entity.EnsureEndLiveEvent;
import com.quavatro.cyvozo.business.room.entity.FirstGiftMessage;
import com.quavatro.cyvozo.business.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.GuardStarEntity;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.room.entity.RoomFreqModel;
import com.quavatro.cyvozo.business.room.entity.RoomHintTipModel;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.room.entity.RoomPubMsgModel;
import com.quavatro.cyvozo.business.room.entity.RoomPubTipsMsg;
import com.quavatro.cyvozo.business.room.entity.RoomUserLevelUpdate;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.entity.UserEnterRoomModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods. Its one piece of state is the shared converter field, and parsing
 * also writes into the RoomManager and UserAccountManager singletons.
 */
public class PublicMessageParser {
  /**
   * Created on first use by parsePrivilegeUpdate, parsePrivilegeModel and
   * parseGiftModelsFromString and then reused; parseRewardModel and parseWorthyGift build a fresh
   * JsonConverter on each call instead.
   */
  static private JsonConverter gson;

  /**
   * Returns a PublicMessage whose numeric type tells the caller what to render, or null when the
   * message is dropped, unknown, or fully handled here through side effects. Most branches tag the
   * message with roomId, but pub_reward, pub_high and pub_message take the current live id
   * instead.
   */
  public static PublicMessage parse(String roomId, JSONObject msg) {
    if (msg == null) {
      return null;
    }

    // A message whose rcv equals the signed-in uid is dropped before its type is even read. When
    // rcv is absent, optInt gives 0, so such messages pass unless the uid itself is 0.
    int rcv = msg.optInt("rcv");
    if (rcv == UserAccountManager.getInstance().getUid()) {
      return null;
    }
    // A missing "tp" yields an empty type that no branch matches, so unless the filter drops it
    // first, the method falls through to the final return null.
    String type = msg.optString("tp");
    if (MessageTypeFilter.isFiltered(type)) {
      return null;
    }

    // Only this check and the next one ignore case. Every later comparison uses equals, so "PUB"
    // would not match the "pub" branch.
    if ("open_game_box".equalsIgnoreCase(type)) {
      //开启游戏宝箱
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 73;
      // box_type falls back to 101 when the key is absent, while most other ints here fall back to
      // 0.
      publicMessage.extObj = msg.optInt("box_type", 101);
      return publicMessage;
    } else if ("paylive".equalsIgnoreCase(type)) {//付费直播
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 63;
      publicMessage.live_pay_h5_url = msg.optString("h5_url");
      return publicMessage;
    } else if ("iu".equals(type)) {//土豪升级提示消息
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 14;
      try {
        publicMessage.iu = msg.optInt("num");
      } catch (Exception e) {
        publicMessage.iu = RoomManager.ins().goldCount;
      }
      return publicMessage;
    } else if ("pp".equals(type)) {

      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 10;
      publicMessage.content = msg.optString("c");
      // time is 0 when "t" is missing.
      publicMessage.time = msg.optInt("t", 0);
      return publicMessage;
    } else if ("pub".equals(type) || "pub_gc".equals(type)) {// 公屏消息
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 1;
      // parseUser returns null when the "from" object is absent, and updateCurrentUserLevel
      // accepts that null without effect.
      publicMessage.fromUser = parseUser(msg.optJSONObject("from"));
      // When the sender is the current room user with a changed level, the new level is written
      // into RoomManager and the account user before this message is shown.
      updateCurrentUserLevel(publicMessage.fromUser);
      publicMessage.content = TextFormatter.format(msg.optString("c"));
      publicMessage.toUserId = msg.optInt("to");
      // show_chat defaults to 1 when absent, unlike the other ints in this branch, which default
      // to 0.
      publicMessage.show_chat = msg.optInt("show_chat", 1);
      publicMessage.ec = msg.optString("ec");
      publicMessage.toUser = parseUser(msg.optJSONObject("g_to"));
      publicMessage.rcv = msg.optInt("rcv");
      publicMessage.fs = msg.optBoolean("fs");
      // 词条贵族
      publicMessage.privilege_info = parsePrivilegeModel(msg);
      publicMessage.sub_tp = msg.optString("sub_tp");
      //喜从天降
      JSONObject effect = msg.optJSONObject("card_effect");
      if (effect != null) {
        SpineHintModel spineHintModel = new SpineHintModel();
        spineHintModel.isShow = effect.optInt("show_card");
        spineHintModel.hintContent = effect.optString("c");
        publicMessage.mSpineHintModel = spineHintModel;
      }
      String sub_tp = publicMessage.sub_tp;
      // A "gpub" sub type becomes a single gift message built from flat gift_* keys on the message
      // itself. It returns before the nested "gift" object is looked at, so it never passes
      // through parseGifts and adds nothing to receivedGoldCount.
      if (sub_tp != null && !sub_tp.isEmpty() && publicMessage.sub_tp.equals("gpub")) {
        ServerGiftModel giftModel = new ServerGiftModel();
        giftModel.id = msg.optInt("gift_id");
        giftModel.res_id = msg.optInt("res_id");
        giftModel.name = msg.optString("gift_name");
        giftModel.seq = msg.optInt("seq");

        publicMessage.type = 8;
        publicMessage.gift = giftModel;
        return publicMessage;
      }

      // parseGifts returns null when there is no "gift" object and at least one entry otherwise.
      // It also adds each entry's point to RoomManager.receivedGoldCount while it runs.
      List<ServerGiftModel> gifts = parseGifts(msg.optJSONObject("gift"));
      // 直接解析 gift
      if (!ListUtils.isEmpty(gifts)) {
        publicMessage.type = 8;
        publicMessage.gifts = gifts;
        if (publicMessage.rcv == UserAccountManager.getInstance().getUid()) {
          return null;
        }
        publicMessage.content = msg.optString("c");
      }
      return publicMessage;
    } else if ("pub_reward".equals(type)) {// 公屏消息，赠送大礼打赏消息
      // Uses the id of RoomManager's current live when there is one, else CurrentLiveHolder's live
      // id; the roomId argument is not used in this branch.
      PublicMessage publicMessage = new PublicMessage(RoomManager.ins().currentLive != null ? RoomManager
          .ins().currentLive.id : CurrentLiveHolder.getInstance().getLiveId());
      publicMessage.type = 69;
      publicMessage.fromUser = parseUser(msg.optJSONObject("from"));
      updateCurrentUserLevel(publicMessage.fromUser);
      publicMessage.content = TextFormatter.format(msg.optString("c"));
      publicMessage.reward = parseRewardModel(msg.optJSONObject("gift"));
      // blk is never null here, because parseStringList returns an empty list when "live_blk" is
      // missing.
      publicMessage.blk = parseStringList("live_blk", msg);
      return publicMessage;
    } else if ("pub_high".equals(type)) {// 公屏消息，赠送大礼打赏消息
      PublicMessage publicMessage = new PublicMessage(RoomManager.ins().currentLive != null ? RoomManager
          .ins().currentLive.id : CurrentLiveHolder.getInstance().getLiveId());
      publicMessage.type = 72;
      publicMessage.fromUser = parseUser(msg.optJSONObject("from"));
      updateCurrentUserLevel(publicMessage.fromUser);
      publicMessage.content = TextFormatter.format(msg.optString("c"));
      // The show id is read from "showid"; it is absent from the otherwise similar pub_reward
      // branch.
      publicMessage.showId = msg.optString("showid");
      publicMessage.worthyGift = parseWorthyGift(msg.optJSONObject("gift"));
      publicMessage.blk = parseStringList("live_blk", msg);
      return publicMessage;
    } else if ("pub_message".equals(type)) {
      PublicMessage publicMessage = new PublicMessage(RoomManager.ins().currentLive != null ? RoomManager
          .ins().currentLive.id : CurrentLiveHolder.getInstance().getLiveId());
      publicMessage.type = 75;
      // parsePubMsgList returns null when "c_list" is missing, so roomPubMsgModel can be null, and
      // it skips items that are not objects.
      publicMessage.roomPubMsgModel = parsePubMsgList(msg.optJSONArray("c_list"));
      publicMessage.bgImageUrl = msg.optString("bg_img_url");
      publicMessage.scheme = msg.optString("scheme");
      publicMessage.blk = parseStringList("live_blk", msg);
      // live_white_list likewise becomes an empty list when absent, never null.
      publicMessage.whiteList = parseStringList("live_white_list", msg);
      return publicMessage;
    } else if ("pub_reward_v2".equals(type)) {// 打赏公屏消息
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 75;
      publicMessage.roomPubMsgModel = parsePubMsgList(msg.optJSONArray("c_list"));
      publicMessage.bgImageUrl = msg.optString("bg_img_url");
      publicMessage.scheme = msg.optString("scheme");
      return publicMessage;
    } else if ("jre".equals(type)) {
      // 用户进入房间
      PublicMessage publicMessage = new PublicMessage(roomId);
      publicMessage.type = 13;
      publicMessage.eid = msg.optInt("eid");
      publicMessage.content = TextFormatter.format(msg.optString("ct"));
      publicMessage.fromUser = parseUser(msg.optJSONObject("u"));
      //座驾参数
      publicMessage.commonResId = msg.optInt("common_res_id");
      publicMessage.svgaCommonResId = msg.optInt("svga_common_res_id");
      publicMessage.vehicleResId = msg.optInt("vehicle_res_id");

      // isSvgaResource is forced false only when both the SVGA and vehicle ids are 0. Otherwise it
      // keeps the value a new PublicMessage starts with, whatever commonResId holds.
      if (publicMessage.svgaCommonResId == 0 && publicMessage.vehicleResId == 0) {
        publicMessage.isSvgaResource = false;
      }
      return publicMessage;
    } else if ("ff".equals(type)) {
      // 免费 走马灯
      PublicMessage msgModel = new PublicMessage(roomId);
      msgModel.type = 15;
      // parseFollowHint reads c, tm and sty from the top-level message, not from a nested object.
      msgModel.followHintModel = parseFollowHint(msg);
      msgModel.fs = msg.optBoolean("fs");
      return msgModel;
    } else if ("sys".equals(type)) {
      PublicMessage publicMessage = new PublicMessage(roomId);

      // 支持用户进房间消息
      JSONObject jr = msg.optJSONObject("jr");
      if (jr != null) {
        UserEnterRoomModel model = parseUserEnter(jr);
        if (model != null) {
          publicMessage.type = 68;
          publicMessage.fromUser = model.user;
          publicMessage.content = TextFormatter.format(model.content);
          publicMessage.enterRoomTime = System.currentTimeMillis();
          return publicMessage;
        }
      }

      publicMessage.type = 3;
      publicMessage.content = TextFormatter.format(msg.optString("c"));
      // 粉丝灯牌颜色
      publicMessage.heartColor = parseHeartColor(msg.optJSONArray("gcl"));
      // While the notice-hidden switch is on, any system text containing the phrase checked below
      // returns null and is never shown; empty text always passes.
      if (SwitchConfigManager.INSTANCE.getNoticeHidden()) {
        if (!TextUtils.isEmpty(publicMessage.content) && publicMessage.content.contains("房间公告")) {
          return null;
        }
      }
      return publicMessage;
    } else if ("manager".equals(type)) {
      // 设置管理员
      PublicMessage msgModel = new PublicMessage(roomId);
      msgModel.type = 58;
      msgModel.content = msg.optString("c");
      return msgModel;
    } else if ("usernu".equals(type)) {
      // 在线用户
      PublicMessage msgModel = new PublicMessage(roomId);
      msgModel.type = 4;
      // num comes from "n" independently of the user list, so it can differ from
      // onlineUsers.size(). Each listed user carries only uid and portrait.
      msgModel.num = msg.optInt("n");
      msgModel.onlineUsers = parseOnlineUsers(msg.optJSONArray("userinfo"));
      return msgModel;
    } else if ("lmt".equals(type)) {
      // Limit messages only update RoomManager and never produce a chat item; a missing or empty
      // "lmts" array returns at once.
      JSONArray freqs = msg.optJSONArray("lmts");
      if (freqs == null || freqs.length() <= 0) {
        return null;
      }
      ArrayList<RoomFreqModel> roomFreqs = new ArrayList<>();

      // Items that are not JSON objects are logged and skipped, so one bad item does not stop the
      // rest.
      JSONObject f = null;
      for (int i = 0; i < freqs.length(); i++) {
        try {
          f = freqs.getJSONObject(i);
        } catch (JSONException e) {
          e.printStackTrace();
          continue;
        }
        if (f != null) {
          RoomFreqModel freqModel = new RoomFreqModel();
          freqModel.tp = f.optString("tp");
          freqModel.lmt = f.optInt("lmt");
          roomFreqs.add(freqModel);
        }
      }

      // Only "cht" and "lk" limits are applied, and any other tp is collected but ignored. If the
      // same tp appears twice, the later entry wins; for example, cht 3 followed by cht 5 leaves
      // chatFreq at 5.
      for (RoomFreqModel roomFreq : roomFreqs) {
        if ("cht".equals(roomFreq.tp)) {
          // 聊天

          RoomManager.ins().chatFreq = roomFreq.lmt;
        } else if ("lk".equals(roomFreq.tp)) {// 点赞
          RoomManager.ins().likeFreq = roomFreq.lmt;
        }
      }
      return null;
    } else if ("cfg".equals(type)) { //房间配置
      // Config messages also only mutate RoomManager or post events, and a missing "cfg" array
      // returns at once. Each entry is matched on the suffix of its tp, so a tag ending in "chat",
      // "like", "gift" or "barrage" applies whatever precedes it.
      JSONArray freqs = msg.optJSONArray("cfg");
      if (freqs == null) {
        return null;
      }

      for (int i = 0; i < freqs.length(); i++) {
        JSONObject f;
        try {
          f = freqs.getJSONObject(i);
        } catch (JSONException e) {
          e.printStackTrace();
          continue;
        }

        String tag = f.optString("tp");
        if (tag.endsWith("chat")) {
          RoomManager.ins().isPauseChat = f.optBoolean("forbid");
          // freq is 0 when absent, and it overwrites any chat limit stored by an earlier lmt
          // message.
          RoomManager.ins().chatFreq = f.optInt("freq");
        } else if (tag.endsWith("like")) {
          RoomManager.ins().isForbidLike = f.optBoolean("forbid");
        } else if (tag.endsWith("gift")) {
          RoomManager.ins().isForbidGift = f.optBoolean("forbid");
          RoomManager.ins().giftFreq = f.optInt("freq");
          //屏蔽的礼物特效
          RoomManager.ins().banGiftEffectList.clear();
          JSONArray effectIds = f.optJSONArray("effect");
          if (effectIds != null) {
            int id = 0;
            for (int j = 0; j < effectIds.length(); j++) {
              try {
                id = effectIds.getInt(j);
              } catch (JSONException e) {
                e.printStackTrace();
                continue;
              }
              RoomManager.ins().banGiftEffectList.add(id);
            }
          }
        } else if (tag.endsWith("barrage")) {
          RoomManager.ins().isForbidBarrage = f.optBoolean("forbid");
          int price = f.optInt("price");
          int leftFreeNum = f.optInt("left_free_num");
          String content = f.optString("tip_content");
          // Only the forbid flag is stored; price, remaining free count and tip text are handed on
          // as a BarrageConfigEvent instead.
          BarrageConfigEvent model = new BarrageConfigEvent(price, leftFreeNum, content);
          EventDispatcher.getDefault().post(model);
        }
      }
      return null;
    } else if ("end".equals(type)) {
      // 直播结束
      MessageDispatcher.getInstance().sendMessage(3027, 0, 0, msg.optString("c"));
      EventDispatcher.getDefault().post(new LiveEndEvent());
      // 直接发送给 message 处理, 不需要发送 即时消息
      return null;
    } else if ("ec".equals(type)) {
      PublicMessage message = new PublicMessage(roomId);
      message.type = 12;
      message.uid = msg.optInt("uid");
      return message;
    } else if ("fg".equals(type)) {
      // 首次送礼引导
      FirstGiftMessage message = new FirstGiftMessage(roomId);
      // A FirstGiftMessage is built here instead of a plain PublicMessage, so it also carries pic.
      message.type = 16;
      message.content = msg.optString("c");
      message.pic = msg.optString("pic");
      message.fs = msg.optBoolean("fs");
      return message;
    } else if ("ls".equals(type)) {
      // 地址
      PublicMessage message = new PublicMessage(roomId);
      message.type = 18;
      message.fromUser = parseUser(msg.optJSONObject("u"));
      message.slt = msg.optInt("slt");
      message.adr = msg.optString("adr");
      // Unlike the live_blk branches, this block list is read from the plain "blk" key.
      message.blk = parseStringList("blk", msg);
      return message;
    } else if ("ba".equals(type)) {
      // bangbang ad
      PublicMessage message = new PublicMessage(roomId);
      message.type = 17;
      message.title = msg.optString("t");
      message.content = msg.optString("c");
      return message;
    } else if ("ann2".equals(type) || "ann3".equals(type)) {
      // 房间内公告消息
      PublicMessage message = new PublicMessage(roomId);
      message.type = 34;
      // parseLiveNotice reads every notice field from the top-level message rather than from a
      // nested object.
      message.roomLiveNotice = parseLiveNotice(msg);
      return message;
    } else if ("blindDate.matchMsg".equals(type)) {
      // 男女嘉宾进入无偿速配房间广播消息
      PublicMessage message = new PublicMessage(roomId);
      message.type = 74;
      message.fromUser = parseUser(msg.optJSONObject("fromUser"));
      message.toUser = parseUser(msg.optJSONObject("toUser"));
      message.content = msg.optString("c");
      return message;
    } else if ("tj".equals(type)) {
      // 推荐进房消息
      PublicMessage message = new PublicMessage(roomId);
      message.fromUser = parseUser(msg.optJSONObject("from"));
      message.type = 19;
      message.content = TextFormatter.format(msg.optString("c"));
      message.fs = msg.optBoolean("fs");
      return message;
    } else if ("color".equals(type)) {
      // 推送提示公告消息
      PublicMessage message = new PublicMessage(roomId);
      JSONObject userJson = msg.optJSONObject("from");
      message.type = 25;
      message.fromUser = parseUser(userJson);
      message.roomPubTipsMsg = parseRoomPubTips(msg);
      message.content = TextFormatter.format(msg.optString("c"));
      return message;
    } else if ("toast_v2".equals(type)) {
      // The toast shows only non-empty "c" text. The branch then falls through to the final return
      // null, so no chat item results.
      String jsonString = msg.optString("c");
      if (!TextChecker.isEmpty(jsonString)) {
        // 通过 Toast 显示
        ToastHelper.show(jsonString);
      }
    } else if ("star_gift".equals(type)) {
      // 打赏明星
      PublicMessage message = new PublicMessage(roomId);
      message.type = 28;
      message.content = msg.optString("msg");
      message.giftId = msg.optInt("gift_id");
      message.giftCount = msg.optInt("gift_count");
      return message;
    } else if ("ulu".equals(type)) {
      // 用户等级更新
      PublicMessage message = new PublicMessage(roomId);
      message.type = 24;
      // ulu and uulp are parsed identically into a RoomUserLevelUpdate and differ only in the
      // message type code, 24 versus 64.
      message.roomUserLevelUpdate = new RoomUserLevelUpdate();
      message.roomUserLevelUpdate.tp = msg.optString("tp");
      message.roomUserLevelUpdate.level = msg.optInt("level");
      message.roomUserLevelUpdate.content = msg.optString("content");
      message.roomUserLevelUpdate.dt = msg.optInt("dt");
      message.roomUserLevelUpdate.level_url = msg.optString("level_url"); // 土豪等级图标
      return message;
    } else if ("uulp".equals(type)) {
      // 用户特权更新
      PublicMessage message = new PublicMessage(roomId);
      message.type = 64;
      message.roomUserLevelUpdate = new RoomUserLevelUpdate();
      message.roomUserLevelUpdate.tp = msg.optString("tp");
      message.roomUserLevelUpdate.level = msg.optInt("level");
      message.roomUserLevelUpdate.content = msg.optString("content");
      message.roomUserLevelUpdate.dt = msg.optInt("dt");
      message.roomUserLevelUpdate.level_url = msg.optString("level_url"); // 特权等级图标
      return message;
    } else if ("gulu".equals(type)) {
      // 增加礼物
      PublicMessage message = new PublicMessage(roomId);
      message.type = 53;
      message.roomGiftWallUpdate = new RoomGiftWallUpdate();
      // The update repeats the message's code in its own tp, 53 here and 54 in the gfu branch, so
      // the update alone tells an added gift from a reward.
      message.roomGiftWallUpdate.tp = 53;
      message.roomGiftWallUpdate.uid = msg.optInt("uid");
      // parseGiftModels walks the "gifts" array field by field, drops items that are not objects
      // and never returns null.
      message.roomGiftWallUpdate.gifts = parseGiftModels(msg);
      return message;
    } else if ("gpgw".equals(type)) {
      // 礼物墙刷新
      PublicMessage message = new PublicMessage(roomId);
      message.type = 55;
      message.roomGiftWallDataRefresh = new RoomGiftWallDataRefreshEvent();
      return message;
    } else if ("gwh5".equals(type)) {
      // 礼物墙入口
      PublicMessage message = new PublicMessage(roomId);
      message.type = 56;
      message.roomGiftWallH5Banner = new RoomGiftWallH5Banner();
      message.roomGiftWallH5Banner.h5_url = msg.optString("h5_url");
      return message;
    } else if ("gfu".equals(type)) {
      // 打赏礼物
      PublicMessage message = new PublicMessage(roomId);
      message.type = 54;
      message.roomGiftWallUpdate = new RoomGiftWallUpdate();
      message.roomGiftWallUpdate.tp = 54;
      // Here "gifts" is fetched as text (optString turns an array value into its JSON text) and
      // mapped by the shared converter, unlike gulu, which reads each field by hand.
      message.roomGiftWallUpdate.gifts = parseGiftModelsFromString(msg);
      return message;
    } else if ("rhint".equals(type)) {
      // 房间贴顶
      PublicMessage message = new PublicMessage(roomId);
      message.type = 61;
      message.roomHintTipModel = parseHintTip(msg);
      return message;
    } else if ("edur".equals(type)) {
      PublicMessage message = new PublicMessage(roomId);
      message.type = 46;
      message.mGiftPlayLagModel = parseCustomAction(msg);
      return message;
    } else if ("cv".equals(type)) {
      // 房间聊天分享语音消息
      PublicMessage message = new PublicMessage(roomId);
      JSONObject fromUser = msg.optJSONObject("from");
      message.type = 33;
      message.fromUser = parseUser(fromUser);
      message.content = msg.optString("c");
      RoomChatShareModel chatShareModel = new RoomChatShareModel();
      chatShareModel.replace = msg.optBoolean("replace");
      JSONObject sview = msg.optJSONObject("sview");
      // sview is optional. Without it, or without its "click" object, setClickShare is never
      // called and btnContent stays unset.
      if (sview != null) {
        chatShareModel.btnContent = sview.optString("body");
        JSONObject click = sview.optJSONObject("click");
        if (click != null) {
          chatShareModel.setClickShare(click.optString("t"));
        }
      }
      // Whenever clickShare ends up false, replace is forced off regardless of the payload and the
      // shown text switches from "c" to "bc".
      if (!chatShareModel.clickShare) {
        chatShareModel.replace = false;
        message.content = msg.optString("bc");
      }
      // The "to" user is parsed only when replace survived the check above.
      if (chatShareModel.replace) {
        JSONObject replaceUser = msg.optJSONObject("to");
        chatShareModel.replaceUser = parseUser(replaceUser);
      }
      message.roomChatShareModel = chatShareModel;
      message.msgFrom = msg.optString("msg_from");
      message.mMsgFromShareCount = msg.optInt("count");
      return message;
    } else if ("clu".equals(type)) {
      // 非直流直播间bbs消息
      PublicMessage message = new PublicMessage(roomId);
      message.type = 40;
      // clu, lsr, lst and lcd read the same channelid and c keys and differ only by type code; lcd
      // alone also reads used_for.
      message.channelId = msg.optInt("channelid");
      message.content = msg.optString("c");
      return message;
    } else if ("lsr".equals(type)) {
      // 视频直播结束，提示剩余xx时间
      PublicMessage message = new PublicMessage(roomId);
      message.type = 44;
      message.channelId = msg.optInt("channelid");
      message.content = msg.optString("c");
      return message;
    } else if ("lst".equals(type)) {
      // 视频直播超时结束，不支持回看
      PublicMessage message = new PublicMessage(roomId);
      message.type = 45;
      message.channelId = msg.optInt("channelid");
      message.content = msg.optString("c");
      return message;
    } else if ("lcd".equals(type)) {
      // 视频直播结束，倒计时
      PublicMessage message = new PublicMessage(roomId);
      message.type = 41;
      message.channelId = msg.optInt("channelid");
      message.used_for = msg.optInt("used_for");
      message.content = msg.optString("c");
      return message;
    } else if ("c.guard".equals(type)) {
      // 守护日榜
      PublicMessage message = new PublicMessage(roomId);
      message.type = 50;
      // parseGuardStar returns null when "guard_star" is missing, leaving guardStarEntity null.
      message.guardStarEntity = parseGuardStar(msg.optJSONObject("guard_star"));
      return message;
    } else if ("c.privi".equals(type)) {
      // 个人特权更新
      PublicMessage message = new PublicMessage(roomId);
      message.type = 51;
      // The privilege update is converted from the string stored under "msg", not from a nested
      // JSON object.
      message.updatePrivilegeInfo = parsePrivilegeUpdate(msg);
      return message;
    } else if ("bblc".equals(type)) {
      PublicMessage message = new PublicMessage(roomId);
      message.type = 59;
      // Both totals are 0 when their keys are missing.
      message.billBoardEntity = new BillBoardEntity(msg.optInt("bill_total"), msg.optInt("sender_total"));
      return message;
    } else if ("end_live".equals(type)) {
      // Like toast_v2, this only posts an event and falls through to return null.
      String content = msg.optString("c");
      EventDispatcher.getDefault().post(new EnsureEndLiveEvent(content));
    } else if ("share_to_homepage".equals(type)) {
      // 分享到主页
      PublicMessage message = new PublicMessage(roomId);
      message.type = 67;
      message.content = msg.optString("c");
      return message;
    } else if ("bq".equals(type)) {//聊天表情
      PublicMessage message = new PublicMessage(roomId);
      message.type = 66;

      // The whole message is mapped onto EmojiEntity. content, fromUser and emoji are filled only
      // when desc is present, so a payload without desc yields a message that carries the entity
      // but no text.
      message.emojiEntity = JsonUtils.fromJson(msg.toString(), EmojiEntity.class);
      if (message.emojiEntity != null) {
        // liveId is overwritten with roomId, whatever the payload held.
        message.emojiEntity.liveId = roomId;
        if (message.emojiEntity.desc != null) {
          message.content = TextFormatter.format(message.emojiEntity.desc.content);

          if (message.emojiEntity.from != null) {
            message.fromUser = message.emojiEntity.from.mapUserModel();
          }
          message.emoji = message.emojiEntity.desc.img;
        }
      }
      return message;
    } else if ("pub_collect".equals(type)) {//主播收到礼物后，观众点击"我收了"文案
      PublicMessage message = new PublicMessage(roomId);
      message.type = 70;
      message.uid = msg.optInt("userid");
      message.content = msg.optString("c");
      return message;
    } else if ("background".equals(type)) {//房间背景
      PublicMessage message = new PublicMessage(roomId);
      message.type = 71;

      // "bg" is fetched as text; if it holds a nested object, optString yields that object's JSON
      // text, which is then mapped onto RoomBgInfo.
      message.roomBgInfo = JsonUtils.fromJson(msg.optString("bg"), RoomBgInfo.class);
      return message;
    }

    // Unknown types, plus the toast_v2 and end_live branches that fall through, all end here with
    // null.
    return null;
  }

  /**
   * Syncs the level only when updateUser is the current room user and the level actually changed.
   * It writes RoomManager.currentUser first, then the account user, and stops early if the account
   * has no user. Example: if the current user is id 7 at level 3, a message from id 7 with lvl 4
   * sets both to 4, and a second such message returns at the equality check.
   */
  public static void updateCurrentUserLevel(UserModel updateUser) {

    if (updateUser != null && RoomManager.ins().currentUser != null && updateUser.id == RoomManager.ins().currentUser.id) {
      if (RoomManager.ins().currentUser.level == updateUser.level) {
        return;
      }
      RoomManager.ins().currentUser.level = updateUser.level;

      UserModel accountUser = UserAccountManager.getInstance().getUser();
      if (accountUser == null) {
        return;
      }

      accountUser.level = updateUser.level;
    }
  }

  /**
   * Expands one gift object into count copies with consecutive seq values. For example, count 3
   * and seq 10 give entries with seq 10, 11 and 12, while a missing or non-positive count is
   * treated as 1. Returns null only for a null object.
   */
  static public List<ServerGiftModel> parseGifts(JSONObject gift) {
    if (gift == null) {
      return null;
    }
    int count = gift.optInt("count");
    count = (count <= 0) ? 1 : count;
    int seq = gift.optInt("seq");
    List<ServerGiftModel> gifts = new ArrayList<>();

    for (int i = 0; i < count; i++) {
      ServerGiftModel model = new ServerGiftModel();
      model.id = gift.optInt("id");
      model.res_id = gift.optInt("res_id");
      model.name = gift.optString("name");
      model.point = gift.optInt("point");
      model.gold = gift.optInt("gold");
      model.repeat = gift.optInt("repeat");
      model.seq = seq + i;
      // 粉丝灯牌颜色
      model.heartColor = parseHeartColor(gift.optJSONArray("cl"));
      //组合礼物特效
      model.sub_res.bundle = gift.optInt("bundle");
      model.sub_res.channel = gift.optInt("channel");
      model.sub_res.bundle_effect_id = gift.optInt("bundle_effect_id");
      // 礼物 Gesture guide
      model.gesture_switch = gift.optInt("gesture_switch");
      model.gesture_resource = gift.optInt("gesture_resource");
      model.no_clr_sc = gift.optInt("no_clr_sc");
      model.type = gift.optInt("type");
      // Points are added per copy, so count 3 with point 10 raises receivedGoldCount by 30. The
      // add happens before the type check below, so a type 1 gift still adds its point once.
      RoomManager.ins().receivedGoldCount += model.point;
      gifts.add(model);

      // A gift of type 1 stops after its first copy, whatever count says.
      if (model.type == 1) {
        break; // 类型为 1 时只添加一条
      }
    }
    return gifts;
  }

  /**
   * Never returns null: a missing or empty array gives an empty list, and non-string items become
   * text through optString.
   */
  static private List<String> parseStringList(String key, JSONObject msg) {
    JSONArray blkarr = msg.optJSONArray(key);
    List<String> blkList = new ArrayList<>();
    if (blkarr != null && blkarr.length() > 0) {
      for (int i = 0; i < blkarr.length(); i++) {
        blkList.add(blkarr.optString(i));
      }
    }
    return blkList;
  }

  /**
   * Maps the short server keys onto a UserModel and returns null only for a null object. portrait
   * and ptr both receive the "ptr" value.
   */
  static public UserModel parseUser(JSONObject user) {
    if (user == null) {
      return null;
    }
    UserModel model = new UserModel();

    model.id = user.optInt("id");
    model.rank_veri = user.optInt("rvf");
    model.nick = TextFormatter.format(user.optString("nic"));
    model.gender = user.optInt("gd");
    model.location = user.optString("lc");
    model.veri_info = user.optString("rvfr");
    model.description = user.optString("dsc");
    model.portrait = user.optString("ptr");
    model.level = user.optInt("lvl");
    model.hang_pic = user.optString("hang_pic");
    model.ptr = user.optString("ptr");
    model.good_id = user.optString("good_id");
    model.verified_url = user.optString("vf_url");
    // just read one verify info
    model.verify_list = verifyInfoList(model.verified_url);

    //头像框
    model.head_frame_url = user.optString("hfu");
    model.head_frame_dy_url = user.optString("dy_head_frame_url");
    model.headFramePluginUrl = user.optString("dy_head_widget_url");
    // select_verify_list and public_chat_skin are null, not empty, when their arrays are missing.
    model.select_verify_list = parseVerifyInfos(user.optJSONArray("select_verify_list"));
    //公屏
    model.public_chat_skin = stringList(user.optJSONArray("public_chat_skin"));
    model.charmLevel = user.optInt("charm_level");
    model.roomVipVerifyUrl = user.optString("room_vip_flag");

    return model;
  }

  /**
   * Null for a missing object; otherwise a fresh converter maps the object's JSON text onto the
   * reward model.
   */
  static private RewardPubMessageModel parseRewardModel(JSONObject dynamicJson) {
    if (dynamicJson == null) {
      return null;
    }
    return new JsonConverter().fromJson(dynamicJson.toString(), RewardPubMessageModel.class);
  }

  /**
   * Same pattern as parseRewardModel, again with its own converter instance.
   */
  static private WorthyGiftPubMessageModel parseWorthyGift(JSONObject js) {
    if (js == null) {
      return null;
    }
    return new JsonConverter().fromJson(js.toString(), WorthyGiftPubMessageModel.class);
  }

  // 获取灯牌颜色
  static public HeartColor parseHeartColor(JSONArray array) {
    // Reads the first three items as R, G and B, parsing each item's text as an int. A non-numeric
    // item or a short array is logged, and the partly filled color is still returned; for example,
    // ["255","128"] gives R 255 and G 128, with B left at its default. Null only for a null array.
    if (array == null) {
      return null;
    }

    HeartColor color = new HeartColor();
    try {
      color.R = Integer.parseInt(array.get(0).toString());
      color.G = Integer.parseInt(array.get(1).toString());
      color.B = Integer.parseInt(array.get(2).toString());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return color;
  }

  /**
   * Converts the text under "msg" with the shared converter, creating it on first use; only a null
   * json returns null before conversion.
   */
  static public UpdatePrivilegeInfo parsePrivilegeUpdate(JSONObject json) {
    if (json == null) {
      return null;
    }
    String msg = json.optString("msg");
    if (gson == null) {
      gson = new JsonConverter();
    }
    return gson.fromJson(msg, UpdatePrivilegeInfo.class);
  }

  /**
   * Null when data or its "privilege_info" object is missing; otherwise that object's JSON text is
   * mapped onto PrivilegeModel by the shared converter.
   */
  static public PrivilegeModel parsePrivilegeModel(JSONObject data) {
    if (data == null) {
      return null;
    }
    JSONObject priviJson = data.optJSONObject("privilege_info");
    if (priviJson == null) {
      return null;
    }
    if (gson == null) {
      gson = new JsonConverter();
    }
    return gson.fromJson(priviJson.toString(), PrivilegeModel.class);
  }

  /**
   * Never null for a non-null message; tm and sty default to 0 when absent.
   */
  static public FollowHintModel parseFollowHint(JSONObject msg) {
    if (msg == null) {
      return null;
    }
    FollowHintModel followHintModel = new FollowHintModel();
    followHintModel.tip = msg.optString("c");
    followHintModel.delayTime = msg.optInt("tm");
    followHintModel.type = msg.optInt("sty");
    return followHintModel;
  }

  /**
   * Reads the styling keys from the top-level message; display_nick is false when absent.
   */
  static private RoomPubTipsMsg parseRoomPubTips(JSONObject messageJson) {
    if (messageJson == null) {
      return null;
    }

    RoomPubTipsMsg roomPubTipsMsg = new RoomPubTipsMsg();
    roomPubTipsMsg.setBgColor(messageJson.optString("bg_color"));
    roomPubTipsMsg.setIcon(messageJson.optString("icon"));
    roomPubTipsMsg.setDisplayNick(messageJson.optBoolean("display_nick"));

    return roomPubTipsMsg;
  }

  /**
   * Builds the notice from the top-level message. Zero ids are left out of the block list, and
   * since optInt gives 0 for text that is not a number, [12, 0, "x"] becomes [12]. Config strings
   * that are not objects are skipped, and the lists are empty rather than null when their arrays
   * are missing.
   */
  static private RoomLiveNotice parseLiveNotice(JSONObject data) {
    if (data == null) {
      return null;
    }
    RoomLiveNotice notice = new RoomLiveNotice();
    // 类型
    notice.actionType = data.optInt("act");
    // 停留时长
    notice.stayTime = data.optInt("dt");
    // announcemnet detail url
    notice.href = data.optString("href");
    // 背景色调
    notice.bgColor = data.optString("bk_cl");
    // 公告类型
    notice.type = data.optInt("type");

    notice.level = data.optInt("level");
    // 边框的图片背景
    notice.bgUrl = data.optString("bg_url");

    notice.dyBgUrl = data.optString("dy_bg_url");

    notice.liveTag = data.optInt("live_tag");

    // c_arr is fetched here but only turned into configStrings after the block and white lists are
    // built.
    JSONArray configString = data.optJSONArray("c_arr");
    JSONArray blk = data.optJSONArray("puid_blk");
    ArrayList<Integer> blkList = new ArrayList<>();
    if (blk != null) {
      int size = blk.length();
      for (int i = 0; i < size; i++) {
        int p = blk.optInt(i);
        if (p != 0) {
          blkList.add(p);
        }
      }
    }
    notice.blackList = blkList;
    JSONArray wl = data.optJSONArray("wl");
    ArrayList<String> wlList = new ArrayList<>();
    if (wl != null) {
      int size = wl.length();
      for (int i = 0; i < size; i++) {
        String index = wl.optString(i);
        if (index != null) {
          wlList.add(index);
        }
      }
    }
    notice.whiteList = wlList;
    ArrayList<RoomLiveNotice.ConfigString> configStrings = new ArrayList<>();
    if (configString != null) {
      int size = configString.length();
      for (int i = 0; i < size; i++) {
        JSONObject node = configString.optJSONObject(i);
        if (node != null) {
          RoomLiveNotice.ConfigString string = new RoomLiveNotice.ConfigString();
          // Only the text part of each config string goes through TextFormatter; cl and t are
          // stored as received.
          string.c = TextFormatter.format(node.optString("c"));
          string.cl = node.optString("cl");
          string.t = node.optString("t");
          configStrings.add(string);
        }
      }
    }
    notice.configStrings = configStrings;

    JSONObject liveJson = data.optJSONObject("live");
    if (liveJson != null) {
      // live stays unset when the "live" object is missing.
      notice.live = JsonUtils.fromJson(liveJson.toString(), LiveModel.class);
    }

    return notice;
  }

  /**
   * Never null: a missing "gifts" array gives an empty list. gift_level is written into level_info
   * without a null check and only when a "level_info" object is present.
   */
  static private ArrayList<GiftModel> parseGiftModels(JSONObject msg) {
    JSONArray gifts = msg.optJSONArray("gifts");

    ArrayList<GiftModel> dataList = new ArrayList<>();
    if (gifts != null) {
      int size = gifts.length();

      for (int i = 0; i < size; i++) {
        JSONObject jsonObject = gifts.optJSONObject(i);
        if (jsonObject != null) {
          GiftModel model = new GiftModel();
          model.id = jsonObject.optInt("id");
          model.dyna = jsonObject.optInt("dyna");

          JSONObject levelInfoObject = jsonObject.optJSONObject("level_info");
          if (levelInfoObject != null) {
            model.level_info.gift_level = levelInfoObject.optInt("gift_level");
          }

          dataList.add(model);
        }
      }
    }

    return dataList;
  }

  static private ArrayList<GiftModel> parseGiftModelsFromString(JSONObject msg) {
    // The raw gifts text is logged before conversion.
    String json = msg.optString("gifts");
    IKLog.d("gifts=%s", json);
    if (gson == null) {
      gson = new JsonConverter();
    }

    return (ArrayList<GiftModel>) gson.fromJson(json, new TypeToken<List<GiftModel>>() {
    }.getType());
  }

  /**
   * Returns null for a null object.
   */
  static private GuardStarEntity parseGuardStar(JSONObject json) {
    // Missing keys leave uid and count at 0 and the strings empty.
    if (json == null) {
      return null;
    }
    GuardStarEntity guardStarEntity = new GuardStarEntity();
    guardStarEntity.setUid(json.optInt("uid"));
    guardStarEntity.setLink(json.optString("link"));
    guardStarEntity.setPortrait(json.optString("portrait"));
    guardStarEntity.setGuard_pic(json.optString("guard_pic"));
    guardStarEntity.setCount(json.optInt("count"));
    return guardStarEntity;
  }

  static private GiftPlayLagModel parseCustomAction(JSONObject dynamic) {
    // priority, spine and face default to 0 when absent.
    if (dynamic == null) {
      return null;
    }
    GiftPlayLagModel customAction = new GiftPlayLagModel();
    customAction.priority = dynamic.optInt("priority");
    customAction.spine = dynamic.optInt("spine");
    customAction.face = dynamic.optInt("face");
    return customAction;
  }

  // 贴顶
  static private RoomHintTipModel parseHintTip(JSONObject msg) {
    // Null only for a null message; show_time is 0 when absent.
    if (msg == null) {
      return null;
    }
    RoomHintTipModel hintTipModel = new RoomHintTipModel();
    hintTipModel.pos = msg.optString("pos");
    hintTipModel.c = msg.optString("c");
    hintTipModel.backgroud_color = msg.optString("backgroud_color");
    hintTipModel.word_color = msg.optString("word_color");
    hintTipModel.show_time = msg.optInt("show_time");
    return hintTipModel;
  }

  /**
   * Wraps a single url in a one-item list marked selected; null for null or empty text.
   */
  static public ArrayList<UserModel.VerifyInfo> verifyInfoList(String verifyUrl) {
    if (TextUtils.isEmpty(verifyUrl)) {
      return null;
    }
    ArrayList<UserModel.VerifyInfo> vList = new ArrayList<>();
    UserModel.VerifyInfo info = new UserModel.VerifyInfo();
    info.url = verifyUrl;
    info.is_selected = true;
    vList.add(info);
    return vList;
  }

  /**
   * Null for a null array; otherwise one string per item, in order, with non-strings converted to
   * text.
   */
  static public ArrayList<String> stringList(JSONArray jsonArray) {
    if (jsonArray == null) {
      return null;
    }
    ArrayList<String> stringList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      stringList.add(jsonArray.optString(i));
    }
    return stringList;
  }

  /**
   * Returns null unless both the "u" object and non-empty "c" text are present, which is what lets
   * the sys branch fall back to a plain system message.
   */
  static private UserEnterRoomModel parseUserEnter(JSONObject json) {
    if (json == null) {
      return null;
    }

    JSONObject userJson = json.optJSONObject("u");
    String content = json.optString("c");
    if (userJson == null || TextChecker.isEmpty(content)) {
      return null;
    }

    UserEnterRoomModel userEnterRoomModel = new UserEnterRoomModel();
    userEnterRoomModel.content = content;
    userEnterRoomModel.user = parseUser(userJson);
    if (userEnterRoomModel.user == null) {
      return null;
    }

    return userEnterRoomModel;
  }

  /**
   * Null for a null array. Each user gets only a uid and portrait, with an empty nick passed to
   * the constructor, and items that are not objects are skipped.
   */
  static private List<UserModel> parseOnlineUsers(JSONArray array) {
    if (array == null) {
      return null;
    }
    List<UserModel> list = new ArrayList<>();
    for (int i = 0, l = array.length(); i < l; i++) {
      JSONObject u = array.optJSONObject(i);
      if (u != null) {
        UserModel user = new UserModel(u.optInt("uid"), "", u.optString("portrait"));
        list.add(user);
      }
    }
    return list;
  }

  /**
   * Null for a null array. Items that are not objects are skipped, and is_selected is false when
   * the key is absent.
   */
  static public ArrayList<UserModel.VerifyInfo> parseVerifyInfos(JSONArray ja) {
    if (ja == null) {
      return null;
    }

    ArrayList<UserModel.VerifyInfo> vfs = new ArrayList<>();
    int size = ja.length();
    for (int i = 0; i < size; i++) {
      JSONObject jo = ja.optJSONObject(i);
      if (jo != null) {
        UserModel.VerifyInfo vf = new UserModel.VerifyInfo();
        vf.url = jo.optString("url");
        vf.is_selected = jo.optBoolean("is_selected");
        vfs.add(vf);
      }
    }
    return vfs;
  }

  //////////////////私有方法/////////////////

  private static ArrayList<RoomPubMsgModel> parsePubMsgList(JSONArray array) {
    // Null for a null array. getJSONObject throws for an item that is not an object; the catch
    // logs it and the loop carries on, so bad items are simply left out. font defaults to 0.
    if (array == null) {
      return null;
    }
    ArrayList<RoomPubMsgModel> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      RoomPubMsgModel roomPubMsgModel;
      JSONObject itemJSON = null;
      try {
        itemJSON = array.getJSONObject(i);
        if (itemJSON != null) {
          roomPubMsgModel = new RoomPubMsgModel();
          roomPubMsgModel.setContent(TextFormatter.format(itemJSON.optString("c")));
          roomPubMsgModel.setFontColor(itemJSON.optString("color"));
          roomPubMsgModel.setFontSize(itemJSON.optInt("font"));
          list.add(roomPubMsgModel);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return list;
  }
}
