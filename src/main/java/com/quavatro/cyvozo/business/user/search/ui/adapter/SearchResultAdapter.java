/*
 * Feeds a RecyclerView of search results by picking a holder class for each integer view type, and
 * each holder binds one kind of item: a featured star card, a record section title, a user row, a
 * room row, a keyword row, or one of two static rows. Holders keep the model they last bound and
 * use it in their click handlers to follow or unfollow users, or to open a user home, a live
 * stream or a room. Attach, detach and recycle callbacks from the RecyclerView are forwarded to
 * the user and room rows, so their portrait head views resume, pause and recycle as the rows
 * appear and leave. The from value given at construction switches user-row clicks over to the
 * listener registered through setOnItemClickListener.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUtils;
import com.galleza.lovepiggy.ListItem;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.LoginManager;
import com.quavatro.cyvozo.base.utils.android.Networks;
import com.galleza.lovepiggy.RefreshEvent;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.ResultType;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.UserUtils;
import com.galleza.lovepiggy.DensityUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.view.WaveImageView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.room.entity.live.ChannelPlayModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.SearchRoomModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordTitleModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import rx.android.schedulers.AndroidSchedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * The inflater used in createItemHolder is inherited from InkeBaseRecyclerAdapter, and each holder
 * here is an inner class so it can read the adapter's from and listener fields.
 */
