/*
 * Builds the podium header of a gift-contributor ranking, drawing the first three entries of a
 * contributor list into three fixed slots. initViews looks up the child views once, wires a tap
 * handler on each slot, and sets the coin-count typeface and tag spacing. setData then records the
 * model and list, toggles the hidden-ranking tip, and hands the list to fillContributors.
 * fillContributors fills slots one, two and three in that order and stops at the list's end. The
 * click handlers read the contributors field at tap time, so they act on whatever list the latest
 * setData call stored. The views must be looked up before setData runs, since filling writes
 * straight into them.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ContributorClickHandler;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.UserViewHelper;
import com.galleza.lovepiggy.TypefaceCache;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import java.util.ArrayList;

/**
 * Podium view for the top three contributors; each rank has its own parallel set of views, so a
 * change to one slot usually needs the same change in the other two.
 */
public class GiftNormalContributorHeader extends CustomBaseViewLinear {

    /**
     * Views of the third-place slot, filled from index 2 of the contributor list; its mosaic view
     * is set GONE in both display branches.
     */
    private TextView topThreeName;
    private ImageView topThreeGender;
    private SimpleDraweeView topThreeImage;
    private ImageView topThreeDignitary;
    private TextView topThreeCoinCount;
    private ImageView heartLv3;
    private View topThreeMosaic;
    private ImageView topThreeSecret;
    private TextView topThreeNameSeize;
    private TextView topThreeStats;

    /**
     * Views of the second-place slot, filled from index 1 of the contributor list.
     */
    private TextView topTwoName;
    private ImageView topTwoGender;
    private SimpleDraweeView topTwoImage;
    private TextView topTwoCoinCount;
    private ImageView topTwoDignitary;
    private ImageView heartLv2;
    private View topTwoMosaic;
    private ImageView topTwoSecret;
    private TextView topTwoNameSeize;
    private TextView topTwoStats;

    /**
     * Views of the first-place slot, filled from index 0; only this slot has a level icon, and the
     * fill code sets it GONE in both display branches.
     */
    private TextView topOneCoinCount;
    private TextView topOneName;
    private ImageView topOneGender;
    private SimpleDraweeView topOneImage;
    private ImageView topOneLevel;
    private ImageView topOneDignitary;
    private ImageView heartLv1;
    private ImageView topOneSecret;
    private View topOneMosaic;
    private TextView topOneNameSeize;
    private TextView topOneStats;

    /**
     * Tip shown above the podium only when setData's flag and the model's open_all value both
     * allow it.
     */
    private View hideTipLayout;

    /**
     * Status rows for each rank; the fill code sets each of them GONE whether or not the entry is
     * hidden.
     */
    private LinearLayout twoStatusLayout;
    private LinearLayout threeStatusLayout;
    private LinearLayout oneStatusLayout;
    /**
     * Tag rows holding each rank's verify tags, spaced 2dp apart in initViews.
     */
    private FlowLayout flowLayoutOne;
    private FlowLayout flowLayoutTwo;
    private FlowLayout flowLayoutThree;
    /**
     * Model from the last setData call, stored even when it is null.
     */
    private GiftContributorListModel listModel;
    /**
     * Latest contributor list; the slot click handlers index into it at tap time, so index 0 must
     * be first place, 1 second and 2 third.
     */
    private ArrayList<GiftContributorModel> contributors;

    private int type;

    public GiftNormalContributorHeader(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_new_normal_contributor_header;
    }

