/*
 * Shows portraits of the top three gift contributors to a live room's creator in three image
 * views. setUID asks ContributeListCtrl for this week's contributions, using offset 0 and count 3,
 * and keeps the subscription in retryHelper so it can be cancelled. ContributorCallback stores the
 * reply in the shared contributors list and calls updatePortraits, which fills any missing slot
 * with the default image. Between onResume and onPause or detach, the view is registered with
 * EventCenter, and ResetPortraitEvent and UpdateTop3Rank redraw the portraits directly. Tapping
 * the whole item opens the contributor page for the stored liveModel.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.ResponseModel;
import com.galleza.lovepiggy.UserManager;
import rx.Subscription;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.ClickTracker;
import com.galleza.lovepiggy.ResetPortraitEvent;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.RequestCallback;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.account.contribution.list.ContributeListCtrl;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import java.util.ArrayList;

/**
 * 贡献排行的前3名用户
 */
public class UserGiftContributorThreeView extends CustomBaseViewRelative implements View.OnClickListener {

    private View wholeItem;
    private SimpleDraweeView portrait1, portrait2, portrait3;
    private LiveModel liveModel;
    private ContributorCallback contributorCallback;

    static private final String TAG = UserGiftContributorThreeView.class.getSimpleName();

    /**
     * Image shown in empty slots and after a reset.
     */
    private Uri defaultPortraitUri = Uri.parse("res://com.quavatro.cyvozo/2131231243");

    /**
     * Passed to ImageLoader as both the resize width and height for every portrait.
     */
    private static int portraitSize = 24;

    /**
     * Latest contributor list from the request; the callback sets it to null when the list is
     * empty or the request fails, and updatePortraits treats null as empty.
     */
    private ArrayList<GiftContributorModel> contributors = new ArrayList<GiftContributorModel>();
    /**
     * Holds the request subscription so unregisterEvent can cancel it; unregisterEvent sets it to
     * null and setUID recreates it.
     */
    private RetryHelper retryHelper = new RetryHelper();

