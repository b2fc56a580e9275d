/*
 * Shows a centred, cancellable dialog ranking users by love value for a live room, loaded with one
 * network request as soon as it is built. The constructor sizes the window, binds the views and
 * calls loadRankList, whose success callback passes the response to showRankList. showRankList
 * sorts the entries by point, highest first, fills the three podium slots from the first three and
 * lists the rest in a ListView. When the reset row is shown, its button closes this dialog and
 * then either opens a chooser of reset scopes (audio club rooms) or sends a single reset request.
 */
package com.quavatro.cyvozo.business.audio.club.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.UserUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.CellAdapter;
import com.galleza.lovepiggy.DataResponse;
import com.galleza.lovepiggy.FontManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.LoveValueService;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.RequestManager;
import com.galleza.lovepiggy.ResetLoveValueRequest;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.makefriend.MakeFriendLinkInfoCell;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankListModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 真爱值排行榜弹窗
 **/
public class MakeFriendLoveValueListDialog extends Dialog {

    /**
     * Kept so the reset chooser and the profile navigation in the click listeners can use the
     * context that opened this dialog.
     */
    private Context context;

    /**
     * Views for the first podium slot; the slot 2 and slot 3 groups below are bound and filled the
     * same way, so a change to one slot must be repeated for the other two.
     */
    private SimpleDraweeView portrait1;

    private TextView name1, value1;
    private SimpleDraweeView portrait2;

    private TextView name2, value2;
    private SimpleDraweeView portrait3;

    private TextView name3, value3;

    private ListView listView;

    private View rank1Layout;
    private View rank2Layout;
    private View rank3Layout;

    private TextView titleText;
    private TextView valueText;

    private View resetLayout;

    private Button resetButton;

    /**
     * Heart icons are blue for gender 1 and red otherwise; a slot with no user makes its heart
     * INVISIBLE, so it keeps its space in the layout.
     */
    private ImageView heart1,heart2,heart3;

    private ImageView gender1,gender2,gender3;

    /**
     * Created anew on each showRankList call, and only when there are more than three entries.
     */
    private CellAdapter<MakeFriendRankModel> rankAdapter;

    private View layoutButton;

    /**
     * Both ids are read in loadRankList and in the reset paths, so user must not be null;
     * liveModel is checked for null only in loadRankList.
     */
    private UserModel user;

    private LiveModel liveModel;

    private FlowLayout flowLayout1;
    private FlowLayout flowLayout2;
    private FlowLayout flowLayout3;


