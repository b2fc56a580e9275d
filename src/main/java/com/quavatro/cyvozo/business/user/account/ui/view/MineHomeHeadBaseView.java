/*
 * Fills a profile header with a user's portrait, nickname, display id, one row of tags and
 * following and fan counts, and leaves click handling to subclasses through onClick. initViews
 * binds the child views by id and must have run before any setter, since every setter writes to
 * those fields. setData stores the user and delegates drawing to setPreData. loadRelationNum
 * requests counts for the logged-in user; relationCallback writes them to the two count views and
 * then hands them to the setRelationCounts hook. onStart, onResume and onStop are empty hooks for
 * subclasses.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.AvatarUploader;
import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.UserDisplayUtils;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.FontManager;
import com.galleza.lovepiggy.ImageUtils;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.ResultWrapper;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.DensityUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import java.math.BigDecimal;

/**
 * Base view for the home page head
 */
public abstract class MineHomeHeadBaseView extends CustomBaseViewRelative implements View.OnClickListener {

    public UserHeadView userPortrait;

    protected AvatarUploader avatarLoader;
    private RelativeLayout ibtnEdit;
    protected View btnFollowings;

    protected TextView txtFollowings;
    protected View btnFans;
    protected TextView txtFans;
    private FlowLayout flowLayout;

    protected TextView tvUsername;
    protected TextView tvId;

    /**
     * Last value passed to setData, possibly null; the id click and subclasses read it, but
     * setPreData alone never changes it.
     */
    protected UserModel user;

    public MineHomeHeadBaseView(Context context) {
        super(context);
    }

    public MineHomeHeadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        findViewById(R.id.home_head_container).setBackgroundColor(getResources().getColor(R.color.inke_color_12));

        userPortrait = (UserHeadView) findViewById(R.id.user_portrait);
        userPortrait.setOnClickListener(this);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        ibtnEdit = (RelativeLayout) findViewById(R.id.ibtn_edit);
        ibtnEdit.setOnClickListener(this);
        tvId = (TextView) findViewById(R.id.tv_id);
        // Id clicks bypass onClick and go to onUserIdClick.
        tvId.setOnClickListener(v -> onUserIdClick(v));
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        flowLayout.setHorizontalSpacing(DensityUtils.dp(getContext(), 5.0F));
        flowLayout.setVerticalSpacing(DensityUtils.dp(getContext(), 5.0F));
        // Caps the tag row at one line; the overflow callback does nothing, so tags that do not
        // fit are simply not shown.
        flowLayout.setMaxLine(1, new FlowLayout.OnOverflowListener() {
            @Override
            public void onOverflow(int i) {
            }
        });
        btnFollowings = findViewById(R.id.btn_followings);
        btnFollowings.setOnClickListener(this);
        txtFollowings = (TextView) findViewById(R.id.txt_followings);

        btnFans = findViewById(R.id.btn_fans);
        btnFans.setOnClickListener(this);
        txtFans = (TextView) findViewById(R.id.txt_fans);

        // One typeface loaded from assets is shared by both count numbers.
        Typeface typeface = FontManager.getInstance().getTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        txtFollowings.setTypeface(typeface);
        txtFans.setTypeface(typeface);

