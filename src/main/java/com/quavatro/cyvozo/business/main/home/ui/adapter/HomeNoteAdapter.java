/*
 * Shows home-feed notes as cards, each with a sender avatar, note text, optional tag label,
 * audience count and an optional admin button, on top of the header/footer handling in
 * HomeHeadAndFootBaseAdapter. The inner NoteViewHolder binds one HomeNotesItemData, picks a pink
 * or orange theme per item, and routes taps to the profile, notes-manager or room screens; room
 * taps also send a tracking event built from the tag model passed to the constructor. The
 * adapter's attach, detach and recycle callbacks first run the base behaviour and then resume,
 * pause or recycle the holder's avatar view.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.AppResources;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.TypefaceCache;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesClick;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class HomeNoteAdapter extends HomeHeadAndFootBaseAdapter {
    /**
     * Set to true once the admin button opens the notes manager; nothing in this class clears it.
     */
    public boolean hasClicked;
    /**
     * Tag this list belongs to; its name and id are copied into every content-click tracking
     * event, so it must be non-null before a card is tapped.
     */
    private HomeNotesTagResultModel.HomeNotesTagModel tagModel;

    public HomeNoteAdapter(Context ctx, HomeNotesTagResultModel.HomeNotesTagModel model) {
        super(ctx);
        this.tagModel = model;
    }

    @Override
    public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_home_hot_note_auto_list, parent, false);
        return new NoteViewHolder(view);
    }

    public int getNoteCount() {
        return getDataCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Read only in bind, so changing it affects rows bound afterwards, not rows already on screen.
     */
    private boolean showAdmin;

    public void setShowAdmin(boolean showAdmin) {
        this.showAdmin = showAdmin;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((BaseRecycleViewHolder) holder);
    }

    public class NoteViewHolder extends BaseRecycleViewHolder {

        private ConstraintLayout contentLayout;
        private UserHeadView portraitView;
        private TextView contentText;
        private TextView audienceText;
        private TextView adminBtn;
        private SimpleDraweeView liveIcon;
        private TextView labelText;
        private TextView roomEntry;

        private NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = (ConstraintLayout) findViewById(R.id.ll_item_content);
            portraitView = (UserHeadView) findViewById(R.id.user_portrait);
            contentText = (TextView) findViewById(R.id.notes_content);
            audienceText = (TextView) findViewById(R.id.room_audience);
            adminBtn = (TextView) findViewById(R.id.super_admin_btn);
            liveIcon = (SimpleDraweeView) findViewById(R.id.live_icon);
            labelText = (TextView) findViewById(R.id.notes_label);
            roomEntry = (TextView) findViewById(R.id.room_entry);
            // The audience count uses a custom font loaded from assets through the shared typeface
            // cache.
            audienceText.setTypeface(TypefaceCache.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
            // Card width is the screen width minus a 15dp margin on each side; the height keeps a
            // 345:74 ratio using integer math, e.g. 1020px wide gives 74*1020/345 = 218px (218.78
            // truncated).
            int availableWidth = ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 15.0F) * 2;
            contentLayout.getLayoutParams().height = 74 * availableWidth / 345;
        }

        @Override
        public void bind(Object item, int position) {
            // Items of any other type are ignored, leaving the holder's views as they were.
            if (!(item instanceof HomeNotesContentModel.HomeNotesItemData)) return;
            HomeNotesContentModel.HomeNotesItemData data = (HomeNotesContentModel.HomeNotesItemData) item;
            // The admin button shows only when admin mode is on and the note was not sent by the
            // current user.
            adminBtn.setVisibility(showAdmin && (data.sender_id != UserManager.getInstance().getUserId()) ? View.VISIBLE : View.GONE);
            adminBtn.setOnClickListener((v) -> {
                onAdminClick(data, v);
            });

            // Reset before the check so a recycled holder does not keep the previous note's label.
            labelText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.tag_name)) {
                labelText.setVisibility(View.VISIBLE);
                labelText.setText(data.tag_name);
            }

            // Both branches set the same views, so a recycled card is fully re-themed; the live
            // icon gets whether audience_num is positive as its auto-play flag.
            if (data.isPink) {//粉色的
                contentLayout.setBackgroundResource(R.drawable.home_hot_note_pink_bg);
                contentText.setTextColor(AppResources.getResources().getColor(R.color.black_33));
                labelText.setBackgroundResource(R.drawable.home_note_label_pink_bg);
                roomEntry.setTextColor(AppResources.getResources().getColor(R.color.inke_color_1));
                roomEntry.setBackgroundResource(R.drawable.home_note_room_entry);
                audienceText.setTextColor(AppResources.getResources().getColor(R.color.inke_color_1));
                FrescoHelper.loadResourceWithAutoPlay(liveIcon, R.drawable.anim_live_pink, data.audience_num > 0);
            } else {
                contentLayout.setBackgroundResource(R.drawable.home_hot_note_orange_bg);
                contentText.setTextColor(AppResources.getResources().getColor(R.color.black_33));
                labelText.setBackgroundResource(R.drawable.home_note_label_orange_bg);
                roomEntry.setTextColor(AppResources.getResources().getColor(R.color.orange_FF9900));
                roomEntry.setBackgroundResource(R.drawable.home_note_room_entry);
                audienceText.setTextColor(AppResources.getResources().getColor(R.color.orange_FF9900));
                FrescoHelper.loadResourceWithAutoPlay(liveIcon, R.drawable.anim_live_orange, data.audience_num > 0);
            }
            portraitView.setPortrait(avatarUrl(data.sender_head), data.sender_frame, data.sender_frame_dy, data.headFramePluginUrl);
            contentText.setText(data.content);
            audienceText.setText(formatAudience(data.audience_num));
            portraitView.setOnClickListener((v) -> {
                onPortraitClick(data, v);
            });
            contentLayout.setOnClickListener((v) -> {
                onContentClick(data, v);
            });
        }

        private void onAdminClick(HomeNotesContentModel.HomeNotesItemData item, View View) {
            hasClicked = true;
            DMGT.openNotesManager(getContext(), item.live_id, item.sender_id, item.id, item.content);
        }

        public void onPortraitClick(HomeNotesContentModel.HomeNotesItemData item, View View) {
            openProfile(item, View);
        }

        private void openProfile(HomeNotesContentModel.HomeNotesItemData item, View view) {
            DMGT.startUserHome(getContext(), item.sender_id);
        }

        /**
         * Taps that ClickUtils reports as too fast are dropped, so a double tap opens the room
         * once and sends one tracking event.
         */
        private void onContentClick(HomeNotesContentModel.HomeNotesItemData item, View view) {
            if(ClickUtils.isFastClick(view)) {
                return;
            }
            DMGT.gotoRoom(getContext(), item.live_id, FromEntityRegistry.INSTANCE.getSecondNotesList());
            TrackNotesClick trackObj = new TrackNotesClick();
            trackObj.live_id = item.live_id;
            trackObj.tag_name = tagModel.tag_name;
            // The tag id is turned into a string by concatenation; page_type is fixed at "2" for
            // this list.
            trackObj.tag_id = tagModel.tag_id + "";
            trackObj.page_type = "2";
            Trackers.getInstance().sendTrackData(trackObj);
        }

        /**
         * The null checks cover lifecycle calls made on a holder whose portrait view was not found
         * in the layout.
         */
        public void pause() {
            if (portraitView != null) {
                portraitView.pause();
            }
        }

        public void resume() {
            if (portraitView != null) {
                portraitView.resume();
            }
        }

        public void release() {
            if (portraitView != null) {
                portraitView.recycle();
            }
        }
    }

    /**
     * Below 10000 the exact count is shown; from 10000 up it is shown in units of ten thousand
     * with one decimal, rounded down, e.g. 12345 becomes 1.2345 and then "1.2w", and 10000 becomes
     * "1.0w".
     */
    private static String formatAudience(int audienceCount) {
        String result;
        double audience = (double) audienceCount;
        if (audience < 10000) {
            //小于一万人 直接显示数字
            result = String.valueOf(audienceCount);
        } else {
            //不少于一万人 以万为单位显示 保留一位小数
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            audience /= 10000;
            result = df.format(audience) + "w";
        }
        return result;
    }

    private static String avatarUrl(String portraitUrl) {
        return ImageUrlUtils.portraitUrl(portraitUrl);
    }

    /**
     * Runs the base recycle first, then frees the avatar view of note cards; header or footer
     * holders get only the base behaviour.
     */
    public void recycleHolder(@NonNull BaseRecycleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NoteViewHolder) {
            NoteViewHolder ownTypeHolder = (NoteViewHolder) holder;
            ownTypeHolder.release();
        }
    }

    /**
     * Resumes the avatar view once a note card is on screen again.
     */
    public void attachHolder(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NoteViewHolder) {
            NoteViewHolder ownTypeHolder = (NoteViewHolder) holder;
            ownTypeHolder.resume();
        }
    }

    /**
     * Pauses the avatar view while a note card is off screen; attachHolder resumes it.
     */
    public void detachHolder(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof NoteViewHolder) {
            NoteViewHolder ownTypeHolder = (NoteViewHolder) holder;
            ownTypeHolder.pause();
        }
    }
}
