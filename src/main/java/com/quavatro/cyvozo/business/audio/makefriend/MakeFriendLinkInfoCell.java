/*
 * Renders one row of a friend-link ranking list from a MakeFriendRankModel. The framework first
 * calls getLayoutId to inflate the row and initViews to look up its child views and set fonts and
 * badge layout. bind is then called for each item and fills those views, so initViews must have
 * run before any bind. Rows for the current user are highlighted, and the printed rank is offset
 * from the adapter position.
 */
package com.quavatro.cyvozo.business.audio.makefriend;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galleza.lovepiggy.UserUtils;
import com.galleza.lovepiggy.CellBinder;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.FontManager;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

public class MakeFriendLinkInfoCell extends CustomBaseViewRelative implements CellBinder<MakeFriendRankModel> {
    private View selectView;
    private ImageView genderImage;
    private TextView nameText;
    private TextView goldText;
    private TextView positionText;
    private UserHeadView userPortrait;
    private FlowLayout flowLayout;
    private ImageView heartImage;

    public MakeFriendLinkInfoCell(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        selectView = findViewById(R.id.selectView);
        positionText = (TextView) findViewById(R.id.text_position);
        userPortrait = (UserHeadView) findViewById(R.id.user_portrait);
        nameText = (TextView) findViewById(R.id.text_name);
        genderImage = (ImageView) findViewById(R.id.img_gender);
        goldText = (TextView) findViewById(R.id.text_gold);
        heartImage = (ImageView) findViewById(R.id.iv_gender_heart);

        // The gold value is drawn in a heavy italic font loaded from the app assets through
        // FontManager.
        final Typeface typeface = FontManager.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf");
        goldText.setTypeface(typeface);
        flowLayout = findViewById(R.id.flowlayout);
        // Badges sit 2dp apart and are limited to a single line, so extra badges do not make the
        // row taller.
        flowLayout.setHorizontalSpacing(DisplayUtil.dpToPx(getContext(), (float) 2.0));
        flowLayout.setMaxLine(1, null);
    }

    @Override
    public void bind(MakeFriendRankModel item, int position) {
        // An id of -1 is the model's default and means no id was set. Such an item leaves every
        // view untouched.
        if (item.getId() != -1) {
            // highlight the entry of the current user
            if (UserSession.getInstance().getUserId() == (item.getId())) {
                selectView.setVisibility(View.VISIBLE);
                // The current user's row shows the selection marker and colours its rank and gold
                // in inke_color_1. Every other row hides the marker and uses grey, so a recycled
                // row never keeps the highlight.
                positionText.setTextColor(getResources().getColor(R.color.inke_color_1));
                goldText.setTextColor(getResources().getColor(R.color.inke_color_1));
            } else {
                selectView.setVisibility(View.INVISIBLE);
                positionText.setTextColor(getResources().getColor(R.color.color_FF666666));
                goldText.setTextColor(getResources().getColor(R.color.color_FF666666));
            }
            // getPortrait already returns a full URL, and here it is resized to a 100x100
            // thumbnail for the avatar.
            String portrait = ImageUrlUtil.resize(item.getPortrait(), 100, 100);
            // When SwitchConfigManager disables dynamic head frames, null is passed in place of
            // the dynamic frame URL. The static frame and the plugin frame are still passed.
            userPortrait.setPortrait(portrait,
                    item.getHead_frame_url(),
                    SwitchConfigManager.INSTANCE.isDynamicHeadFrameDisabled() ? null : item.getHead_frame_dy_url(),
                    item.getHeadFramePluginUrl());
            UserUtils.setGenderIcon(genderImage, item.getGender());
            nameText.setText(item.getNick());
            // The love-value dialog's formatPoint turns the raw point count into display text, so
            // this row and that dialog format points the same way.
            goldText.setText(MakeFriendLoveValueListDialog.formatPoint(item.getPoint()));
            // displayed ranks start at 4
            positionText.setText(String.valueOf(position + 4));
            // Only gender 1 gets the blue heart. Any other value, including 0, gets the red one.
            if (item.getGender() == 1) {
                heartImage.setImageResource(R.drawable.make_friend_link_heart_blue);
            } else {
                heartImage.setImageResource(R.drawable.make_friend_link_heart_red);
            }
            // Badges are built from select_verify, not from verify_list, together with level,
            // gender and the room VIP flag.
            CommonUiUtils.showBadges(item.getSelect_verify(), flowLayout, item.getLevel(), item.getGender(), item.roomVipFlag);
            // Any vip_lv above 0 highlights the nickname. A vip_lv of 0 or below uses the normal
            // name colour.
            nameText.setTextColor(ContextCompat.getColor(getContext(),item.vip_lv>0?R.color
                    .vip_name_highlight:R.color.inke_color_100));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_make_friend_link_info;
    }
}