        avatarLoader = new AvatarUploader(getContext(), false);
    }

    private void onUserIdClick(View v) {
        // Nothing to copy until setData has stored a user; the numeric id is copied even when tvId
        // shows good_id.
        if (user == null) {
            return;
        }
        CommonUiUtils.copyIdToClipboard(getContext(), String.valueOf(user.id), true);
    }

    /**
     * Draws the user without storing it in user, so a null argument leaves every view unchanged.
     * The portrait is requested at 100x100 with no forced refresh.
     */
    public void setPreData(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        setPortrait(userModel.getPortrait(),userModel.head_frame_url,userModel.head_frame_dy_url,userModel.headFramePluginUrl, false);
        setNickname(userModel.nick);
        setUserId(userModel);
        UserDisplayUtils.addUserTags(userModel.select_verify_list, flowLayout, userModel.level, userModel.charmLevel, userModel.gender, null);
    }

    public void setData(UserModel userModel, boolean isEditPage) {
        // The user is stored before the null check, so setData(null, ...) clears user but leaves
        // the views showing the previous user; isEditPage is not read here.
        this.user = userModel;

        if (userModel == null) {
            return;
        }
        setPreData(userModel);
    }

    protected void setNickname(String nickname) {
        // An empty or null nickname keeps whatever text was already shown.
        if (TextUtils.isEmpty(nickname)) {
        } else {
            tvUsername.setText(nickname);
        }
    }

    protected void setFollowingCount(int followingCount) {
        txtFollowings.setText(String.valueOf(followingCount));
    }

    @SuppressLint("SetTextI18n")
    protected void setFansCount(int fansCount) {
        // Counts strictly above 100000 are shown in units of ten thousand, rounded half-up to one
        // decimal. For example, 123456 becomes 12.3456, then 12.3 plus the unit string, and 150000
        // shows as "15.0". Exactly 100000 stays as "100000".
        if (fansCount > 100000) {
            BigDecimal bigDecimal = new BigDecimal(fansCount / 10000f);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            txtFans.setText(bigDecimal.doubleValue() + StringUtils.getString(R.string.unit_wan));
        } else {
            txtFans.setText(String.valueOf(fansCount));
        }
    }

    /**
     * set portrait
     *
     * @param portraitUrl  default pic url
     * @param headFrameUrl pretty pic url
     * @param forceRefresh refresh?
     */
    public void setPortrait(String portraitUrl, String headFrameUrl,String headFrameDyUrl, String headFramePluginUrl, boolean forceRefresh) {
        // An empty URL only clears the tag; the displayed image and frames are left as they were.
        if (TextUtils.isEmpty(portraitUrl)) {
            userPortrait.setTag(null);
        } else {
            //Url is resized,so the cache is no matter
            String gif = ImageUtils.getResizedUrl(portraitUrl, 100, 100);
            userPortrait.setPortrait(gif, headFrameUrl,headFrameDyUrl, headFramePluginUrl);
        }
    }

    /**
     * Declared as a raw listener, so onSuccess casts the result to the JSON model response.
     * Failures are ignored and the counts keep their previous values.
     */
    protected ApiResponseListener<JsonModelResponse<UserNumrelationsModel>> relationCallback = new ApiResponseListener() {
        @Override
        public void onSuccess(BaseApiResponse baseResult) {
            onRelationLoaded((JsonModelResponse<UserNumrelationsModel>) baseResult);
        }

        public void onRelationLoaded(JsonModelResponse<UserNumrelationsModel> response) {

            UserNumrelationsModel userNumrelations = response.getModel();
            // A missing model leaves both the count views and the cache hook untouched.
            if (userNumrelations == null) {
                return;
            }

            setFollowingCount(userNumrelations.num_followings);
            setFansCount(userNumrelations.num_followers);
            // The hook runs after the views are updated, with the same two values.
            setRelationCounts(userNumrelations.num_followings, userNumrelations.num_followers);
        }

        @Override
        public void onFail(int code, String error) {

        }
    };

    /**
     * override this to cache data
     *
     * @param num_followings cache for followings_num
     * @param num_followers  cache for followers_num
     */
    protected void setRelationCounts(int num_followings, int num_followers) {
    }

    public void loadRelationNum() {

        // Logged-out users send no request. The no-argument subscribe starts the call, and its
        // result reaches relationCallback.
        if (UserSession.getInstance().isLogin()) {

            UserInfoCtrl.getRelationNum(relationCallback, UserSession.getInstance().getUid()).subscribe();
        }
    }

    private void setUserId(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        // good_id is preferred when non-empty. With id 42 and an empty good_id, the text is the
        // label followed by "42 ".
        String userId = TextUtils.isEmpty(userModel.good_id) ? userModel.id + "" : userModel.good_id;
        tvId.setText(StringUtils.getString(R.string.userinfo_number_colon) + userId + " ");
    }

    public void onStart() {
    }

    public void onResume() {

    }

    public void onStop() {

    }
}