public class SearchResultAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Stays null until setOnItemClickListener is called, and is only invoked by user rows when
     * from is "dynamic_at_friend".
     */
    private OnUserActionListener listener;
    /**
     * Checked by UserHolder.onClick on every click; any value other than "dynamic_at_friend", null
     * included, keeps the normal follow, live and home routing.
     */
    private String from;

    /**
     * The cast holds for every holder createItemHolder builds; the work is in attachHolder, which
     * runs the base behaviour before starting the portrait animation.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseRecycleViewHolder) holder);
    }

    /**
     * Recycling runs the base adapter's step first and then frees the user or room portrait
     * resources through release.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((BaseRecycleViewHolder) holder);
    }

    /**
     * ctxt goes to the base adapter; from is fixed for the adapter's lifetime because no setter
     * exists for it.
     */
    public SearchResultAdapter(Context ctxt, String from) {
        super(ctxt);
        this.from = from;
    }

    /**
     * Maps each view type to a layout and holder: 0 star card, 1 record title, 3 empty row, 4 user
     * row with portrait frame, 5 follow row, 6 keyword row, 7 room row. Any other type, such as 2,
     * matches no case, so null is returned.
     */
    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.search_bigimage_item, parent, false);
                holder = new BigImageHolder(itemView);
                break;
            case 1:
                itemView = inflater.inflate(R.layout.search_recordtitle_item, parent, false);
                holder = new RecTitleHolder(itemView);
                break;
            case 4:
                itemView = inflater.inflate(R.layout.search_user_item_with_portraitframe, parent, false);
                holder = new UserHolder(itemView);
                break;
            case 5:
                itemView = inflater.inflate(R.layout.search_follow_item, parent, false);
                holder = new FollowHolder(itemView);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.search_emp_item, parent, false);
                holder = new EmpHolder(itemView);
                break;
            case 6:
                itemView = inflater.inflate(R.layout.search_all_item, parent, false);
                holder = new AllHolder(itemView);
                break;
            case 7:
                itemView = inflater.inflate(R.layout.search_room_item, parent, false);
                holder = new RoomHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Only UserHolder and RoomHolder own a head view that needs releasing; every other holder just
     * gets the base recycle.
     */
    public void recycleHolder(@NonNull BaseRecycleViewHolder<ListItem> holder) {
        super.onViewRecycled(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).release();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).release();
        }
    }

    /**
     * Resumes the head-view animation when a user or room row becomes visible; detachHolder pauses
     * it again, so the two calls pair up for each attach cycle.
     */
    public void attachHolder(@NonNull BaseRecycleViewHolder<ListItem> holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).startAnimation();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).startAnimation();
        }
    }

    public void detachHolder(@NonNull BaseRecycleViewHolder<ListItem> holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).stopAnimation();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).stopAnimation();
        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnItemClickListener(OnUserActionListener channel) {
        this.listener = channel;
    }

    /**
     * Large featured card for a StarModel, showing a background image, live state with a wave
     * animation, name, verification text, gender and level icons, and a follow toggle. Clicks on
     * the mask and on the follow button both go to onClick.
     */
    public class BigImageHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        private SimpleDraweeView background;
        private View mask;
        private WaveImageView waveView;
        private TextView livingStatView;
        private TextView nameView;
        private TextView descView;
        private ImageView genderIcon;
        private ImageView levelIcon;
        private Button followButton;

        /**
         * Last star bound; onClick reads it, so a click before any valid bind does nothing.
         */
        private StarModel starModel;

        public BigImageHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.id_background);
            mask = itemView.findViewById(R.id.id_mask);
            waveView = itemView.findViewById(R.id.waveimageview);
            livingStatView = itemView.findViewById(R.id.id_living_stat);
            nameView = itemView.findViewById(R.id.id_name);
            descView = itemView.findViewById(R.id.id_description);
            genderIcon = itemView.findViewById(R.id.id_sex_icon);
            levelIcon = itemView.findViewById(R.id.id_level_icon);
            followButton = itemView.findViewById(R.id.id_follow_btn);

            mask.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        /**
         * The star is stored before user_info is checked. If user_info is null, the method returns
         * before the background loads and the views keep their earlier content. If user is null,
         * it returns after the live state and background are set, so the name, icons and button
         * are not updated. An empty live_id counts as not live: the status text points to the user
         * home and the wave view is hidden.
         */
        @Override
        public void bindData(Object object, int position) {
            if (object == null || !(object instanceof StarModel)) {
                return;
            }

            starModel = (StarModel) object;

            RecommendUserModel userModel = starModel.user_info;

            if (userModel == null) {
                return;
            }

            if (TextNullChecks.isEmpty(userModel.live_id)) {
                livingStatView.setText(ResUtils.getString(R.string.live_end_go_user_home));
                waveView.setVisibility(View.GONE);
            } else {
                livingStatView.setText(ResUtils.getString(R.string.userhome_onlive));
                waveView.setVisibility(View.VISIBLE);
            }

            FrescoHelper.loadDefault(background, starModel.background_image, ImageRequest.CacheChoice.DEFAULT);

            UserModel userinfo = starModel.user_info.user;
            if (userinfo == null) {
                return;
            }
            nameView.setText(userinfo.nick);
            descView.setText(ResUtils.getString(R.string.userhome_verified_reason, starModel.user_info.user.verified_reason));
            UserUtils.setGenderIcon(genderIcon, starModel.user_info.user.gender);
            UserUtils.setLevelIcon(levelIcon, starModel.user_info.user.level, starModel.user_info.user.gender);
            // isFollowing is recomputed from user_info.relation on every bind, so a later rebind
            // shows the state that onClick wrote into that relation.
            starModel.user_info.user.isFollowing = UserUtils.isFollowing(starModel.user_info.relation);
            if (starModel.user_info.user.isFollowing) {
                followButton.setText(ResUtils.getString(R.string.userhome_already_followed));
            } else {
                followButton.setText(ResUtils.getString(R.string.hall_follow));
            }
        }

        /**
         * The follow branch requires a logged-in user first; otherwise checkLogin's false result
         * ends the click. The mask branch opens the user home by starModel.uid with source "5"
         * when live_id is empty, and opens the live stream by live_id otherwise.
         */
        @Override
        public void onClick(View view) {
            if (starModel == null || starModel.user_info == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.id_follow_btn:
                    if (!LoginManager.getInstance().checkLogin(getContext())) {
                        return;
                    }
                    RecommendUserModel userModel = starModel.user_info;
                    UserModel userinfo = userModel.user;
                    if (userinfo == null) {
                        return;
                    }
                    if (userinfo.isFollowing) {
                        // The tracking event uses "2" for an unfollow and "1" for a follow, with
                        // the same "srh_wh" source tag as the user rows.
                        LegacyTrackers.sendFollowAction(userinfo.id, "srh_wh", "2", "", " ", " ", " ");
                        UserInfoCtrl.getImpl().unFollowUser(userModel.user, getContext());
                    } else {
                        LegacyTrackers.sendFollowAction(userinfo.id, "srh_wh", "1", "", " ", " ", " ");
                        UserInfoCtrl.followUser(userModel.user);
                    }

                    // The flag is flipped right after the request is issued, without waiting for
                    // its result. The new relation string is written to both the user and the
                    // wrapping RecommendUserModel because bindData derives isFollowing from the
                    // wrapper's relation.
                    userinfo.isFollowing = !userinfo.isFollowing;
                    String relation = UserUtils.updateRelation(userinfo.relation, userinfo.isFollowing);
                    userinfo.relation = relation;
                    userModel.relation = relation;
                    followButton.setText(ResUtils.getString(userinfo.isFollowing ?
                            R.string.userhome_already_followed : R.string.hall_follow));

                    break;
                case R.id.id_mask:
                    RecommendUserModel userinfo2 = starModel.user_info;
                    UserModel user = userinfo2.user;
                    if (TextNullChecks.isEmpty(userinfo2.live_id)) {
                        DMGT.startUserHome(getContext(), starModel.uid, "5");
                    } else {
                        DMGT.openLive(getContext(), starModel.user_info.live_id, Networks.isConnected());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Section header for search records; isOther picks the title text, and the container button
     * opens the home of the record owner.
     */
    public class RecTitleHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        private TextView titleView;
        private View container;
        private SearchRecordTitleModel titleModel;

        public RecTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_rectitle);
            container = itemView.findViewById(R.id.id_containerbtn);
            container.setOnClickListener(this);
        }

        @Override
        public void bindData(Object object, int position) {
            if (object == null || !(object instanceof SearchRecordTitleModel)) {
                return;
            }
            titleModel = (SearchRecordTitleModel) object;
            // The container shows only for a non-other title with showMore set: isOther=false and
            // showMore=true gives VISIBLE, while isOther=true gives GONE whatever showMore is.
            container.setVisibility(!titleModel.isOther && titleModel.showMore ? View.VISIBLE : View.GONE);
            if (titleModel.isOther) {
                titleView.setText(ResUtils.getString(R.string.room_live_relative_record));
            } else {
                titleView.setText(ResUtils.getString(R.string.room_live_excellent_record));
            }
        }

        /**
         * Opens the home of titleModel.user.user with an empty source string; a missing
         * RecommendUserModel or user makes the click a no-op.
         */
        @Override
        public void onClick(View view) {
            if (titleModel != null) {
                RecommendUserModel recommendUserModel = titleModel.user;
                if (recommendUserModel != null && recommendUserModel.user != null)
                    DMGT.startUserHome(getContext(), titleModel.user.user.id, "");
            }
        }
    }

    /**
     * Row for a RecommendUserModel with a framed portrait, name, gender and level icons, an ID
     * line and a live icon. The item and the live icon share onClick, and the live target can be
     * refined by an asynchronous channel-play lookup.
     */
    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        private UserHeadView headView;
        private Button followButton;
        private SimpleDraweeView livingIcon;
        private ImageView genderIcon;
        private ImageView levelIcon;
        private TextView nameText;
        private TextView tipText;
        private RecommendUserModel userModel;
        /**
         * Live stream found by the channel-play lookup; when set, the live icon opens it instead
         * of userModel.live_id.
         */
        private LiveModel liveModel = null;

        /**
         * Only called from bindData's subscription, which observes on the main thread, and only
         * while the holder still shows the user that was requested.
         */
        private ResultCallback<ResultType<ChannelPlayModel>> channelCallback = new ResultCallback<ResultType<ChannelPlayModel>>() {
            @Override
            public void onSuccess(ResultType<ChannelPlayModel> bar) {
                this.handleChannelPlay(bar);
            }

            public void handleChannelPlay(ResultType<ChannelPlayModel> result) {
                // An empty or missing live list hides the icon even if live_id had made it
                // visible; otherwise the first entry becomes the live target and the icon is
                // shown.
                if (result == null || result.getData() == null || ListUtils.isEmpty(result.getData().live_list)) {
                    UserHolder.this.livingIcon.setVisibility(View.GONE);
                } else {
                    UserHolder.this.liveModel = result.getData().live_list.get(0);
                    UserHolder.this.livingIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                UserHolder.this.livingIcon.setVisibility(View.GONE);
            }
        };

        public UserHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headView = itemView.findViewById(R.id.user_portrait);
            followButton = itemView.findViewById(R.id.img_follow);

            // living_icon gets a fixed image once at construction; bindData only toggles its
            // visibility.
            livingIcon = (SimpleDraweeView) findViewById(R.id.living_icon);
            livingIcon.setOnClickListener(this);
            FrescoHelper.loadDefault(livingIcon, "http://img2.example/MTUzMjA4MzM1OTgyMSMzNDkjanBn.jpg", ImageRequest.CacheChoice.DEFAULT);
            genderIcon = itemView.findViewById(R.id.img_gender);
            levelIcon = itemView.findViewById(R.id.img_level);
            nameText = itemView.findViewById(R.id.tv_username);
            tipText = itemView.findViewById(R.id.txt_tip);
        }

        /**
         * liveModel is cleared before anything else so a live target from a previously bound user
         * cannot be opened from this row. The live icon is first shown or hidden by live_id, and a
         * channel-play reply may change that later.
         */
        @Override
        public void bindData(Object object, int position) {
            if (object == null || !(object instanceof RecommendUserModel)) {
                return;
            }

            userModel = (RecommendUserModel) object;
            liveModel = null;

            if (userModel == null || userModel.user == null) {
                return;
            }

            livingIcon.setVisibility(TextNullChecks.isEmpty(userModel.live_id) ? View.GONE : View.VISIBLE);

            if (!TextNullChecks.isEmpty(userModel.live_id) && "audiolive".equals(userModel.live_type)) {
                livingIcon.setVisibility(View.VISIBLE);
            }

            // For rank_veri 92 a channel-play lookup is made by user id. requested captures the
            // model being bound now; if the holder is rebound before the reply arrives, userModel
            // no longer equals requested and the reply is dropped, whether success or error, so it
            // cannot change another user's icon.
            if (userModel.user.rank_veri == 92) {
                final RecommendUserModel requested = userModel;
                LiveNetManager.getChannelPlay(null, userModel.user.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                            if (userModel == requested) {
                                channelCallback.onSuccess(r);
                            }
                        }, e -> {
                            if (userModel == requested) {
                                channelCallback.onFailure(-1, e.getMessage());
                            }
                        });
            }
            setName(userModel.user.nick, userModel.user.id);
            UserUtils.setGenderIcon(genderIcon, userModel.user.gender);
            UserUtils.setLevelIcon(levelIcon, userModel.user.level, userModel.user.gender);
            updatePortrait();
            // The follow button is hidden on every bind; the img_follow branch of onClick only
            // acts while it is shown.
            followButton.setVisibility(View.GONE);
            bindGoodId(userModel.user);
        }

        /**
         * Shows good_id when it is non-empty and not the literal text "null", otherwise the plain
         * id; the tip line is made visible either way. For example, good_id "8888" gives the label
         * plus "8888", and good_id "null" gives the label plus id.
         */
        private void bindGoodId(UserModel model) {
            if (model != null && !TextUtils.isEmpty(model.good_id)&&!"null".equals(model.good_id)) {
                tipText.setText(ResUtils.getString(R.string.userinfo_number_colon) + model.good_id);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(ResUtils.getString(R.string.userinfo_number_colon) + model.id);
            }
        }

        /**
         * UserUtils formats the name together with the id, and the width is capped at 180dp
         * converted to pixels for this screen.
         */
        protected void setName(String name, int id) {
            nameText.setText(UserUtils.formatName(name, id));
            nameText.setMaxWidth(DensityUtils.dpToPx(getContext(), 180.0f));
        }

        /**
         * Asks ImageUtils for a 100x100 sized portrait URL and passes the static, dynamic and
         * plugin frame URLs along with it.
         */
        private void updatePortrait() {
            String url = ImageUtils.getSizedUrl(userModel.user.getPortrait(), 100, 100);
            headView.setPortrait(url, userModel.user.head_frame_url, userModel.user.head_frame_dy_url, userModel.user.headFramePluginUrl);
        }

        /**
         * Driven by attachHolder; stopAnimation and release are its counterparts from detachHolder
         * and recycleHolder.
         */
        public void startAnimation() {
            if (headView != null) {
                headView.resume();
            }
        }

        public void release() {
            if (headView != null) {
                headView.recycle();
            }
        }

        public void stopAnimation() {
            if (headView != null) {
                headView.pause();
            }
        }

        /**
         * In "dynamic_at_friend" mode any click in the row, the live icon included, hands the
         * bound user to the listener and nothing else runs. Otherwise the view id picks the follow
         * toggle, the live icon, or the default item click.
         */
        @Override
        public void onClick(View view) {
            if ("dynamic_at_friend".equals(from) && userModel != null && userModel.user != null) {
                listener.onFollowClick(userModel.user);
                return;
            }

            switch (view.getId()) {
                case R.id.img_follow:
                    if (!LoginManager.getInstance().checkLogin(getContext())) {
                        return;
                    }

                    // Following also subscribes followCallback to the notifyBlock request for the
                    // user id, which unfollowing does not. The flag is then flipped locally and
                    // the new relation is saved on both models, as in the star card, before
                    // updateFollowButton redraws the button.
                    if (userModel != null) {
                        UserModel userinfo = userModel.user;
                        if (userinfo != null) {
                            if (userinfo.isFollowing) {
                                LegacyTrackers.sendFollowAction(userinfo.id, "srh_wh", "2", "", " ", " ", " ");
                                UserInfoCtrl.getImpl().unFollowUser(userModel.user, getContext());
                            } else {
                                LegacyTrackers.sendFollowAction(userinfo.id, "srh_wh", "1", "", " ", " ", " ");
                                UserInfoCtrl.followUser(userModel.user);
                                UserNotifyModelImpl.notifyBlock(String.valueOf(userModel.user.id)).subscribe(followCallback);
                            }

                            userinfo.isFollowing = !userinfo.isFollowing;
                            String relation = UserUtils.updateRelation(userinfo.relation, userinfo.isFollowing);
                            userinfo.relation = relation;
                            userModel.relation = relation;
                            UserUtils.updateFollowButton(followButton, userinfo.isFollowing, relation);
                        }
                    }

                    break;
                case R.id.living_icon:
                    // The channel-play live id takes priority; otherwise live_id is used, and an
                    // empty live_id makes the click do nothing.
                    if (liveModel != null) {
                        DMGT.openLive(getContext(), liveModel.id, Networks.isConnected());
                        break;
                    }
                    if (TextNullChecks.isEmpty(userModel.live_id)) {
                        return;
                    }
                    RecommendUserModel recommendUserModel = userModel;
                    UserModel user = recommendUserModel != null ? recommendUserModel.user : null;
                    DMGT.openLive(getContext(), userModel.live_id, Networks.isConnected());

                    break;
                default:
                    if (userModel == null || userModel.user == null) {
                        break;
                    }
                    // A RefreshEvent is posted before the user home opens with source "5".
                    EventCenter.getDefault().post(new RefreshEvent());
                    DMGT.startUserHome(getContext(), userModel.user.id, "5");
                    break;
            }
        }

        /**
         * Receives the notifyBlock response started by a follow click; it inspects the data only
         * when success is true and data is present.
         */
        private final ResultAction<ApiResponse<BaseModel>> followCallback = new ResultAction<ApiResponse<BaseModel>>() {
            @Override
            public void call(ApiResponse<BaseModel> response) {
                checkError(response);
            }

            public void checkError(ApiResponse<BaseModel> response) {
                if (response.success) {
                    BaseModel model = response.getData();
                    if (model != null) {
                        int dmError = model.dm_error;
                    }
                }
            }
        };
    }

    /**
     * Row that only displays search_follow_item and binds no data.
     */
    public class FollowHolder extends BaseRecycleViewHolder {

        public FollowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object object, int position) {

        }
    }

    /**
     * Row that only displays search_emp_item and binds no data.
     */
    public class EmpHolder extends BaseRecycleViewHolder {

        public EmpHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object object, int position) {

        }
    }

    /**
     * Row carrying the search keyword; tapping anywhere on it opens the follow page with history
     * for that keyword.
     */
    public class AllHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        private String keyword;

        public AllHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Object object, int position) {
            if (object == null || !(object instanceof String)) {
                return;
            }
            // A non-String item leaves the previous keyword in place; a row never bound with a
            // String passes null to startFollowWithHistory.
            keyword = object.toString();
        }

        @Override
        public void onClick(View view) {
            DMGT.startFollowWithHistory(getContext(), keyword, true);
        }
    }

    /**
     * Row for a SearchRoomModel showing the creator's portrait, room name, online count and show
     * id; the item and the cover both open the room.
     */
    public class RoomHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        private UserHeadView headView;
        private SimpleDraweeView cover;
        private ImageView genderIcon;
        private ImageView levelIcon;
        private TextView nameText;
        private TextView infoText;
        /**
         * Last room bound, read by onClick; it stays set after a later bind returns early because
         * creator is null.
         */
        SearchRoomModel roomModel;

        public RoomHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headView = itemView.findViewById(R.id.user_portrait);

            cover = (SimpleDraweeView) findViewById(R.id.living_icon);
            cover.setOnClickListener(this);

            genderIcon = itemView.findViewById(R.id.img_gender);
            levelIcon = itemView.findViewById(R.id.img_level);
            nameText = itemView.findViewById(R.id.tv_username);
            infoText = itemView.findViewById(R.id.txt_tip);

        }

        /**
         * A null creator returns before any view is touched. Otherwise all six views are hidden
         * first and only the portrait, name and info are shown again, so the cover, gender and
         * level icons never appear for rooms.
         */
        @Override
        public void bindData(Object object, int position) {
            if (object == null || !(object instanceof SearchRoomModel)) {
                return;
            }

            roomModel = (SearchRoomModel) object;

            if (roomModel == null) {
                return;
            }

            UserModel creator = roomModel.creator;

            if (creator == null) {
                return;
            }
            headView.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
            genderIcon.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);

            setPortrait(creator);
            headView.setVisibility(View.VISIBLE);
            nameText.setText(roomModel.name);
            // The name is kept to one line and at most 200dp wide, which is wider than the 180dp
            // used for user names.
            nameText.setMaxWidth(DensityUtils.dpToPx(getContext(), 200.0f));
            nameText.setSingleLine();
            nameText.setVisibility(View.VISIBLE);
            // The info line joins the online label, the abbreviated count, a spaced literal label,
            // the id label and show_id. For example, 123456 online users gives "12.3W" as the
            // count part.
            infoText.setText(ResUtils.getString(R.string.online_1) + formatCount(roomModel.online_users) + "    房间" + ResUtils.getString(R.string.id_1) + roomModel.show_id);
            infoText.setVisibility(View.VISIBLE);
        }

        /**
         * Opens the room using current connectivity and then posts a RefreshEvent, the reverse of
         * the order in UserHolder's default click.
         */
        @Override
        public void onClick(View view) {
            if (roomModel == null) return;
            DMGT.openRoom(getContext(), roomModel, Networks.isConnected());
            EventCenter.getDefault().post(new RefreshEvent());
        }

        private void setPortrait(UserModel user) {
            String portrait = ImageUtils.getSizedUrl(user.getPortrait(), 100, 100);
            headView.setPortrait(portrait, user.head_frame_url, user.head_frame_dy_url, user.headFramePluginUrl);
        }

        // Abbreviates large counts: "W" for ten thousands, "E" for hundred millions.
        private String formatCount(double count) {
            // Below 100000, including negative values, the count is truncated to an int, so
            // 99999.9 gives "99999". From 100000 up to below a million it is divided by 10000 and
            // one decimal is kept, rounded down: 123456 gives 12.3456 and then "12.3W", and 100000
            // gives "10.0W". From a million up to below 1e8 the ten-thousands are truncated, so
            // 2345678 gives "234W".
            String num = "";
            DecimalFormat df = null;
            if (count < 100000) {
                return String.valueOf((int) count);
            } else if (count >= 100000 && count < 1000000) {
                df = new DecimalFormat("###.0");
                df.setRoundingMode(RoundingMode.DOWN);
                count /= 10000;
                num = df.format(count) + "W";
            } else if (count >= 1000000 && count < 100000000) {
                num = (int) (count / 10000) + "W";
            } else if (count >= 100000000 && count < 10000000000.0) {
                df = new DecimalFormat("###.0");
                df.setRoundingMode(RoundingMode.DOWN);
                count /= 100000000;
                num = df.format(count) + "E";
            } else if (count < 99900000000.0) {
                num = (int) (count / 100000000) + "E";
            } else {
                num = "999+E";
            }
            return num;
        }

        /**
         * Same head-view lifecycle as in UserHolder: resumed on attach, paused on detach, recycled
         * by recycleHolder.
         */
        public void startAnimation() {
            if (headView != null) {
                headView.resume();
            }
        }

        public void stopAnimation() {
            if (headView != null) {
                headView.pause();
            }
        }

        public void release() {
            if (headView != null) {
                headView.recycle();
            }
        }
    }

    /**
     * Called only by UserHolder in "dynamic_at_friend" mode, with the clicked row's user; no
     * follow request is made on that path.
     */
    public interface OnUserActionListener {
        void onFollowClick(UserModel userModel);
    }
}
