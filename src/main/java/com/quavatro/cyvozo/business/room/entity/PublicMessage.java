/*
 * Carries one room message as a flat set of public fields holding user, gift, room, tip and
 * animation payloads alongside plain values. Most fields stay null or 0 until code fills the ones
 * it needs. Only liveId is set by the constructor, and a few fields start with non-zero or
 * non-null defaults. Unlike the other entities here, no field carries a JsonName annotation.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.BillBoardEntity;
import com.galleza.lovepiggy.GiftPlayLagModel;
import com.cyvozo.gift.giftwall.delegate.model.RoomGiftWallH5Banner;
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent;
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate;
import com.cyvozo.gift.resource.WorthyGiftPubMessageModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.CommonAction;
import com.quavatro.cyvozo.business.room.sdkstream.entry.SDKStreamResult;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

public class PublicMessage {
    public String adr;
    public int animationResId;
    public String bgImageUrl;
    public BillBoardEntity billBoardEntity;
    public List<String> blk;
    public int channelId;
    public int commonResId;
    public int ct_animation_type;
    public String ec;
    public int eid;
    public String emoji;
    public EmojiEntity emojiEntity;
    /**
     * enterRoomResModels and labelEntityArrayList are typed ArrayList<Object>, so their element
     * types are not checked when elements are stored.
     */
    public ArrayList<Object> enterRoomResModels;
    public long enterRoomTime;
    public Object extObj;
    public FollowHintModel followHintModel;
    public UserModel fromUser;
    public ServerGiftModel gift;
    public int giftCount;
    /**
     * giftId and gift_id are separate fields, as are gift and gifts; setting one leaves the other
     * unchanged.
     */
    public int giftId;
    public int gift_id;
    public List<ServerGiftModel> gifts;
    public GuardStarEntity guardStarEntity;
    public HeartColor heartColor;
    public List<SDKStreamResult> info;
    public int iu;
    public ArrayList<Object> labelEntityArrayList;
    public int like_id;
    public String live_pay_h5_url;
    public GiftPlayLagModel mGiftPlayLagModel;
    public int mMsgFromShareCount;
    public SpineHintModel mSpineHintModel;
    public String msgFrom;
    public int num;
    public List<UserModel> onlineUsers;
    public int packetId;
    public PrivilegeModel privilege_info;
    public int rcv;
    public int res_id;
    public RewardPubMessageModel reward;
    public RoomBgInfo roomBgInfo;
    public RoomChatShareModel roomChatShareModel;
    public RoomGiftWallDataRefreshEvent roomGiftWallDataRefresh;
    public RoomGiftWallH5Banner roomGiftWallH5Banner;
    public RoomGiftWallUpdate roomGiftWallUpdate;
    public RoomHintTipModel roomHintTipModel;
    public RoomLiveNotice roomLiveNotice;
    public ArrayList<RoomPubMsgModel> roomPubMsgModel;
    public RoomPubTipsMsg roomPubTipsMsg;
    public RoomTipsModel roomTipsModel;
    public RoomUserLevelUpdate roomUserLevelUpdate;
    public ArrayList<String> roomVipChatSkin;
    public String roomVipVerifyUrl;
    public String scheme;
    public String showId;
    public int slt;
    public String sub_tp;
    public int svgaAnimationResId;
    public int svgaCommonResId;
    public int time;
    public String title;
    /**
     * toUser and toUserId are held independently; nothing keeps them in step.
     */
    public UserModel toUser;
    public int toUserId;
    public int uid;
    public UpdatePrivilegeInfo updatePrivilegeInfo;
    public int used_for;
    public int vehicleResId;
    public List<CommonAction> views;
    public List<String> whiteList;
    public WorthyGiftPubMessageModel worthyGift;
    /**
     * type starts at 0, and content, liangUrl and rankUrl start as empty strings, so they read as
     * non-null on a new message.
     */
    public int type = 0;
    public String content = "";
    public String liangUrl = "";
    public String rankUrl = "";
    /**
     * isLocalMessage starts false, show_chat at 1 and isSvgaResource true; these hold until code
     * changes them.
     */
    public boolean isLocalMessage = false;
    public int show_chat = 1;
    public boolean isSvgaResource = true;
    public boolean fs = false;
    public String liveId;

    /**
     * Stores liveId as given, with no check, and sets nothing else; a null argument leaves liveId
     * null.
     */
    public PublicMessage(String liveId) {
        this.liveId = liveId;
    }
}
