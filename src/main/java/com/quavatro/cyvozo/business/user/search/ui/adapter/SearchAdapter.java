/*
 * Backs a search screen's RecyclerView with rows for a users-section title, user entries and a
 * block of search-history keyword tags. onCreateViewHolder picks a holder by view type, and each
 * holder's bindData renders the item data the base adapter hands it. User rows follow or unfollow
 * in place, open a live room from the live icon, or open the user's home page. The history block
 * lays its tags out in a FlowLayout capped at ten lines and posts the tapped keyword as an event.
 * Clearing all history takes two taps on the clear button; the second tap removes the block from
 * the adapter's item list.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.AppUtils;
import com.galleza.lovepiggy.ContextHolder;
import com.quavatro.cyvozo.base.utils.android.Networks;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.ListItem;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.SearchKeywordEvent;
import com.galleza.lovepiggy.SearchReporter;
import com.galleza.lovepiggy.UserViewHelper;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchHis;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

/**
 * Item data lives in the base adapter; removeAllHistory edits it through getItems() and casts its
 * first entry to ListItem.
 */
public class SearchAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Types 3 and 4 inflate the same row layout and differ only in the sourceType given to
     * UserHolder, which decides whether follow taps are tracked.
     */
    private static final int VIEWTYPE_USER_TITLE = 2;
    private static final int VIEWTYPE_AUDIO_USER = 3;
    private static final int VIEWTYPE_BOTTOM_USER = 4;
    private static final int VIEWTYPE_SEARCH_HISTORY_TITLE = 5;
    private static final int VIEWTYPE_SEARCH_HISTORY = 6;

    /**
     * The history holder most recently created by onCreateViewHolder, kept so resetHistory can
     * disarm its clear button; removeAllHistory sets it back to null.
     */
    private SearchHistoryHolder historyHolder;

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 2 to 5 build a holder in the switch below; for any other type this
        // method returns null.
        BaseRecycleViewHolder holder = null;
        switch (viewType) {
            case VIEWTYPE_USER_TITLE:
                View view = inflater.inflate(R.layout.search_user_title_item, parent, false);
                holder = new UserTitleHolder(view);
                break;
            case VIEWTYPE_AUDIO_USER:
                view = inflater.inflate(R.layout.search_user_item, parent, false);
                holder = new UserHolder(view, VIEWTYPE_AUDIO_USER);
                break;
            case VIEWTYPE_BOTTOM_USER:
                view = inflater.inflate(R.layout.search_user_item, parent, false);
                holder = new UserHolder(view, VIEWTYPE_BOTTOM_USER);
                break;
            case VIEWTYPE_SEARCH_HISTORY_TITLE:
                view = inflater.inflate(R.layout.search_history_item, parent, false);
                // Keeping this reference means a later history holder replaces the earlier one as
                // the target of resetHistory.
                historyHolder = new SearchHistoryHolder(view);
                holder = historyHolder;
                break;
        }

        if (null != holder && null != holder.itemView) {
            if (viewType == 0 || viewType == VIEWTYPE_SEARCH_HISTORY) {
                final BaseRecycleViewHolder longClickHolder = holder;
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Forwards the long press with the holder's current adapter position;
                        // returning false when no listener is set leaves the press unconsumed.
                        if (null != itemLongClickListener) {
                            return itemLongClickListener.onItemLongClick((ViewGroup) longClickHolder.itemView, longClickHolder.getAdapterPosition());
                        }
                        return false;
                    }
                });
            }
        }
        return holder;
    }

    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void resetHistory() {
        if (null != historyHolder) {
            historyHolder.setClearSelected(false);
        }
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup parent, int position);
    }

    public class UserTitleHolder extends BaseRecycleViewHolder {

        private TextView titleView;

        public UserTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(Object data, int position) {
            // Non-String or empty titles return early, so a recycled row keeps whatever title it
            // showed before.
            if (data == null || !(data instanceof String)) {
                return;
            }

            String title = (String) data;
            if (TextNullChecks.isEmpty(title)) {
                return;
            }
            titleView.setText(title);
        }
    }

    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        private Button followButton;

        private TextView nickView;                     //昵称

        private ImageView genderIcon;                  //性别icon

        private TextView tipView;

        private SimpleDraweeView portrait;        //头像

        private ImageView levelIcon;                   //等级icon

        private RecommendUserModel userModel;

        private SimpleDraweeView livingIcon;             //直播图标

        /**
         * Either VIEWTYPE_AUDIO_USER or VIEWTYPE_BOTTOM_USER; only the bottom type sends follow
         * tracking.
         */
        private int sourceType;

        public UserHolder(View itemView, int sourceType) {
            super(itemView);
            this.sourceType = sourceType;

            // A tap anywhere else on the row reaches the default branch of onClick and opens the
            // user's home page.
            itemView.setOnClickListener(this);

            portrait = (SimpleDraweeView) itemView.findViewById(R.id.user_portrait);

            followButton = (Button) itemView.findViewById(R.id.img_follow);
            followButton.setOnClickListener(this);

            livingIcon = (SimpleDraweeView) findViewById(R.id.living_icon);
            livingIcon.setOnClickListener(this);
            // The live icon image is the same for every row, so it is loaded once per holder
            // rather than on each bind.
            FrescoHelper.loadDefault(livingIcon, "http://img2.cdn.example/living_icon.jpg", ImageRequest.CacheChoice.DEFAULT);

            genderIcon = (ImageView) itemView.findViewById(R.id.img_gender);
            levelIcon = (ImageView) itemView.findViewById(R.id.img_level);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
            tipView = (TextView) itemView.findViewById(R.id.txt_tip);
        }


        @Override
        public void bindData(Object data, int position) {

            // Hidden first because a recycled row may still show the previous user's level; it is
            // shown again only when level is above zero.
            levelIcon.setVisibility(View.GONE);

            if (data == null || !(data instanceof RecommendUserModel)) {
                return;
            }

            userModel = (RecommendUserModel) data;
            if (userModel.user == null) {
                return;
            }

            //是否显示直播Icon
            livingIcon.setVisibility(TextNullChecks.isEmpty(userModel.live_id) ? View.GONE : View.VISIBLE);

            if (!TextNullChecks.isEmpty(userModel.live_id)  //语音直播情况
                    && "audiolive".equals(userModel.live_type)) {
                livingIcon.setVisibility(View.VISIBLE);
            }

            //昵称
            UserModel userModel1 = userModel.user;
            // The text shown comes from CommonUiUtils.getDisplayNick, which receives both the nick
            // and the user id.
            setNick(userModel1.nick, userModel1.id);

            //说明
            setTip();

            //设置性别icon
            UserViewHelper.setGenderIcon(genderIcon, userModel.user.gender);

            //设置等级icon
            if (userModel.user.level > 0) {
                levelIcon.setVisibility(View.VISIBLE);
                CommonUiUtils.loadCharmBadge(levelIcon, userModel.user.level);
            }

            //头像
            setPortrait(userModel.user.getPortrait());

            // setFollowState derives the button from userModel.relation, which is why onClick
            // writes the toggled relation back into the model as well as the user.
            setFollowState();
        }

        /**
         * 昵称
         */
        protected void setNick(String nick, int user_id) {
            nickView.setText(CommonUiUtils.getDisplayNick(nick, user_id));
        }

        private void setTip() {
            String tip = userModel.reason;
            // Reasons of 15 or more characters keep their first 14 characters plus six dots; a
            // 20-character reason becomes 14 characters followed by "......", while a 14-character
            // one is shown whole.
            if (tip.length() >= 15) {
                tip = tip.substring(0, 14) + "......";
            }

            tipView.setText(tip);
        }

        /**
         * 头像
         */
        private void setPortrait(String url) {
            // Asks ImageUrlUtils for a 100 by 100 variant of the portrait URL and loads it into
            // Fresco's small-image cache.
            int size = 100;
            String resize = ImageUrlUtils.resize(url, size, size);
            FrescoHelper.loadDefault(portrait, resize, ImageRequest.CacheChoice.SMALL);
        }

        /**
         * 关注状态
         */
        private void setFollowState() {
            // The user's isFollowing flag is recomputed from the model's relation on every bind,
            // so local toggles survive rebinding only through that relation field.
            userModel.user.isFollowing = UserViewHelper.isFollowing(userModel.relation);
            UserViewHelper.updateFollowButton(followButton, userModel.user.isFollowing, userModel.user.relation);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.img_follow:
                    //没登录则返回
                    if (!LoginManager.getInstance().checkLogin(getContext())) {
                        return;
                    }

                    // The action code sent to tracking is "1" for a follow and "2" for an
                    // unfollow.
                    String actionType = "2";
                    if (userModel.user.isFollowing) {
                        UserInfoCtrl.getImpl().unFollowUser(userModel.user, getContext());
                        actionType = "2";
                    } else {
                        actionType = "1";
                        UserInfoCtrl.followUser(userModel.user);
                    }

                    // Local state flips right after the follow or unfollow call, without waiting
                    // for any result from it.
                    userModel.user.isFollowing = !userModel.user.isFollowing;
                    String toggleRelation = UserViewHelper.toggleRelation(userModel.user.relation, userModel.user.isFollowing);
                    userModel.user.relation = toggleRelation;
                    // Both relation fields get the toggled value: the user's copy drives the
                    // button now, and the model's copy feeds setFollowState on the next bind.
                    userModel.relation = toggleRelation;
                    UserViewHelper.updateFollowButton(followButton, userModel.user.isFollowing, userModel.user.relation);

                    // Only rows created as VIEWTYPE_BOTTOM_USER report the follow action, tagged
                    // with the "srh_rec" source.
                    if (sourceType == VIEWTYPE_BOTTOM_USER) {
                        LegacyTrackers.sendFollowAction(userModel.user.id, "srh_rec", actionType, null, null, null, null);
                    }
                    break;

                case R.id.living_icon:
                    if (TextNullChecks.isEmpty(userModel.live_id)) {
                        return;
                    }
                    // Opens the live room only when a live_id is present, and passes the current
                    // connectivity state along.
                    DMGT.openLive(getContext(), userModel.live_id, Networks.isConnected());
                    break;
                default:
                    DMGT.startUserHome(getContext(), userModel.user.id);
                    break;
            }
        }
    }

    public class SearchHistoryHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        /**
         * Screen width minus two 12dp gaps and the 43dp button; on a 360dp-wide screen this gives
         * 360 - 24 - 43 = 293dp.
         */
        private int contentWidth = 0;
        /**
         * Armed state of the two-step clear: the first tap arms it, and the second tap clears
         * everything.
         */
        private Boolean clearSelected = false;

        private FlowLayout flowLayout;
        private TextView deleteText;
        private LinearLayout clearContainer;
        private ImageView deleteIcon;

        private List<SearchHistoryModel> historyList;

        @ColorInt
        final private int normalTextColor = 0xFF999999;
        @ColorInt
        final private int selectedTextColor = 0xFFAD7DFF;


        public SearchHistoryHolder(View itemView) {
            super(itemView);

            int moreButtonWidth = ScreenUtils.dp(ContextHolder.getContext(), 43);
            int hrizontalPadding = ScreenUtils.dp(ContextHolder.getContext(), 12);
            int verticalPading = ScreenUtils.dp(ContextHolder.getContext(), 15);
            contentWidth = ScreenUtils.screenWidth(ContextHolder.getContext()) - 2 * hrizontalPadding - moreButtonWidth;

            clearContainer = (LinearLayout) findViewById(R.id.container_button_clear);
            clearContainer.setOnClickListener(this);

            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
            flowLayout.setHorizontalSpacing(hrizontalPadding);
            flowLayout.setVerticalSpacing(verticalPading);
            // When tags exceed ten lines, FlowLayout reports how many fit, and the list is trimmed
            // to that count, so tag indexes beyond it disappear from historyList too.
            flowLayout.setMaxLine(10, new FlowLayout.OnOverflowListener() {
                @Override
                public void onOverflow(int count) {
                    if (historyList == null) {
                        return;
                    }
                    // Repeatedly removing at the same index drops the tail; for a list of 25 with
                    // count 18, index 18 is removed seven times.
                    while (historyList.size() > count) {
                        historyList.remove(count);
                    }
                }
            });

            deleteIcon = (ImageView) itemView.findViewById(R.id.image_view_delete_icon);
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            deleteIcon.setVisibility(View.INVISIBLE);

            deleteText = (TextView) itemView.findViewById(R.id.text_view_delete);


        }

        @Override
        public void bindData(Object data, int position) {

            try {
                // Old tags are removed first so a rebind does not append to the previous set; null
                // or empty data then leaves the block empty.
                flowLayout.removeAllViews();
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }

            if (data == null) {
                return;
            }

            // historyList refers to the same list object passed in, so null removal and overflow
            // trimming change the data the adapter holds.
            historyList = (List<SearchHistoryModel>) data;
            if (historyList.size() < 1) {
                return;
            }

            removeNullItems(historyList);

            renderTags();
        }

        //过滤null数据
        private void removeNullItems(List<SearchHistoryModel> historyList) {
            if (historyList == null || historyList.isEmpty()) {
                return;
            }
            // The index advances only when an entry is kept, so adjacent nulls are all removed;
            // [a, null, null, b] becomes [a, b] with i staying at 1 for two removals.
            for (int i = 0; i < historyList.size(); ) {
                if (historyList.get(i) == null) {
                    historyList.remove(i);
                    continue;
                }
                ++i;
            }
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.container_button_clear) {
                // A tap while armed clears all history and disarms; a tap while idle only arms and
                // recolors the label.
                if (clearSelected) {
                    removeAllHistory();
                    setClearSelected(false);
                } else {
                    setClearSelected(true);
                }
                return;
            }

            TrackSearchHis trackSearchHis = new TrackSearchHis();
            Trackers.getInstance().sendTrackData(trackSearchHis);

            // The tag is the list index stored by createTagView at render time, unboxed from its
            // Integer.
            int index = (int) v.getTag();
            SearchHistoryModel item = this.historyList.get(index);
            if (null != item) {
                EventCenter.getInstance().post(new SearchKeywordEvent(item.title));
            }

            // After posting the keyword, the tapped item is passed on to removeHistoryItem.
            removeHistoryItem(index);
        }

        private void removeHistoryItem(int index) {
            // Nothing is reported for the first tag or when the layout holds at most one tag;
            // otherwise the tapped title is reported for deletion while the local list and tags
            // stay as they are.
            if (index == 0 || !(flowLayout.getChildCount() > 1)) {
                return;
            }

            SearchHistoryModel deleteHistoryModel = historyList.get(index);

            SearchReporter.getInstance().reportDelete(deleteHistoryModel.title);
        }

        private void removeAllHistory() {
            // Proceeds only when the adapter's first item is the history block, since removing
            // index 0 otherwise would drop some other row.
            if (SearchAdapter.this.getItems() == null
                    || SearchAdapter.this.getItems().size() <= 0
                    || ((ListItem) SearchAdapter.this.getItems().get(0)).getViewType() != VIEWTYPE_SEARCH_HISTORY_TITLE) {
                return;
            }

            SearchReporter.getInstance().reportClearAll();

            // The item is removed from the data and notifyItemRemoved(0) animates the change;
            // historyHolder is then nulled so resetHistory stops touching this detached holder.
            SearchAdapter.this.getItems().remove(0);
            SearchAdapter.this.notifyItemRemoved(0);
            historyHolder = null;
        }

        public void renderTags() {
            SearchHistoryModel tag;
            TextView textView;
            int count = historyList.size();
            // Tags follow list order, so each tag's stored index matches its position in
            // historyList.
            for (int i = 0; i < count; i++) {
                tag = historyList.get(i);
                // createTagView installs the 8-character length filter before setText below, so
                // the filter applies to the title.
                textView = createTagView(i);
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(tag.title)) {
                    stringBuilder.append(tag.title.trim());
                }
                // TextView applies its input filters on setText, so a title of "abcdefghij" shows
                // as "abcdefgh"; a null or empty title yields an empty tag.
                textView.setText(stringBuilder.toString());
                flowLayout.addView(textView);
            }
        }

        private TextView createTagView(int index) {
            TextView tagName = new TextView(getContext());
            int normalPadding = ScreenUtils.dp(getContext(), 10);
            // Vertical padding is zero because the height is fixed at 30dp, and CENTER gravity
            // centers the text within it.
            int sidePadding = ScreenUtils.dp(getContext(), 0);
            int tagHeight = ScreenUtils.dp(getContext(), 30);

            tagName.setBackgroundResource(R.drawable.shape_searchhistory_tag);
            tagName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tagName.setSingleLine();
            tagName.setEllipsize(TextUtils.TruncateAt.END);

            tagName.setTextColor(getContext().getResources().getColor(R.color.meet_search_tag_text_color));
            tagName.setGravity(Gravity.CENTER);

            //控制输入字符
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            tagName.setPadding(normalPadding, sidePadding, normalPadding, sidePadding);//实现左边padding和右边padding而且不随缩放，而消失

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    tagHeight);
            // onClick reads this index back to find the tapped entry in historyList.
            tagName.setTag(Integer.valueOf(index));
            tagName.setLayoutParams(params);

            tagName.setOnClickListener(this);
            return tagName;
        }

        /**
         * Public so the adapter's resetHistory can disarm the clear button from outside; only the
         * label color and the armed flag change.
         */
        public void setClearSelected(boolean selected) {
            clearSelected = selected;
            if (selected) {
                deleteText.setTextColor(selectedTextColor);
            } else {
                deleteText.setTextColor(normalTextColor);
            }
        }
    }
    ArrayList<LiveModel> liveModels = new ArrayList<LiveModel>();
}
