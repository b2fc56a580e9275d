/*
 * Builds a shareable poster of a user's profile and sends it to WeChat, WeChat group, QQ or QZone.
 * Setup runs in onPageHide, which inflates the layout, reads the UserModel and wires the views;
 * onViewCreated needs that to have run first, because it uses the presenter and the looked-up
 * views to start loading data. setData, the UserHomeView callback, fills the header and shows the
 * first album image in a square banner. On the first share tap, the scroll view's content is drawn
 * into a cached bitmap that ImageShareHelper sends; each share result becomes a MessageCenter
 * dispatch chosen by target and outcome.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.galleza.lovepiggy.AlbumCallback;
import com.galleza.lovepiggy.AlbumRequest;
import com.galleza.lovepiggy.BitmapUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ImageShareHelper;
import com.galleza.lovepiggy.ShareClient;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.ShareTracker;
import com.galleza.lovepiggy.UserHomeView;
import com.galleza.lovepiggy.UserHomePresenter;
import com.galleza.lovepiggy.UserRelationContract;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserHomeTitleView;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumBannerView;
import com.quavatro.cyvozo.business.user.album.widget.AlbumScrollVIew;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;

import java.util.ArrayList;

/**
 * description:分享海报页
 */
public class UserPosterShareView extends CyvoZoBaseView implements UserHomeView, UserRelationContract.RelationView, View.OnClickListener {

    /**
     * Read from the view parameters in loadUserModel, then replaced by whatever model setData
     * receives.
     */
    private UserModel userModel;
    private UserPosterShareNewHeadView headView;
    private UserHomeMedalView medalView;
    private UserHomeGiftView giftView;
    private UserHomeTitleView titleView;
    private ImageView defaultImage;
    private ImageView mattImage;
    private FrameLayout bannerContainer;
    private AlbumScrollVIew scrollView;
    private RelativeLayout userContent;
    /**
     * Built on the first share tap and reused for every later tap, so content that changes after
     * that tap is not in the shared image.
     */
    private Bitmap shareBitmap;
    /**
     * Stretched in onViewCreated to end where the user content ends.
     */
    private ImageView solidView;

    private UserHomePresenter presenter;

    public UserPosterShareView(Context context) {
        super(context);
    }

