/*
 * Renders the header of a user profile page from a UserModel and keeps its counts and live-room
 * entry current. setData stores the user, starts the relation-count request and binds nick, id,
 * gender, birthday, hometown, signature, portrait, counts and tags. The async relationCallback
 * later overwrites the following and fan counts, and on another user's page a FollowStatusChecker
 * is created with this view as its RoomRelationView. Attaching to a window registers with the
 * event bus and the message dispatcher; detaching undoes both and stops pending work. Clicks route
 * to portrait preview, user lists, the live room or copying the id.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.ImageHelper;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.TextHelper;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.NumberFormatter;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.BirthdayUtils;
import com.galleza.lovepiggy.BitmapUtils;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageListener;
import com.galleza.lovepiggy.StatusEvent;
import com.galleza.lovepiggy.UserDisplayUtils;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.EventBusHelper;
import com.galleza.lovepiggy.FollowStatusChecker;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.RoomRelationView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import java.util.ArrayList;
import java.util.Calendar;

public class UserHomeNewHeadView extends CustomBaseViewRelative implements RoomRelationView, View.OnClickListener {
    /**
     * The bound user. setData stores it even when null, and every click handler and loader returns
     * early while it is null.
     */
    UserModel user;
    private UserHeadView headView;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView sexText;
    private TextView idText;
    private TextView ageText;
    private TextView unionIdText;
    private TextView constellationText;
    private TextView hometownText;
    private View unionIdRow;
    private TextView signText;

    private View line_follow_tip;

    private View livingRoomLayout;
    private SimpleDraweeView livingRoomIcon;
    private TextView livingRoomMsg;
    private RelativeLayout homeLayout;
    private FlowLayout flowLayout;
    private ImageView nobilityCardBg;
    private View line_fans_tip;
    private View fansLayout;
    private TextView fansText;
    private TextView followingsText;
    private TextView talentText;
    private View followingsLayout;


    /**
     * Set only by setRelationRoomView when the user is in a room; openLivingRoom and getRoomData
     * read it.
     */
    private UserRelationRoomModel.UserRelationRoomData roomData;
    /**
     * Created lazily by requestRelationNum and stopped in onDetachedFromWindow.
     */
    private FollowStatusChecker followStatusChecker;
    /**
     * Last counts returned by relationCallback, which onUserInfoEvent copies onto the refreshed
     * user. It stays null if the request failed or returned no model.
     */
    private UserNumrelationsModel relationNum;
    /**
     * Holds the relation-count subscription added in loadRelationNum and is stopped when the view
     * leaves its window.
     */
    public RetryHelper retryHelper = new RetryHelper();
    private boolean isChatEnabled;

    public UserHomeNewHeadView(Context context) {
        super(context);
    }

    public UserHomeNewHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the child views in the inflated layout and routes their clicks to this view's
     * onClick. The id text gets its own listener in bindUserInfo instead.
     */
    @Override
    public void initViews() {
        this.headView = findViewById(R.id.iv_user_icon);


        this.homeLayout = findViewById(R.id.user_home_layout);
        this.homeLayout.setOnClickListener(this);


        this.livingRoomLayout = findViewById(R.id.rl_living_room);
        this.livingRoomIcon = findViewById(R.id.iv_living_room_icon);
        this.livingRoomMsg = findViewById(R.id.tv_living_room_msg);
        this.livingRoomLayout.setOnClickListener(this);

        this.nameText = findViewById(R.id.tv_user_head_name);
        this.nameText.setSelected(true);
        this.idText = findViewById(R.id.tv_user_head_id);
        this.unionIdText = findViewById(R.id.tv_user_union_id);
        this.unionIdRow = findViewById(R.id.tv_union_id_temp);
        this.sexIcon = findViewById(R.id.iv_sex);
        this.sexText = (TextView) findViewById(R.id.tv_sex);
        this.ageText = (TextView) findViewById(R.id.tv_age);
        this.constellationText = (TextView) findViewById(R.id.tv_xz);
        this.hometownText = (TextView) findViewById(R.id.tv_hometown);
        this.signText = findViewById(R.id.tv_sign);


        this.followingsLayout = findViewById(R.id.ll_followings);
        this.fansLayout = findViewById(R.id.ll_fans);
        this.followingsText = findViewById(R.id.txt_followings);
        this.followingsText.getPaint().setFakeBoldText(true);
        this.fansText = findViewById(R.id.txt_fans);
        this.talentText = findViewById(R.id.txt_talent);
        this.fansText.getPaint().setFakeBoldText(true);
        this.followingsLayout.setOnClickListener(this);
        this.fansLayout.setOnClickListener(this);
        this.headView.setOnClickListener(this);

        this.flowLayout = findViewById(R.id.flowlayout);
        // Tag spacing is 5 dp both ways, converted to pixels for the current screen density.
        this.flowLayout.setHorizontalSpacing(DensityUtils.dpToPx(this.getContext(), 5.0F));
        this.flowLayout.setVerticalSpacing(DensityUtils.dpToPx(this.getContext(), 5.0F));
        this.nobilityCardBg = findViewById(R.id.nobility_card_bg);
        this.line_fans_tip = findViewById(R.id.line_fans_tip);
        this.line_follow_tip = findViewById(R.id.line_follow_tip);

    }

    /**
     * The count request starts before binding. bindUserInfo first shows the counts stored in the
     * model, and relationCallback overwrites them when its response arrives.
     */
    public void setData(UserModel user) {
        this.user = user;
        if (user == null) {
            return;
        }
        this.loadRelationNum();
        this.bindUserInfo();
    }

    /**
     * Fills the header fields from this.user. It also runs again from onUserInfoEvent after a
     * user-info message.
     */
    private void bindUserInfo() {
        this.nameText.setText(this.user.nick);
        // Prefers good_id. When it is null or empty the numeric id is shown instead; for example,
        // id 12345 with no good_id gives "12345". onIdClick derives the same string.
        String n = TextUtils.isEmpty(this.user.good_id) ? "" + this.user.id : this.user.good_id;
        this.idText.setText(ResourceUtils.getString(R.string.userinfo_number_string, n));
        this.idText.setOnClickListener(this::onIdClick);
        setGender(this.user.gender);
        setBirthday(this.user);
        String hometownCity = this.user.getHomeTownCity(this.user.hometown);
        // An empty city from getHomeTownCity hides the hometown row.
        if (TextUtils.isEmpty(hometownCity)) {
            this.hometownText.setVisibility(View.GONE);
        } else {
            this.hometownText.setText(hometownCity);
        }
        this.setSignature(this.user.description);
        this.setPortrait(this.user.getPortrait(), this.user.head_frame_url, this.user.head_frame_dy_url, this.user.headFramePluginUrl);

        // The following count appears only on the logged-in user's own page; see setFollowingNum.
        this.setFollowingNum(this.user.follow_num);
        this.setFansNum(this.user.fans_num);

        UserDisplayUtils.addUserTags(this.user.select_verify_list, flowLayout, this.user.level, this.user.charmLevel, this.user.gender, null);
    }

    /**
     * Toggles the VIP look. It shows a card background cropped from a drawable using 40 dp and 150
     * dp converted to pixels. It also swaps the live-room background and the two tip lines between
     * the VIP and default styles. The non-VIP branch restores each of these, so the method can be
     * called repeatedly with either value.
     */
    public void setVipStyle(boolean isVip) {
        nobilityCardBg.setVisibility(isVip ? View.VISIBLE : View.GONE);
        if (isVip) {
            nobilityCardBg.setImageDrawable(
                    BitmapUtils.cropBitmap(getResources(),
                            BitmapFactory.decodeResource(getResources(), R.drawable.bg_personal_homepage_card),
                            DensityUtils.dpToPx(getContext(), 40.0F),
                            DensityUtils.dpToPx(getContext(), 150.0F)));
        }
        livingRoomLayout.setBackgroundResource(isVip ? R.drawable.shape_user_home_living_room_vip_bg : R.drawable.shape_user_home_living_room_bg);
        if (isVip) {
            line_fans_tip.setBackgroundColor(getResources().getColor(R.color.vip_theme_color));
            line_follow_tip.setBackgroundColor(getResources().getColor(R.color.vip_theme_color));
        } else {
            line_fans_tip.setBackgroundResource(R.drawable.shape_user_home_follow_tip);
            line_follow_tip.setBackgroundResource(R.drawable.shape_user_home_follow_tip);
        }
    }

    /**
     * A union id of 0 hides both the label row and the value. Any other value shows both, with the
     * id formatted into the string resource.
     */
    public void setUnionId(int unionId) {
        if (unionId == 0) {
            this.unionIdRow.setVisibility(View.GONE);
            this.unionIdText.setVisibility(View.GONE);
        } else {
            this.unionIdRow.setVisibility(View.VISIBLE);
            this.unionIdText.setVisibility(View.VISIBLE);
            this.unionIdText.setText(ResourceUtils.getString(R.string.userinfo_union_id, unionId));
        }
    }

    /**
     * A null or empty signature falls back to a fixed prompt text.
     */
    private void setSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            this.signText.setText("喜欢我就点点关注吧~");
        } else {
            this.signText.setText(signature);
        }
    }

    /** The number of interaction talents the user offers, shown in the head. */
    public void setTalentCount(int talentCount) {
        this.talentText.setText(NumberFormatter.format(talentCount));
    }

    private void setFansNum(int fansNum) {
        this.fansText.setText(NumberFormatter.format(fansNum));
    }

    /**
     * Compares the bound user with the logged-in user. Only on the user's own page is the
     * following layout shown and filled; otherwise it is hidden and the count is ignored. Both
     * bindUserInfo and relationCallback call this.
     */
    private void setFollowingNum(int followingsNum) {
        if (this.user.id == UserManager.getInstance().getUserId()) {
            this.followingsLayout.setVisibility(View.VISIBLE);
            this.followingsText.setText(NumberFormatter.format(followingsNum));
        } else {
            this.followingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the displayed id to the clipboard. Any exception is logged and swallowed, so a
     * failing copy cannot crash the click.
     */
    private void onIdClick(View view) {
        try {
            if (this.user == null) {
                return;
            }
            String idStr = TextUtils.isEmpty(this.user.good_id) ? "" + this.user.id : this.user.good_id;
            CommonUiUtils.copyIdToClipboard(this.getContext(), idStr, true);
        } catch (Throwable e) {
            IKLog.e(e, "");
        }
    }

    /**
     * Gender values 0 and 3 both map to the female icon and text, and 1 maps to the male ones. Any
     * other value leaves the previous icon and text in place.
     */
    public void setGender(int gender) {
        if (gender == 0 || gender == 3) {
            sexIcon.setImageResource(R.drawable.global_icon_female);
            this.sexText.setText("女");
        } else if (gender == 1) {
            sexIcon.setImageResource(R.drawable.global_icon_male);
            this.sexText.setText("男");
        }
    }

    private void setPortrait(String url, String headFrameUrl, String headFrameDY, String headFramePlugin) {
        if (!TextUtils.isEmpty(url)) {
            String currentUrl = (String) this.headView.getTag();
            if (currentUrl == null) {
                currentUrl = "";
            }
            if (currentUrl.startsWith("file://")) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                boolean isInCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(url));
                if (!isInCache) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();
                    imagePipeline.prefetchToBitmapCache(imageRequest, null);
                }
            } else {
                this.headView.setPortrait(url, headFrameUrl, headFrameDY, headFramePlugin);
            }
        } else {
            IKLog.i("setImageURI== null");
            this.headView.setTag(null);
        }
    }

    /**
     * A birthday that cannot be converted to a Calendar hides both age and constellation.
     * Otherwise the constellation is hidden on its own when blank, and the age from BirthdayUtils
     * is shown with a suffix.
     */
    private void setBirthday(UserModel user) {
        Calendar birthday = BirthdayUtils.toCalendar(user.birth);
        if (birthday == null) {
            ageText.setVisibility(View.GONE);
            constellationText.setVisibility(View.GONE);
        } else {
            String con = BirthdayUtils.toConstellation(birthday);
            if (TextHelper.isBlank(con)) {
                constellationText.setVisibility(View.GONE);
            } else {
                constellationText.setVisibility(View.VISIBLE);
                constellationText.setText(con);
            }

            ageText.setVisibility(View.VISIBLE);
            int age = BirthdayUtils.getAge(birthday);
            ageText.setText(age + "岁");
        }
    }

    /**
     * Runs only on another user's page. The checker is built once with this view as its
     * RoomRelationView and is reused for later checks.
     */
    private void requestRelationNum() {
        if (null == this.user) return;
        if (UserManager.getInstance().getUserId() != this.user.id) {
            if (this.followStatusChecker == null) {
                this.followStatusChecker = new FollowStatusChecker(this);
            }
            this.followStatusChecker.check(this.user.id);
        }
    }


    /**
     * Null data, or a user not in a room, hides the live-room entry and leaves roomData as it was.
     * Otherwise the data is kept for openLivingRoom, and the entry shows a placeholder icon and
     * the room name from live_info.
     */
    @Override
    public void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData data) {
        if (data == null || !data.isInRoom()) {
            this.livingRoomLayout.setVisibility(View.GONE);
            return;
        }

        this.roomData = data;
        this.livingRoomLayout.setVisibility(View.VISIBLE);
        ImageHelper.setPlaceholder(this.livingRoomIcon, R.drawable.user_home_living_room_icon_webp, true);
        this.livingRoomMsg.setText("正在:" + data.live_info.name);
    }

    /**
     * Load relation number
     */
    public void loadRelationNum() {
        if (null == this.user) {
            return;
        }

        // The subscription is handed to retryHelper so that onDetachedFromWindow can stop it;
        // results arrive in relationCallback.
        this.retryHelper.add(UserInfoCtrl
                .getRelationNum(relationCallback, this.user.id)
                .subscribe(new DefaultSubscriber("OtherUserHomeHeadView requestUserNumRelation()")));
        // The follow-status check comes next; it does nothing on the logged-in user's own page.
        this.requestRelationNum();
    }


    /**
     * The isRegistered check keeps repeated attaches from registering twice with the event bus.
     * The message listener is registered on every attach and removed on every detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
        registerListener();

    }

    /**
     * Stops the follow checker and pending requests, unregisters from the event bus and
     * dispatcher, then recycles the head view. A later reattach registers the listeners again, but
     * the relation request is sent again only by a new loadRelationNum or setData call.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.followStatusChecker != null) {
            this.followStatusChecker.stop();
        }
        if (this.retryHelper != null) {
            this.retryHelper.stop();
        }

        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }

        unregisterListener();

        if (this.headView != null) {
            this.headView.recycle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_home_new_head_view;
    }


    @Override
    public void onClick(View v) {
        // The fans list opens only on the user's own page. The followings layout is hidden on
        // other users' pages by setFollowingNum, so both lists open only from the user's own page.
        switch (v.getId()) {
            case R.id.iv_user_icon:
                if (user == null) {
                    return;
                }
                // The preview receives a one-element list holding the portrait URL.
                String portrait = this.user.getPortrait();
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(portrait);
                BasePreviewActivity.start(this.getContext(), imageUrls);
                break;
            case R.id.ll_fans:
                // only the owner's own fans list can be opened
                if (this.user == null || this.user.id != UserManager.getInstance().getUserId()) {
                    return;
                }
                DMGT.startUserList(this.getContext(), "type_fans", this.user.id);
                break;
            case R.id.ll_followings:
                if (this.user == null) {
                    return;
                }
                DMGT.startUserList(this.getContext(), "type_follows", this.user.id);
                break;
            case R.id.rl_living_room:
                openLivingRoom();
                break;
            default:
                break;
        }
    }

    public UserRelationRoomModel.UserRelationRoomData getRoomData() {
        return roomData;
    }

    /**
     * Does nothing until setRelationRoomView has stored room data. It passes the entry source
     * looked up under "personinfo".
     */
    public void openLivingRoom() {
        if (this.roomData == null) {
            return;
        }

        DMGT.gotoRoom(this.getContext(), this.roomData.live_info, FromEntityRegistry.INSTANCE.findEntity("personinfo"));
    }

    /**
     * Handles the counts response. A null model leaves the counts untouched; otherwise the model
     * is stored in relationNum and both counts are rebound. Failures are ignored, so the counts
     * bound from the user model stay on screen.
     */
    protected ApiResponseListener<JsonModelResponse<UserNumrelationsModel>> relationCallback = new ApiResponseListener<JsonModelResponse<UserNumrelationsModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserNumrelationsModel> data) {
            this.handleRelation(data);
        }

        public void handleRelation(JsonModelResponse<UserNumrelationsModel> data) {
            relationNum = data.getModel();
            if (null == relationNum) {
                return;
            }
            setFollowingNum(relationNum.num_followings);
            setFansNum(relationNum.num_followers);
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };

    /**
     * Status 3 clears isChatEnabled and status 0 sets it. A null event or any other status leaves
     * it unchanged.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event == null) {
            return;
        }
        if (event.status == 3) {
            isChatEnabled = false;
        } else if (event.status == 0) {
            isChatEnabled = true;
        }
    }

    /**
     * Listens for dispatcher message 50103 and is paired with unregisterListener in
     * onDetachedFromWindow.
     */
    public void registerListener() {
        MessageDispatcher.getInstance().registerListener(50103, userInfoListener);
    }

    public void unregisterListener() {
        MessageDispatcher.getInstance().unregisterListener(50103, userInfoListener);
    }

    /**
     * Kept as a field so that register and unregister pass the identical listener instance.
     */
    private MessageListener userInfoListener = (what, arg1, arg2, obj) -> onUserInfoEvent(what, arg1, arg2, obj);

    /**
     * Only on the logged-in user's own page, and only when relation counts have already loaded, is
     * the bound user replaced by the current logged-in user. That user's counts are first
     * overwritten with the loaded ones so the rebind does not show older values. Otherwise the
     * existing user is rebound unchanged.
     */
    private void onUserInfoEvent(int what, int arg1, int arg2, Object obj) {
        // 更新粉丝和关注数目
        UserModel m = UserManager.getInstance().getCurrentUser();
        if (m != null && relationNum != null && user != null && m.id == user.id) {
            user = m;
            user.fans_num = relationNum.num_followers;
            user.follow_num = relationNum.num_followings;
        }
        this.bindUserInfo();
    }
}