    /**
     * Sets up the window, binds every view and starts the rank request, so the list fills in after
     * the constructor returns, once the response arrives.
     */
    public MakeFriendLoveValueListDialog(@NonNull Context context, int link_type, LiveModel liveModel, UserModel user) {
        super(context, R.style.Room_User_BottomShowDialog);
        this.context = context;
        this.user = user;
        this.liveModel = liveModel;

        setContentView(R.layout.make_friend_value_list_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is the screen width less 30dp on each side; on a 1080px screen at density 3
            // this is 1080 - 2 * 90 = 900px.
            params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(getContext(), 30.0f) * 2;
            // This assignment replaces the WRAP_CONTENT above, so the height ends up as the screen
            // height less 84dp at top and bottom.
            params.height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2px(getContext(), 84.0f) * 2;
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable());
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rank1Layout = findViewById(R.id.ll_lv1);
        rank2Layout = findViewById(R.id.ll_lv2);
        rank3Layout = findViewById(R.id.ll_lv3);

        layoutButton = findViewById(R.id.layoutButton);

        titleText = findViewById(R.id.listTitleText);
        valueText = findViewById(R.id.listValueText);

        portrait1 = findViewById(R.id.user_portrait_lv1);
        name1 = findViewById(R.id.user_name_lv1);
        value1 = findViewById(R.id.user_value_lv1);

        portrait2 = findViewById(R.id.user_portrait_lv2);
        name2 = findViewById(R.id.user_name_lv2);
        value2 = findViewById(R.id.user_value_lv2);

        portrait3 = findViewById(R.id.user_portrait_lv3);
        name3 = findViewById(R.id.user_name_lv3);
        value3 = findViewById(R.id.user_value_lv3);

        heart1 = findViewById(R.id.iv_gender_heart_lv1);
        gender1 = findViewById(R.id.img_gender_lv1);
        heart2 = findViewById(R.id.iv_gender_heart_lv2);
        gender2 = findViewById(R.id.img_gender_lv2);
        heart3 = findViewById(R.id.iv_gender_heart_lv3);
        gender3 = findViewById(R.id.img_gender_lv3);

        listView = findViewById(R.id.listview);

        resetLayout = findViewById(R.id.resetLayout);
        resetButton = findViewById(R.id.resetLoveValue);
        // The reset button dismisses this dialog before doing anything else, so the chooser of the
        // audio club path is shown on its own.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeFriendLoveValueListDialog.this.dismiss();
                if (liveModel.isAudioClub()) {
                    showClearDialog();
                } else {
                    RequestManager.getInstance().send(new ResetLoveValueRequest(liveModel.id, user.id));
                }

            }
        });

        // Only link type 1 makes the reset row visible; any other value leaves it as the layout
        // defines it.
        if (link_type == 1) {
            resetLayout.setVisibility(View.VISIBLE);
        }

        // Only the three podium value texts get this font; the names and the list rows keep
        // theirs.
        Typeface typeface = FontManager.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf");
        value1.setTypeface(typeface);
        value2.setTypeface(typeface);
        value3.setTypeface(typeface);

        flowLayout1 = findViewById(R.id.flowlayout_lv1);
        flowLayout2 = findViewById(R.id.flowlayout_lv2);
        flowLayout3 = findViewById(R.id.flowlayout_lv3);
        flowLayout1.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 2.0f));
        flowLayout2.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 2.0f));
        flowLayout3.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 2.0f));

        loadRankList();

    }

    /**
     * Lists two scopes; the chosen item's index decides whether only the current user's value is
     * reset or all values for the room.
     */
    private void showClearDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Index 0 is the first item, which resets only user.id; any other index passes -1,
                // which resetLoveValue takes to mean every user.
                if (which == 0) {
                    //清空当前主播
                    resetLoveValue(liveModel.id, user.id);
                } else {
                    //清空全部
                    resetLoveValue(liveModel.id, -1);
                }
            }
        };

        String[] galleryList = new String[]{"清空当前主播", "全部清空"};
        builder.setItems(galleryList, listener);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * uid -1 is sent as the single-element array {0}; any other uid is sent as itself. The success
     * toast follows the call at once, and no result is checked here.
     */
    private void resetLoveValue(String liveId, int uid) {
        if (uid != -1) {
            LoveValueService.getInstance().resetLoveValue(UserManager.getInstance().getUid(), liveId, new int[]{uid});
            ToastUtils.show("重置成功");
        } else {
            LoveValueService.getInstance().resetLoveValue(UserManager.getInstance().getUid(), liveId, new int[]{0});
            ToastUtils.show("所有用户真爱值重置成功");
        }
    }

    /**
     * Without a live room there is nothing to ask for, so the dialog keeps its layout defaults.
     */
    private void loadRankList() {
        if (liveModel == null) {
            return;
        }
        LiveNetManager.getLoveValueRank(new ResponseCallback<DataResponse<MakeFriendRankListModel>>() {
            @Override
            public void onSuccess(DataResponse<MakeFriendRankListModel> response) {
                // A null response or null data is ignored and the dialog stays open with its
                // defaults, whereas a failure closes it.
                if (response != null) {

                    if (response.getData() != null) {
                        showRankList(response.getData());
                    }

                }
            }

            @Override
            public void onFail(int errCode, String errStr) {
                ToastUtils.show("获取贡献榜失败!!!" + errStr);
                // After a failure the dialog closes, so an empty ranking is never left on screen.
                MakeFriendLoveValueListDialog.this.dismiss();
            }
        }, liveModel.id, user.id, UserManager.getInstance().getUid(), 0, 10, "love").subscribe(new DefaultSubscriber<>("MakeFriendLoveValueListDialog-->initData"));
    }


    /**
     * Values under one million are shown in full, values from 1,000,000 to 9,999,999 in units of
     * ten thousand with one decimal, and anything higher as a fixed capped string. For example
     * 999999 gives "999999", 1234567 gives 123.4567 and so "123.5w", and 10000000 gives "999.9w+".
     * The decimal separator follows the device's default locale.
     */
    public static String formatPoint(int point) {
        if (point >= 10000000) {
            return "999.9w+";
        } else if (point > 999999) {
            return String.format(Locale.getDefault(), "%.1f", (double) point / 10000) + "w";
        } else {
            return String.valueOf(point);
        }
    }


    private void showRankList(MakeFriendRankListModel data) {


        // Null data closes the dialog, unlike the null check in the success callback, which leaves
        // it open.
        if (data == null) {
            this.dismiss();
            return;
        }


        // Tips and title replace the layout texts only when the server sends them.
        if (data.getTips() != null) {
            valueText.setText(data.getTips());
        }

        if (data.getTitle() != null) {
            titleText.setText(data.getTitle());

        }

        List<MakeFriendRankModel> rankList = data.getRank_list();


        // A null list is treated as empty, so all three podium slots get the placeholder and no
        // list adapter is set.
        if (rankList == null) {
            rankList = new ArrayList<>();
        }

        // Sorts in place by point in descending order; the slot filling and the list split below
        // rely on this order.
        Collections.sort(rankList, new Comparator<MakeFriendRankModel>() {
            @Override
            public int compare(MakeFriendRankModel modelA, MakeFriendRankModel modelB) {

                    return modelB.getPoint() - modelA.getPoint();

            }
        });

        if (rankList.size() > 0) {
            final MakeFriendRankModel userinfo_1 = rankList.get(0);

            // The portrait URL is resized to 100x100 before Fresco loads it into the small image
            // cache.
            String portraitUrl = ImageUrlUtils.resize(userinfo_1.getPortrait(), 100, 100);
            FrescoHelper.loadDefault(portrait1, portraitUrl, ImageRequest.CacheChoice.SMALL);

            name1.setText(userinfo_1.getNick());
            // Users with vip_lv above 0 get the highlight name colour; all others get the regular
            // colour.
            name1.setTextColor(ContextCompat.getColor(getContext(), userinfo_1.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100));
            value1.setText(formatPoint(userinfo_1.getPoint()));
            gender1.setVisibility(View.VISIBLE);
            // The gender icon is shown again here, since an earlier call may have hidden it for an
            // empty slot.
            UserUtils.setGenderIcon(gender1, userinfo_1.getGender());

            if (userinfo_1.getGender() == 1) {
                heart1.setImageResource(R.drawable.make_friend_link_heart_blue);
            } else {
                heart1.setImageResource(R.drawable.make_friend_link_heart_red);
            }

            // Badges come from the user's verification, level, gender and room VIP flag and are
            // centred in the slot's flow layout.
            CommonUiUtils.showBadges(userinfo_1.getSelect_verify(), flowLayout1, userinfo_1.getLevel(), userinfo_1.getGender(), userinfo_1.roomVipFlag);
            flowLayout1.setVisibility(View.VISIBLE);
            flowLayout1.setChildViewCenter(true);

            rank1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DMGT.startUserHome(context, userinfo_1.getId());
                }
            });

        } else {
            // An empty slot hides the gender icon, shows the placeholder name, clears the value
            // and drops the click listener, so a tap cannot open a profile.
            gender1.setVisibility(View.GONE);
            heart1.setVisibility(View.INVISIBLE);
            name1.setText("虚位以待");
            value1.setText("");
            rank1Layout.setOnClickListener(null);
        }


        // Slot 2 repeats the slot 1 logic for the second-highest entry.
        if (rankList.size() > 1) {

            final MakeFriendRankModel userinfo_2 = rankList.get(1);

            String portraitUrl = ImageUrlUtils.resize(userinfo_2.getPortrait(), 100, 100);
            FrescoHelper.loadDefault(portrait2, portraitUrl, ImageRequest.CacheChoice.SMALL);

            name2.setText(userinfo_2.getNick());
            name2.setTextColor(ContextCompat.getColor(getContext(), userinfo_2.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100));
            value2.setText(formatPoint(userinfo_2.getPoint()));
            gender2.setVisibility(View.VISIBLE);
            UserUtils.setGenderIcon(gender2, userinfo_2.getGender());

            if (userinfo_2.getGender() == 1) {
                heart2.setImageResource(R.drawable.make_friend_link_heart_blue);
            } else {
                heart2.setImageResource(R.drawable.make_friend_link_heart_red);
            }

            CommonUiUtils.showBadges(userinfo_2.getSelect_verify(), flowLayout2, userinfo_2.getLevel(), userinfo_2.getGender(), userinfo_2.roomVipFlag);
            flowLayout2.setVisibility(View.VISIBLE);
            flowLayout2.setChildViewCenter(true);

            rank2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DMGT.startUserHome(context, userinfo_2.getId());
                }
            });

        } else {
            gender2.setVisibility(View.GONE);
            heart2.setVisibility(View.INVISIBLE);
            name2.setText("虚位以待");
            value2.setText("");
            rank2Layout.setOnClickListener(null);
        }

        // Slot 3 repeats the same logic for the third entry.
        if (rankList.size() > 2) {

            final MakeFriendRankModel userinfo_3 = rankList.get(2);

            String portraitUrl = ImageUrlUtils.resize(userinfo_3.getPortrait(), 100, 100);
            FrescoHelper.loadDefault(portrait3, portraitUrl, ImageRequest.CacheChoice.SMALL);

            name3.setText(userinfo_3.getNick());
            name3.setTextColor(ContextCompat.getColor(getContext(), userinfo_3.vip_lv > 0 ? R.color.vip_name_highlight : R.color.inke_color_100));
            value3.setText(formatPoint(userinfo_3.getPoint()));
            gender3.setVisibility(View.VISIBLE);
            UserUtils.setGenderIcon(gender3, userinfo_3.getGender());

            if (userinfo_3.getGender() == 1) {
                heart3.setImageResource(R.drawable.make_friend_link_heart_blue);
            } else {
                heart3.setImageResource(R.drawable.make_friend_link_heart_red);
            }

            CommonUiUtils.showBadges(userinfo_3.getSelect_verify(), flowLayout3, userinfo_3.getLevel(), userinfo_3.getGender(), userinfo_3.roomVipFlag);
            flowLayout3.setVisibility(View.VISIBLE);
            flowLayout3.setChildViewCenter(true);

            rank3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DMGT.startUserHome(context, userinfo_3.getId());
                }
            });

        } else {
            gender3.setVisibility(View.GONE);
            heart3.setVisibility(View.INVISIBLE);
            name3.setText("虚位以待");
            value3.setText("");
            rank3Layout.setOnClickListener(null);
        }

        // Entries from the fourth on go to the ListView; with three or fewer, no adapter is set in
        // this call.
        if (rankList.size() > 3) {

            // subList is a view of the sorted list, so rest index 0 is overall rank 4, and the
            // item click below reads positions from it directly.
            final List<MakeFriendRankModel> rest = rankList.subList(3, rankList.size());
            rankAdapter = new CellAdapter<>(MakeFriendLinkInfoCell.class);
            listView.setAdapter(rankAdapter);
            rankAdapter.setData(rest);

            int index = -1;
            // Looks for the signed-in user among the list rows by comparing each row id with the
            // current uid.
            for (int i = 1; i < rest.size(); i++) {

                if (rest.get(i).getId() == UserManager.getInstance().getUid()) {
                    index = i;
                    break;
                }

            }

            // 列表中包含自己时滚动到自己附近
            if (index != -1) {
                final int selectedIndex = index;
                // Posted so the selection is applied after the ListView has laid out its new
                // adapter data.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Selects the row just above the user so that the user's row shows with
                        // one neighbour above it; for a user at rest index 4 the list starts at
                        // index 3.
                        listView.setSelection(selectedIndex - 1);
                    }
                });
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ListView has no header rows, so position indexes rest directly and opens
                    // that user's home page.
                    DMGT.startUserHome(context, rest.get(position).getId());
                }
            });

        }

    }


}