    public UserPosterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Must come before initViews, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.user_poster_share_view);
        // Runs before initViews because initViews hands userModel to the head and title views.
        loadUserModel();
        initViews();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        bindUserData();

        // Heights are only known after layout, so the listener waits for it and removes itself on
        // its first call, running exactly once.
        userContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                userContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                IKLog.i("rl_user_content height = " + userContent.getBottom());
                // getBottom is measured in the parent's coordinates, so solidView covers from the
                // parent's top down to the end of the content.
                solidView.getLayoutParams().height = userContent.getBottom();
                solidView.requestLayout();
            }
        });
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
    }

    private void loadUserModel() {
        // The page parameter's data must be a UserModel, otherwise this cast throws.
        userModel = (UserModel) getViewParam().data;
        presenter = new UserHomePresenter(userModel, this);
    }

    protected void initViews() {
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(scrollListener);

        defaultImage = findViewById(R.id.user_home_viewpager_default);
        bannerContainer = findViewById(R.id.user_home_banner_container);
        mattImage = findViewById(R.id.user_home_viewpager_matt);

        // Each of the three views is made a square as wide as the screen, e.g. 1080 × 1080 px on a
        // 1080-px-wide display.
        defaultImage.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));
        bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));
        mattImage.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));

        headView = findViewById(R.id.view_user_head);
        titleView = findViewById(R.id.view_user_title);
        // Any title-bar button closes the hosting activity.
        titleView.setBtnsOnClickListener(v -> finishActivity(v));
        medalView = findViewById(R.id.view_user_medal);
        giftView = findViewById(R.id.view_user_gift);

        medalView.setShareMode();
        giftView.setShareMode();
        headView.setData(userModel);

        titleView.setUser(userModel);
        // This default-then-share pair is the title's resting state; the scroll listener reapplies
        // it whenever the background alpha returns to 0.
        titleView.setDefaultStatus();
        titleView.setShareStatus();

        //微信、QQ等分享按钮
        LinearLayout wechat = findViewById(R.id.ll_wechat);
        LinearLayout wechatQun = findViewById(R.id.ll_wechat_qun);
        LinearLayout qq = findViewById(R.id.ll_qq);
        LinearLayout qqzone = findViewById(R.id.ll_qq_zone);
        wechat.setOnClickListener(this);
        wechatQun.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqzone.setOnClickListener(this);

        userContent = findViewById(R.id.rl_user_content);
        solidView = findViewById(R.id.iv_solid);
    }

    /**
     * The view's context must be an Activity for this cast and for the share calls in onClick.
     */
    private void finishActivity(View v) {
        ((Activity) getContext()).finish();
    }

    /**
     * Current title background alpha, 0 to 255, shared between scroll callbacks.
     */
    int alpha = 0;
    float alphaFraction = 0;
    /**
     * 48 dp in pixels, e.g. 144 px at density 3; the title fades in over this much scrolling.
     */
    float scrollThreshold = AndroidUnit.DP.toPx(48.0f);
    private int scrollY, oldScrollY;
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            UserPosterShareView.this.scrollY = scrollY;
            UserPosterShareView.this.oldScrollY = oldScrollY;
            // Within the threshold, alpha grows linearly: with a 144-px threshold, scrollY 72
            // gives fraction 0.5 and alpha 127.
            if (scrollY <= scrollThreshold) {
                alphaFraction = scrollY / scrollThreshold;
                alpha = (int) (alphaFraction * 255);
                if (titleView != null) {
                    titleView.setBgAlpha(alpha);
                    if (alpha == 0) {
                        titleView.setDefaultStatus();
                        titleView.setShareStatus();
                    }
                }
            } else {
                // Past the threshold, alpha is set to 255 only if it is still below that, so the
                // title is updated once rather than on every scroll event.
                if (alpha < 255) {
                    alpha = 255;
                    if (titleView != null) {
                        titleView.setBgAlpha(alpha);
                    }
                }
            }
        }
    };

    @Override
    public void onAttentionChanged(boolean isAttentionChange) {
    }

    @Override
    public void setData(UserModel userModel) {
        this.userModel = userModel;

        // Gender 1 gets the man overlay; every other value, including unset, gets the woman
        // overlay.
        if (userModel.gender == 1) {
            mattImage.setImageResource(R.drawable.shape_album_top_layer_man);
        } else {
            mattImage.setImageResource(R.drawable.shape_album_top_layer_woman);
        }

        headView.setData(userModel);
        presenter.loadStateBlackList();
        // Uses the id of the model just received, not the one read from the page parameters.
        requestPics(this.userModel.id);
    }

    @Override
    public void setUserHomeTextByRelation(boolean myself) {
    }

    private void requestPics(int id) {
        AlbumRequest picRequester = new AlbumRequest(new AlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> data) {
                // 显示相册内图片
                ArrayList<String> pics = new ArrayList<>();
                // The loop breaks after its first pass, so pics holds at most one URL and stays
                // empty for an empty album.
                for (AlbumItem albumItem : data) {
                    pics.add(albumItem.pic);
                    break;
                }
                showAlbumBanner(data, pics);
            }
        });
        picRequester.load(id, false);
    }

    private void showAlbumBanner(ArrayList<AlbumItem> sourceList, ArrayList<String> data) {
        // Clears any earlier banner so a repeated setData does not stack banners.
        bannerContainer.removeAllViews();
        defaultImage.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);
        // An empty album falls back to the user's portrait as the single item.
        if (sourceList == null || sourceList.size() == 0) {
            data.add(userModel.portrait);
            sourceList.add(new AlbumItem(userModel.portrait, 1));
        }
        AlbumBannerView albumBannerView = new AlbumBannerView(getContext(), new AlbumBannerView.BannerListener() {
            @Override
            public void onPageChanged(int currentPage, int total) {

            }

            @Override
            public void onItemClick(int curPosition) {
            }
        });
        bannerContainer.addView(albumBannerView);
        // Trims sourceList in place to its first item, so the banner shows one picture; the data
        // list of URLs is not handed to the banner.
        AlbumItem firstData = sourceList.get(0);
        sourceList.clear();
        sourceList.add(firstData);  // 只保留第一张图片
        albumBannerView.setAlbumBannerModels(sourceList);
    }

    private void bindUserData() {
        // Starts the presenter's profile load, the medal and gift loads for this user id, and the
        // relation load.
        presenter.loadUserInfo();
        medalView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(userModel.id);
        giftView.loadGifts(userModel.id);
        presenter.loadUserRelation();
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the bitmap is built on any click routed here, even one no
        // case handles.
        ensureShareBitmap();
        switch (v.getId()) {
            case R.id.ll_wechat:
                ImageShareHelper.shareToWeChat((Activity) getContext(), shareListener, ShareClients.getGlobalShareClient(), shareBitmap);
                break;
            case R.id.ll_wechat_qun:
                ImageShareHelper.shareToWeChatQun((Activity) getContext(), shareListener, ShareClients.getGlobalShareClient(), shareBitmap);
                break;
            case R.id.ll_qq:
                ImageShareHelper.shareToQQ((Activity) getContext(), shareListener, ShareClients.getGlobalShareClient(), shareBitmap);
                break;
            case R.id.ll_qq_zone:
                ImageShareHelper.shareToQZone((Activity) getContext(), shareListener, ShareClients.getGlobalShareClient(), shareBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Captures lazily; a non-null bitmap is never recaptured.
     */
    public void ensureShareBitmap() {
        if (shareBitmap == null) {
            shareBitmap = captureScrollView(scrollView);
        }
    }

    /**
     * The bitmap height is the sum of the children's heights, so it covers all scrollable content,
     * not just the visible part.
     */
    public Bitmap captureScrollView(AlbumScrollVIew scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel and a new bitmap starts black, so transparent areas
            // would come out black; painting each child near-white avoids that. The colour change
            // stays on screen too.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#fefefe"));
        }
        // RGB_565 uses 2 bytes per pixel, e.g. 1080 × 3000 px needs about 6.5 MB before scaling
        // down.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return BitmapUtils.scaleBitmap(bitmap, 0.5f);
    }

    public ShareClient.ShareCallback shareListener = new ShareClient.ShareCallback() {
        @Override
        public void onShareStart(ShareTarget shareTarget) {

        }

        @Override
        public void onShareMessage(ShareTarget shareTarget, String s) {

        }

        @Override
        public void onShareResult(ShareTarget type, int code, Throwable throwable) {
            // 200, 201 and 202 are handled as success, cancel and failure; any other code is
            // ignored.
            switch (code) {
                case 200:// 成功
                    handleSuccess(type, code);
                    break;
                case 201:// 取消
                    handleCancel(type);
                    break;
                case 202:// 失败
                    handleError(type, code, throwable);
                    break;
                default:
                    break;
            }
        }

        // QZone and QQ dispatch with different first arguments, while WeChat and WeChat moments
        // dispatch the same message.
        private void handleSuccess(ShareTarget type, int code) {
            if (type == ShareTarget.QZONE) {
                MessageCenter.getInstance().dispatch(50003, 1, 0, "分享成功");
            } else if (type == ShareTarget.QQ) {
                MessageCenter.getInstance().dispatch(50002, 1, 0, "分享成功");
            } else if (type == ShareTarget.WEIXIN) {
                MessageCenter.getInstance().dispatch(50000, 5, 0, null);
            } else if (type == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().dispatch(50000, 5, 0, null);
            }
        }

        // Passes the throwable's text on; the WeChat targets prefix it with an error label.
        private void handleError(ShareTarget type, int code, Throwable throwable) {
            if (type == ShareTarget.QZONE) {
                MessageCenter.getInstance().dispatch(50003, 4, 0, throwable.toString());
            } else if (type == ShareTarget.QQ) {
                MessageCenter.getInstance().dispatch(50002, 4, 0, throwable.toString());
            } else if (type == ShareTarget.WEIXIN) {
                MessageCenter.getInstance().dispatch(50000, 4, 0, "发生异常:" + throwable.toString());
            } else if (type == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().dispatch(50000, 4, 0, "发生异常:" + throwable.toString());
            }
        }

        // Follows the same per-target split as handleSuccess, with a fixed cancellation text.
        private void handleCancel(ShareTarget type) {
            if (type == ShareTarget.QZONE) {
                MessageCenter.getInstance().dispatch(50003, 2, 0, "用户取消分享");
            } else if (type == ShareTarget.QQ) {
                MessageCenter.getInstance().dispatch(50002, 2, 0, "用户取消分享");
            } else if (type == ShareTarget.WEIXIN) {
                MessageCenter.getInstance().dispatch(50000, 2, 0, "用户取消分享");
            } else if (type == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().dispatch(50000, 2, 0, "用户取消分享");
            }
        }
    };

}