    /**
     * Binds each slot view by id, then attaches the click handlers, coin-count typeface and tag
     * spacing; the casts assume the layout from getLayoutId declares these ids with matching view
     * types.
     */
    @Override
    public void initViews() {
        hideTipLayout = findViewById(R.id.host_hide_tip_layout);

        twoStatusLayout = (LinearLayout) findViewById(R.id.gift_contributor_two_status_llyt);
        threeStatusLayout = (LinearLayout) findViewById(R.id.gift_contributor_three_status_llyt);
        oneStatusLayout = (LinearLayout) findViewById(R.id.gift_contributor_one_status_llyt);

        topTwoImage = (SimpleDraweeView) findViewById(R.id.gift_contributor_top_two_img);
        topOneImage = (SimpleDraweeView) findViewById(R.id.gift_new_contributor_top_one_img);
        topThreeImage = (SimpleDraweeView) findViewById(R.id.gift_new_contributor_top_three_img);

        topOneName = (TextView) findViewById(R.id.gift_contributor_top_one_name_tv);
        topTwoName = (TextView) findViewById(R.id.gift_contributor_top_two_name_tv);
        topThreeName = (TextView) findViewById(R.id.gift_contributor_top_three_name_tv);

        topOneGender = (ImageView) findViewById(R.id.gift_contributor_top_one_gender_iv);
        topTwoGender = (ImageView) findViewById(R.id.gift_contributor_top_two_gender_iv);
        topThreeGender = (ImageView) findViewById(R.id.gift_contributor_top_three_gender_iv);

        topOneLevel = (ImageView) findViewById(R.id.gift_contributor_top_one_level_iv);

        topOneDignitary = (ImageView) findViewById(R.id.gift_contributor_top_one_dignitary_iv);
        topTwoDignitary = (ImageView) findViewById(R.id.gift_contributor_top_two_dignitary_iv);
        topThreeDignitary = (ImageView) findViewById(
                R.id.gift_contributor_top_three_dignitary_iv);

        topTwoCoinCount = (TextView) findViewById(R.id.gift_contributor_top_two_coin_count_tv);
        heartLv2 = (ImageView) findViewById(R.id.iv_gender_heart_lv2);

        topThreeCoinCount = (TextView) findViewById(R.id.gift_contributor_top_three_coin_count_tv);

        topOneCoinCount = (TextView) findViewById(R.id.gift_contributor_top_one_coin_count_tv);
        heartLv1 = (ImageView) findViewById(R.id.iv_gender_heart_lv1);

        heartLv3 = (ImageView) findViewById(R.id.iv_gender_heart_lv3);

        topOneStats = (TextView) findViewById(R.id.gift_contributor_top_one_stats_tv);
        topTwoStats = (TextView) findViewById(R.id.gift_contributor_top_two_stats_tv);
        topThreeStats = (TextView) findViewById(R.id.gift_contributor_top_three_stats_tv);

        topThreeMosaic = findViewById(R.id.gift_contributor_top_three_mosaic_iv);
        topOneMosaic = findViewById(R.id.gift_contributor_top_one_mosaic_iv);
        topTwoMosaic = findViewById(R.id.gift_contributor_top_two_mosaic_iv);

        topOneSecret = (ImageView) findViewById(R.id.gift_new_contributor_top_one_secret_iv);
        topTwoSecret = (ImageView) findViewById(R.id.gift_new_contributor_top_two_secret_iv);
        topThreeSecret =
                (ImageView) findViewById(R.id.gift_new_contributor_top_three_secret_iv);

        topOneNameSeize = (TextView) findViewById(R.id.gift_contributor_top_one_name_seize_tv);
        topTwoNameSeize = (TextView) findViewById(R.id.gift_contributor_top_two_name_seize_tv);
        topThreeNameSeize =
                (TextView) findViewById(R.id.gift_contributor_top_three_name_seize_tv);

        // Tapping the second-place slot opens the entry at index 1; the size check made at tap
        // time keeps an empty or one-item list from throwing IndexOutOfBoundsException.
        findViewById(R.id.gift_contributor_top_two_item_llyt).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeat taps on the same view are dropped before any list access.
                        if (ClickUtils.isFastDoubleClick(view)) {
                            return;
                        }
                        if (contributors != null && contributors.size() >= 2) {
                            ContributorClickHandler.onContributorClick(
                                    context, contributors.get(1));
                        }
                    }
                });

        // The first-place slot needs at least one entry, so a null or empty list makes the tap do
        // nothing.
        findViewById(R.id.gift_contributor_top_one_item_llyt).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastDoubleClick(view)) {
                            return;
                        }

                        if (contributors != null && contributors.size() >= 1) {
                            ContributorClickHandler.onContributorClick(
                                    context, contributors.get(0));
                        }
                    }
                });

        // The third-place slot needs a size of at least 3, matching index 2.
        findViewById(R.id.gift_contributor_top_three_item_llyt).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastDoubleClick(view)) {
                            return;
                        }
                        if (contributors != null && contributors.size() >= 3) {
                            ContributorClickHandler.onContributorClick(
                                    context, contributors.get(2));
                        }
                    }
                });
        // The typeface is loaded from the app's assets through a shared cache and applied to all
        // three coin counts, so the numbers use the same font in every slot.
        Typeface kometProHeavyItalic =
                TypefaceCache.getInstance()
                        .getTypeface(
                                getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");

        topOneCoinCount.setTypeface(kometProHeavyItalic);
        topTwoCoinCount.setTypeface(kometProHeavyItalic);
        topThreeCoinCount.setTypeface(kometProHeavyItalic);

        flowLayoutOne = (FlowLayout) findViewById(R.id.flowlayout_one);
        flowLayoutTwo = (FlowLayout) findViewById(R.id.flowlayout_two);
        flowLayoutThree = (FlowLayout) findViewById(R.id.flowlayout_three);
        // 2dp is converted to pixels for the current screen density before being set as the
        // horizontal gap between tags.
        flowLayoutOne.setHorizontalSpacing(
                DensityUtils.dpToPx(
                        getContext(),
                        2.0F));
        flowLayoutTwo.setHorizontalSpacing(
                DensityUtils.dpToPx(
                        getContext(),
                        2.0F));
        flowLayoutThree.setHorizontalSpacing(
                DensityUtils.dpToPx(
                        getContext(),
                        2.0F));
    }

    /**
     * Stores the model and list before any check, so the click handlers see the new list even when
     * the model is null and nothing on screen updates.
     */
    public void setData(boolean openAllConfig, GiftContributorListModel listModel,
            ArrayList<GiftContributorModel> data) {
        this.listModel = listModel;
        this.contributors = data;

        // With a null model the views are left as they were, including the tip and all three
        // slots.
        if (listModel == null) {
            return;
        }
        // Example: openAllConfig true with open_all 1 shows the tip; open_all 0, or openAllConfig
        // false, hides it with GONE so it takes no space.
        if (openAllConfig && listModel.open_all == 1) {
            hideTipLayout.setVisibility(View.VISIBLE);
        } else {
            hideTipLayout.setVisibility(View.GONE);
        }
        // The list is passed on as given; fillContributors handles null and short lists itself.
        fillContributors(data);
    }

    /**
     * Fills up to three slots from the front of the list. A slot whose index is past the list's
     * end is not touched, so it keeps whatever an earlier fill wrote; a null entry skips only its
     * own slot and filling goes on with the next index.
     */
    private void fillContributors(ArrayList<GiftContributorModel> contributors) {
        // A null or empty list returns at once and leaves all three slots unchanged.
        if (contributors == null || contributors.size() == 0) {
            return;
        }

        // The caller's list order decides the ranking shown; nothing here sorts by contribution.
        GiftContributorModel firstContributor = contributors.get(0);

        // With a null user only the hide-state block below runs, so name, portrait, coin count and
        // tags keep their earlier values.
        if (firstContributor != null) {
            UserModel oneUser = firstContributor.user;
            if (oneUser != null) {
                loadPortrait(oneUser.getPortrait(), topOneImage, 50, 50);

                // Name colour depends on vip_lv: any value above zero uses the highlight colour,
                // and zero or below uses the normal one.
                int color = ContextCompat.getColor(context,
                        oneUser.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100);
                topOneName.setTextColor(color);
                topOneName.setText(UserViewHelper
                        .getDisplayNick(oneUser.nick, oneUser.id));

                UserViewHelper.setGenderIcon(
                        topOneGender, oneUser.gender);
                // The coin count is the entry's contribution, formatted by the love-value dialog's
                // formatPoint helper.
                topOneCoinCount.setText(
                        MakeFriendLoveValueListDialog.formatPoint(
                                firstContributor.contribution));

                // Only gender 1 gets the blue heart; every other value, including 0, gets the red
                // one.
                if (oneUser.gender == 1) {
                    heartLv1.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    heartLv1.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }

                // Verify tags are built into this slot's flow layout from the user's selected
                // verify list, level, gender and room VIP verify URL; the layout is then made
                // visible.
                UserViewHelper.showVerifyTags(
                        oneUser.select_verify_list, flowLayoutOne, oneUser.level,
                        oneUser.gender, oneUser.roomVipVerifyUrl);

                flowLayoutOne.setVisibility(View.VISIBLE);
                flowLayoutOne.setChildViewCenter(true); //设置字 +icon 居中

            }

            // hide == 1 shows the secret icon in place of portrait, gender, level, privilege icon
            // and name. Any other value restores portrait, gender and name, so a slot reused after
            // a hidden entry shows normally again.
            if (firstContributor.hide == 1) {
                topOneMosaic.setVisibility(View.GONE);
                topOneSecret.setVisibility(VISIBLE);

                topOneImage.setVisibility(GONE);
                topOneGender.setVisibility(GONE);
                topOneLevel.setVisibility(GONE);
                topOneDignitary.setVisibility(GONE);
                topOneName.setVisibility(GONE);
                topOneNameSeize.setVisibility(GONE);
                oneStatusLayout.setVisibility(GONE);

            } else {
                // The status row, mosaic and secret icon are set GONE here as well, leaving
                // portrait, name, gender and the privilege icon as the visible parts.
                oneStatusLayout.setVisibility(GONE);
                topOneMosaic.setVisibility(View.GONE);
                topOneSecret.setVisibility(GONE);

                topOneImage.setVisibility(VISIBLE);
                topOneGender.setVisibility(VISIBLE);
                topOneLevel.setVisibility(GONE);
                topOneName.setVisibility(VISIBLE);
                topOneNameSeize.setVisibility(GONE);
                // The privilege icon is handed the entry's privilege_info rather than being made
                // visible here, so its display is left to the helper.
                UserViewHelper.setPrivilegeIcon(topOneDignitary,
                        firstContributor.privilege_info);
            }
        }

        // Example: a one-item list returns here, so slots two and three keep their previous
        // content.
        if (contributors.size() <= 1) {
            return;
        }

        // The second slot repeats the first slot's steps with index 1 and its own views, without a
        // level icon to hide.
        GiftContributorModel secondContributor = contributors.get(1);
        if (secondContributor != null) {
            UserModel twoUser = secondContributor.user;

            if (twoUser != null) {
                loadPortrait(twoUser.getPortrait(), topTwoImage, 50, 50);

                int color = ContextCompat.getColor(context,
                        twoUser.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100);
                topTwoName.setTextColor(color);
                topTwoName.setText(UserViewHelper
                        .getDisplayNick(twoUser.nick, twoUser.id));

                UserViewHelper.setGenderIcon(
                        topTwoGender, twoUser.gender);
                topTwoCoinCount.setText(
                        MakeFriendLoveValueListDialog.formatPoint(
                                secondContributor.contribution));
                if (twoUser.gender == 1) {
                    heartLv2.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    heartLv2.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }
                UserViewHelper.showVerifyTags(
                        twoUser.select_verify_list, flowLayoutTwo, twoUser.level,
                        twoUser.gender, twoUser.roomVipVerifyUrl);

                flowLayoutTwo.setVisibility(View.VISIBLE);

                flowLayoutTwo.setChildViewCenter(true); //设置字 +icon 居中
            }

            // Same hide rule as slot one; in both branches the status row is set GONE first.
            if (secondContributor.hide == 1) {
                topTwoMosaic.setVisibility(View.GONE);
                topTwoSecret.setVisibility(VISIBLE);

                topTwoImage.setVisibility(GONE);
                topTwoGender.setVisibility(GONE);
                topTwoDignitary.setVisibility(GONE);
                topTwoName.setVisibility(GONE);
                topTwoNameSeize.setVisibility(GONE);
                twoStatusLayout.setVisibility(GONE);
            } else {
                twoStatusLayout.setVisibility(GONE);
                topTwoName.setVisibility(VISIBLE);
                topTwoMosaic.setVisibility(View.GONE);
                topTwoSecret.setVisibility(GONE);

                topTwoImage.setVisibility(VISIBLE);
                topTwoGender.setVisibility(VISIBLE);
                topTwoNameSeize.setVisibility(GONE);
                UserViewHelper.setPrivilegeIcon(topTwoDignitary,
                        secondContributor.privilege_info);
            }
        }

        // Example: with two entries the method stops here after filling slots one and two.
        if (contributors.size() <= 2) {
            return;
        }

        // Third slot, with the same steps and index 2; in both branches the status row and name
        // visibility are set before the secret icon.
        GiftContributorModel thirdContributor = contributors.get(2);
        if (thirdContributor != null) {
            UserModel threeUser = thirdContributor.user;

            if (threeUser != null) {
                loadPortrait(threeUser.getPortrait(), topThreeImage, 50, 50);

                int color = ContextCompat.getColor(context,
                        threeUser.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100);
                topThreeName.setTextColor(color);
                topThreeName.setText(UserViewHelper
                        .getDisplayNick(threeUser.nick, threeUser.id));
                UserViewHelper.setGenderIcon(topThreeGender,
                        threeUser.gender);
                topThreeCoinCount.setText(
                        MakeFriendLoveValueListDialog.formatPoint(
                                thirdContributor.contribution));
                if (threeUser.gender == 1) {
                    heartLv3.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    heartLv3.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }

                UserViewHelper.showVerifyTags(
                        threeUser.select_verify_list, flowLayoutThree, threeUser.level,
                        threeUser.gender, threeUser.roomVipVerifyUrl);

                flowLayoutThree.setVisibility(View.VISIBLE);
                flowLayoutThree.setChildViewCenter(true); //设置字 +icon 居中
            }

            if (thirdContributor.hide == 1) {
                threeStatusLayout.setVisibility(GONE);
                topThreeName.setVisibility(GONE);
                topThreeMosaic.setVisibility(View.GONE);
                topThreeSecret.setVisibility(VISIBLE);

                topThreeImage.setVisibility(GONE);
                topThreeGender.setVisibility(GONE);
                topThreeDignitary.setVisibility(GONE);
                topThreeNameSeize.setVisibility(GONE);
            } else {
                threeStatusLayout.setVisibility(GONE);
                topThreeName.setVisibility(VISIBLE);
                topThreeMosaic.setVisibility(View.GONE);
                topThreeSecret.setVisibility(GONE);

                topThreeImage.setVisibility(VISIBLE);
                topThreeGender.setVisibility(VISIBLE);
                topThreeNameSeize.setVisibility(GONE);
                UserViewHelper.setPrivilegeIcon(topThreeDignitary,
                        thirdContributor.privilege_info);
            }
        }
    }

    /**
     * Loads a portrait URL into the given view through ImageLoader, passing defaultImgId as its
     * third argument; being protected, a subclass can change how portraits load.
     */
    protected void loadPortrait(String url, SimpleDraweeView view, int defaultImgId,
            int errorResId) {
        ImageLoader.loadImage(url, view, defaultImgId);
    }
}