    public UserGiftContributorThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_gift_contributor_three_layout;
    }

    @Override
    public void initViews() {
        portrait1 = (SimpleDraweeView) findViewById(R.id.sd_portrait_1);
        portrait2 = (SimpleDraweeView) findViewById(R.id.sd_portrait_2);
        portrait3 = (SimpleDraweeView) findViewById(R.id.sd_portrait_3);
        wholeItem = findViewById(R.id.whole_item);
        wholeItem.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterEvent();
        super.onDetachedFromWindow();
    }

    public void registerEvent() {
        // The check keeps repeated onResume calls from registering the view twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    public void unregisterEvent() {
        // Cancels any pending contribution request before leaving the event bus; onPause and
        // onDetachedFromWindow both call this.
        if (retryHelper != null) {
            retryHelper.unsubscribe();
            retryHelper = null;
        }

        EventCenter.getInstance().unregister(this);
    }

    public void setUID(LiveModel liveModel) {
        // The model is stored even when it is null, so onClick can check it; without a creator, no
        // request is made.
        this.liveModel = liveModel;

        if (liveModel == null || liveModel.creator == null) {
            return;
        }

        contributorCallback = new ContributorCallback();

        Subscription es = ContributeListCtrl
                .getContributionList(contributorCallback, this.liveModel.id, this.liveModel.creator.id, 0, 3, UserManager.getInstance().getUid(), "week")
                .subscribe();

        // unregisterEvent may have nulled the helper, so it is recreated before the new
        // subscription is added.
        if (retryHelper == null) {
            retryHelper = new RetryHelper();
        }

        retryHelper.add(es);
    }

    public void onResume() {
        registerEvent();
    }

    public void onPause() {
        unregisterEvent();
    }

    /**
     * 更新头像
     */
    private void updatePortraits() {
        if (contributors == null || contributors.size() == 0) {
            resetPortraits();
            return;
        }
        int size = contributors.size();

        // 因为复用，所以如果不能填满三个位置，就要明确的填充默认图
        if (size <= 2) {
            portrait3.setImageURI(defaultPortraitUri);
            portrait3.setTag("");
        }
        if (size <= 1) {
            portrait2.setImageURI(defaultPortraitUri);
            portrait2.setTag("");
        }

        // The size is at least 1 here, so index 0 exists.
        loadPortrait(portrait1, contributors.get(0));

        if (size >= 2) {
            loadPortrait(portrait2, contributors.get(1));
        }

        if (size >= 3) {
            loadPortrait(portrait3, contributors.get(2));
        }

    }

    /**
     * 加载头像
     */
    private void loadPortrait(SimpleDraweeView draweeView, GiftContributorModel contributor) {
        // The view is made visible before the null check, so a null entry leaves it visible with
        // its previous image.
        draweeView.setVisibility(View.VISIBLE);

        if (contributor == null) {
            return;
        }

        ImageLoader.loadResizedImage(contributor.user.getPortrait(), draweeView, 0,
                portraitSize, portraitSize);
    }

    class ContributorCallback implements RequestCallback {
        private ContributorCallback() {
        }

        @Override
        public void onSuccess(ResponseParser baseModel) {
            // The response is cast to a ResponseModel carrying a GiftContributorListModel.
            handleResponse((ResponseModel<GiftContributorListModel>) baseModel);
        }

        public void handleResponse(ResponseModel<GiftContributorListModel> resModel) {
            // A null response or null data leaves the current portraits unchanged.
            if (resModel == null) {
                return;
            }

            GiftContributorListModel dataModel = resModel.getData();
            if (dataModel == null) {
                return;
            }

            // An empty list becomes null, so updatePortraits resets all three slots.
            if (CollectionUtils.isEmpty(dataModel.contributions)) {
                contributors = null;
            } else {
                contributors = dataModel.contributions;
            }

            updatePortraits();
        }

        @Override
        public void onFail(int code, String msg) {
            // A failure with code 0 keeps the current portraits; any other code clears them.
            if (code == 0) {
                return;
            }
            contributors = null;
            updatePortraits();
        }
    }

    /**
     * 重置头像数据
     */
    private void resetPortraits() {
        portrait1.setImageURI(defaultPortraitUri);
        portrait2.setImageURI(defaultPortraitUri);
        portrait3.setImageURI(defaultPortraitUri);

        portrait1.setTag("");
        portrait2.setTag("");
        portrait3.setTag("");
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeated clicks.
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.whole_item:
                if (liveModel != null) {
                    // 跳转个人主页
                    DMGT.startContributor(getContext(), liveModel, 1);
                    ClickTracker.track("uc-个人主页");
                }
                break;
        }
    }

    /**
     * EventCenter calls this on the main thread, only while the view is registered.
     */
    public void onEventMainThread(ResetPortraitEvent event) {
        if (event == null) {
            return;
        }
        if (event.shouldReset()) {
            // 重置头像数据
            resetPortraits();
        }
    }

    /**
     * 更新排行榜的头像
     */
    public void onEventMainThread(UpdateTop3Rank event) {
        if (event == null) {
            return;
        }

        // Only as many slots as score_info has entries are reloaded. Slots beyond its size keep
        // their current images, and no tags are changed.
        if (CollectionUtils.isEmpty(event.score_info)) {
            return;
        }

        if (event.score_info.size() > 0) {
            ImageLoader.loadResizedImage(event.score_info.get(0).getPortrait(), portrait1, 0, portraitSize, portraitSize);
        }

        if (event.score_info.size() > 1) {
            ImageLoader.loadResizedImage(event.score_info.get(1).getPortrait(), portrait2, 0, portraitSize, portraitSize);
        }

        if (event.score_info.size() > 2) {
            ImageLoader.loadResizedImage(event.score_info.get(2).getPortrait(), portrait3, 0, portraitSize, portraitSize);
        }
    }
}
