/*
 * Defines the unsigned 16-bit command codes that LiveCommandSender passes to RoomConnection.send
 * with each JSON payload. The codes are neither unique nor in numeric order: the gift codes 22 and
 * 24 sit apart from 23, one name is an alias of another, and two names carry the same number.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public class Commands {
  public static final UInt16 LOGIN = UInt16.valueOf(2);
  public static final UInt16 LOGOUT = UInt16.valueOf(3);
  public static final UInt16 SEND_CHAT = UInt16.valueOf(4);
  public static final UInt16 HEARTBEAT = UInt16.valueOf(5);
  public static final UInt16 FOLLOW = UInt16.valueOf(6);
  public static final UInt16 SHARE = UInt16.valueOf(7);
  /**
   * Used by both sendGiftConsume overloads, whose payloads carry the "c.g" action.
   */
  public static final UInt16 SEND_GIFT_CONSUME = UInt16.valueOf(8);
  //礼物，送礼
  public static final UInt16 SEND_GIFT = UInt16.valueOf(24);
  //礼物，连刷
  public static final UInt16 SEND_REPEATED_GIFT = UInt16.valueOf(22);

  public static final UInt16 QUERY_USER_LIST = UInt16.valueOf(9);
  public static final UInt16 ROOM_JOIN = UInt16.valueOf(10);
  public static final UInt16 ROOM_LEAVE = UInt16.valueOf(11);
  //把房间（liveid）加到连接上，收该房间的消息：即进房
  public static final UInt16 ADD_LIVE_ID = ROOM_JOIN;
  public static final UInt16 CHANNEL_MESSAGE = UInt16.valueOf(12);
  public static final UInt16 SUBSCRIBE = UInt16.valueOf(13);
  public static final UInt16 UNSUBSCRIBE = UInt16.valueOf(14);
  public static final UInt16 PING = UInt16.valueOf(15);
  public static final UInt16 SYNC = UInt16.valueOf(16);
  public static final UInt16 QUERY = UInt16.valueOf(17);
  public static final UInt16 CONNECT = UInt16.valueOf(18);
  public static final UInt16 DISCONNECT = UInt16.valueOf(19);
  public static final UInt16 GET_USER_STATUS = UInt16.valueOf(20);
  public static final UInt16 SET_ROOM_PASSWORD = UInt16.valueOf(21);
  /**
   * Holds 21, the same number as SET_ROOM_PASSWORD; LiveCommandSender.unfollow does not send this
   * code, it sends FORBID_CHAT.
   */
  public static final UInt16 UNFOLLOW = UInt16.valueOf(21);

  public static final UInt16 SEND_GIFT_BATCH = UInt16.valueOf(23);

  public static final UInt16 QUERY_EXTRAS = UInt16.valueOf(25);
  public static final UInt16 NOTIFY_OPTIONS = UInt16.valueOf(26);
  /** Room moderation commands ("c.dcf" lifts a chat ban); the header under "b" names the action. */
  public static final UInt16 FORBID_CHAT = UInt16.valueOf(27);
}
