/*
 * Static helpers shared by UI code. They turn follow-relationship strings into new states, button
 * text and styling, and load rank, charm and verification badges into image views and badge rows.
 * They also format money and counts, and wrap clipboard, media store, screen-wake and per-type
 * cache-file operations. Badge bitmaps are fetched asynchronously through BitmapHelpers and posted
 * back to the view. The single-view loaders store the requested URL as the view's tag so that a
 * late result for an older URL is dropped. Relationship methods share one vocabulary of states:
 * "following", "befollow", "mutual", "null" and "self".
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.view.DrawableCenterButton;
import com.quavatro.cyvozo.business.user.account.ui.view.UserSettingView;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelModel;
import com.quavatro.cyvozo.mechanism.user.resource.level.RankLevelModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUiUtils {

    /**
     * Posts code 3023 with zero arguments and no payload on the main-looper bus. This method only
     * signals; whatever listens for that code does the work.
     */
    public static void postAppExit() {
        MainLooperMessageBus.getInstance().post(3023, 0, 0, null);
    }

    /**
     * Only micState 1 shows the open-mic icon. Every other value, including 0 and negatives, shows
     * the muted icon.
     */
    public static final void setMicIcon(ImageView mic, int micState) {
        if (micState == 1) {
            mic.setImageResource(R.drawable.inke_icon_mic);
        } else {
            mic.setImageResource(R.drawable.audio_link_list_mute_icon);
        }
    }

    /**
     * An empty nick falls back to the default-name resource followed by the uid, so uid 42 gives
     * the default name with "42" appended. A non-empty nick is trimmed and then passed through
     * NickNames.orEmpty.
     */
    public static String getDisplayNick(String nick, int uid) {
        return TextNullChecks.isEmpty(nick) ? ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.default_nick_name) + String.valueOf(uid) : NickNames.orEmpty(nick.trim());
    }

    /**
     * A null view returns silently. An empty URL hides the view with GONE, so no stale image stays
     * visible. Otherwise the view is made visible and a 100x100 resized URL is loaded through the
     * small-image cache.
     */
    public static void loadSmallImage(SimpleDraweeView draweeView, String picUrl, Object... size) {
        synchronized (CommonUiUtils.class) {
            if (draweeView == null) {
                return;
            }
            if (TextUtils.isEmpty(picUrl)) {
                draweeView.setVisibility(View.GONE);
                return;
            }
            draweeView.setVisibility(View.VISIBLE);
            String newUrl = ImageUrls.resizedUrl(picUrl, 100, 100);
            DraweeImageLoader.load(draweeView, newUrl, ImageRequest.CacheChoice.SMALL);
        }
    }

    /**
     * Computes the relationship after a follow (myFollow true) or an unfollow (false). Following
     * adds my side: "null" becomes "following" and "befollow" becomes "mutual". Unfollowing
     * removes it: "following" becomes "null" and "mutual" becomes "befollow". A repeated action
     * keeps the state, "self" stays "self", and null, empty or unknown states give "". Example:
     * state "befollow" with myFollow true returns "mutual".
     */
    public static String relationAfterFollow(String state, boolean myFollow) {
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        IKLog.d("setRelation: " + state);
        if (state.equals("following")) {
            if (myFollow) {
                return "following";
            } else {
                return "null";
            }
        } else if (state.equals("befollow")) {
            if (myFollow) {
                return "mutual";
            } else {
                return "befollow";
            }
        } else if (state.equals("mutual")) {
            if (myFollow) {
                return "mutual";
            } else {
                return "befollow";
            }
        } else if (state.equals("null")) {
            if (myFollow) {
                return "following";
            } else {
                return "null";
            }
        } else if (state.equals("self")) {
            return "self";
        }
        return "";
    }

    public static String relationAfterFollow(TextView followView, String state, boolean myFollow) {
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        followView.setVisibility(View.VISIBLE);
        if (state.equals("following")) {
            if (myFollow) {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
                return "following";
            } else {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
                return "null";
            }
        } else if (state.equals("befollow")) {
            if (myFollow) {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
                return "mutual";
            } else {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
                return "befollow";
            }
        } else if (state.equals("mutual")) {
            if (myFollow) {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
                return "mutual";
            } else {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
                return "befollow";
            }
        } else if (state.equals("null")) {
            if (myFollow) {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
                return "following";
            } else {
                followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
                return "null";
            }
        } else if (state.equals("self")) {
            followView.setVisibility(View.GONE);
            return "self";
        }
        return "";
    }

    /**
     * The follow flag alone picks the background and label. The relationship only controls
     * visibility: "self" hides the button, and any other value, null included, shows it.
     * "self".equals keeps a null relationship from throwing.
     */
    public static void setFollowButton(Button followView, boolean follow, String relationship) {
        if (follow) {
            followView.setBackgroundResource(R.drawable.user_follow_normal);
            followView.setText("已关注");
        } else {
            followView.setBackgroundResource(R.drawable.shape_meet_gradient_fillet_btn);
            followView.setText("关注");
        }
        if ("self".equals(relationship)) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    public static void styleFollowView(TextView followView, String state, int myRank) {
        if (followView == null) {
            return;
        }
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // isVip is the result of ButtonBarLayout.INSTANCE.cancelAll(myRank). It chooses between
        // vip_theme_color and inke_color_1 for both the text color and the icon tint.
        boolean isVip = ButtonBarLayout.INSTANCE.cancelAll(myRank);
        int vipColor = followView.getContext().getResources().
                getColor(isVip ? R.color.vip_theme_color : R.color.inke_color_1);
        followView.setVisibility(View.VISIBLE);
        if (state.equals("following")) {
            followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
            if (followView instanceof DrawableCenterButton) {
                followView.setTextColor(0xff666666);
                followView.setCompoundDrawablesWithIntrinsicBounds(followView.getContext().getResources().getDrawable(R.drawable.room_userinfo_bottom_btn_following), null, null, null);
                followView.invalidate();
            }
        } else if (state.equals("befollow")) {
            followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
            if (followView instanceof DrawableCenterButton) {
                followView.setTextColor(vipColor);
                if (isVip) {
                    // mutate() gives this drawable its own state, so the color filter does not
                    // tint other drawables loaded from the same resource. setCompoundDrawables,
                    // unlike the WithIntrinsicBounds variant, needs bounds set by hand, which is
                    // why setBounds is called first.
                    Drawable drawable = followView.getContext().getResources().getDrawable(R.drawable.dialog_room_userinfo_follow).mutate();
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable.setColorFilter(vipColor, PorterDuff.Mode.SRC_ATOP);
                    followView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // The non-VIP path shows the untinted resource and lets the intrinsic-bounds
                    // call size it.
                    followView.setCompoundDrawablesWithIntrinsicBounds(followView.getContext().getResources().getDrawable(R.drawable.dialog_room_userinfo_follow), null, null, null);
                }
                followView.invalidate();
            }
        } else if (state.equals("mutual")) {
            followView.setText(ApplicationContextHolder.getResString(R.string.userhome_cancel_follow));
            if (followView instanceof DrawableCenterButton) {
                followView.setTextColor(0xff666666);
                followView.setCompoundDrawablesWithIntrinsicBounds(followView.getContext().getResources().getDrawable(R.drawable.room_userinfo_bottom_btn_following), null, null, null);
                followView.invalidate();
            }
        } else if (state.equals("null")) {
            followView.setText(ApplicationContextHolder.getResString(R.string.userhome_add_attention));
            if (followView instanceof DrawableCenterButton) {
                followView.setTextColor(vipColor);
                if (isVip) {
                    // Same tinting as the "befollow" branch. Without mutate() the tint would leak
                    // to other users of this resource.
                    Drawable drawable = followView.getContext().getResources().getDrawable(R.drawable.dialog_room_userinfo_follow).mutate();
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable.setColorFilter(vipColor, PorterDuff.Mode.SRC_ATOP);
                    followView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    followView.setCompoundDrawablesWithIntrinsicBounds(followView.getContext().getResources().getDrawable(R.drawable.dialog_room_userinfo_follow), null, null, null);
                }
                followView.invalidate();
            }
        } else if (state.equals("self")) {
            followView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for "following" and "mutual". null, "befollow", "null", "self" and any
     * other string all give false.
     */
    public static boolean isFollowing(String state) {
        if (state == null) {
            return false;
        } else if (state.equals("following")) {
            return true;
        } else if (state.equals("befollow")) {
            return false;
        } else if (state.equals("mutual")) {
            return true;
        } else if (state.equals("null")) {
            return false;
        } else if (state.equals("self")) {
            return false;
        }
        return false;
    }

    /**
     * A null dialog or one that is not showing is left alone. Any exception from isShowing or
     * dismiss is printed and swallowed, so callers need no try block.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"id", "ev", "pass-through"}. "id" is added only when non-empty. "ev" is always put,
     * and org.json removes a key put with a null value, so a null event leaves no "ev".
     * "pass-through" exists only while RoomManager has a current live. A JSONException stops
     * filling, but the partly built object is still returned.
     */
    public static JSONObject buildEventJson(String id, String event) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                json.put("id", id);
            }
            json.put("ev", event);
            if (RoomManager.ins().currentLive != null) {
                JSONObject passThrough = new JSONObject();
                passThrough.put("token", RoomManager.ins().currentLive.token);
                // card_token is read from getMenuInfo.cancel().GiftWishUploadImageAdapter_3. A
                // null or empty value becomes "", so the key is always present.
                passThrough.put("card_token", !TextUtils.isEmpty(getMenuInfo.cancel().GiftWishUploadImageAdapter_3) ? getMenuInfo.cancel().GiftWishUploadImageAdapter_3 : "");
                // "fan" is 1 when FollowingStore reports the creator as followed. It is 0 when not
                // followed, when there is no creator, or when the creator id is 0 or less.
                if (RoomManager.ins().currentLive.creator != null && RoomManager.ins().currentLive.creator.id > 0) {
                    passThrough.put("fan", FollowingStore.getInstance().isFollowing(RoomManager.ins().currentLive.creator.id).booleanValue() ? 1 : 0);
                } else {
                    passThrough.put("fan", 0);
                }
                json.put("pass-through", passThrough);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Level 0 is treated as 1; other values, negatives included, go to the store unchanged. pos 1
     * picks the getBlk URL and any other pos picks getGlk. If the level has no model, the tag and
     * image are cleared. The full URL is set as the tag before loading. The callback applies the
     * bitmap only while the URL still equals the tag, so a view rebound to a newer level keeps the
     * newer image.
     */
    public static void loadRankBadge(ImageView badgeIv, int level, int pos) {
        if (badgeIv == null) {
            return;
        }
        if (level == 0) {
            level = 1;
        }
        RankLevelModel model = UserLevelStores.rankLevel(level);
        if (model == null) {
            badgeIv.setTag(null);
            badgeIv.setImageBitmap(null);
        } else {
            String url = pos == 1 ? model.getBlk() : model.getGlk();
            String newUrl = ImageUrls.fullUrl(url);
            badgeIv.setTag(newUrl);
            BitmapHelpers.loadBitmap(newUrl, new BitmapHelpers.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String url) {
                    if (BitmapHelpers.isBitmapValid(bitmap)
                            && BitmapHelpers.isBitmapValid(bitmap)
                            && TextUtils.equals(url, (String) badgeIv.getTag())) {
                        // View.post sets the image on the UI thread, whatever thread the load
                        // callback runs on.
                        badgeIv.post(new Runnable() {
                            @Override
                            public void run() {
                                badgeIv.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Works like loadRankBadge, with one URL per level. A missing model or empty image clears the
     * tag and bitmap. The result goes through setBitmapIfTagMatches for the same stale-result
     * check.
     */
    public static void loadCharmBadge(ImageView badgeIv, int level) {
        if (badgeIv == null) {
            return;
        }
        if (level == 0) {
            level = 1;
        }
        CharmLevelModel model = UserLevelStores.charmLevel(level);
        if (model == null || TextUtils.isEmpty(model.getImage())) {
            badgeIv.setTag(null);
            badgeIv.setImageBitmap(null);
        } else {
            String url = model.getImage();
            String newUrl = ImageUrls.fullUrl(url);
            badgeIv.setTag(newUrl);
            BitmapHelpers.loadBitmap(newUrl, (bitmap, imageUrl) -> {
                setBitmapIfTagMatches(badgeIv, bitmap, imageUrl);
            });
        }
    }

    /**
     * Applies the bitmap only if it is valid and url equals the view's current tag.
     * TextUtils.equals counts two nulls as equal. The set is posted so it runs on the view's UI
     * thread.
     */
    static void setBitmapIfTagMatches(final ImageView badgeIv, final Bitmap bitmap, final String url) {
        if (BitmapHelpers.isBitmapValid(bitmap)
                && TextUtils.equals(url, (String) badgeIv.getTag())) {
            badgeIv.post(() -> badgeIv.setImageBitmap(bitmap));
        }
    }

    /**
     * Delegates with no trailing URL image.
     */
    public static void showBadges(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level, int medalId) {
        showBadges(verifyInfoList, parent, level, medalId, null);
    }

    /**
     * Passes charmLevel 0, so addCharmBadge adds no charm badge.
     */
    public static void showBadges(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level, int medalId, String text) {
        showBadges(verifyInfoList, parent, level, 0, medalId, text);
    }

    /**
     * Rebuilds the row in left-to-right order: rank, charm, optional URL image, then the
     * verification images. The rank badge is always added, even as an empty image when its level
     * has no model. The charm badge appears only for charmLevel above 0. text is loaded as an
     * image URL and appended at the end. A failure in removeAllViews is logged and the rebuild
     * continues on top of the old children.
     */
    public static void showBadges(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level, int charmLevel, int medalId, String text) {
        if (parent == null) {
            return;
        }
        try {
            parent.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        // medalId is passed as the pos argument, so medalId 1 selects the getBlk rank image.
        addRankBadge(parent, level, medalId);
        addCharmBadge(parent, charmLevel);
        if (!TextUtils.isEmpty(text)) {
            addUrlImage(parent, text, -1);
        }
        if (CollectionHelpers.isEmpty(verifyInfoList)) {
            return;
        }
        addVerifyImages(verifyInfoList, parent);
    }

    /**
     * An index of 0 or less, or one larger than the child count, appends at the end. Any other
     * index inserts there. With 3 children, index 2 goes before the third child, while index 3 and
     * index 4 both land last. Index 0 therefore appends; it does not insert first.
     */
    public static void addUrlImage(final ViewGroup parent, String url, int index) {
        if (parent == null) {
            return;
        }
        ImageView image = newBadgeImageView(parent.getContext());
        loadUrlImage(image, url);
        if (index <= 0 || parent.getChildCount() < index) {
            parent.addView(image);
        } else {
            parent.addView(image, index);
        }
    }

    /**
     * Null entries are skipped inside addVerifyImage. The list itself must be non-null, which
     * showBadges checks before calling.
     */
    private static void addVerifyImages(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent) {
        for (UserModel.VerifyInfo verifyInfo : verifyInfoList) {
            addVerifyImage(verifyInfo, parent);
        }
    }

    /**
     * Always adds an image view with zero left margin, even when loadRankBadge finds no model and
     * leaves it empty.
     */
    public static void addRankBadge(ViewGroup parent, int level, int pos) {
        if (parent == null) {
            return;
        }
        ImageView image = newBadgeImageView(parent.getContext(), 0);
        loadRankBadge(image, level, pos);
        parent.addView(image);
    }

    /**
     * A level of 0 or less adds nothing, unlike loadCharmBadge, which would treat 0 as level 1.
     * The badge gets a 5dp left margin.
     */
    public static void addCharmBadge(ViewGroup parent, int level) {
        if (parent == null || level <= 0) {
            return;
        }
        ImageView image = newBadgeImageView(parent.getContext(), 5);
        loadCharmBadge(image, level);
        parent.addView(image);
    }

    private static void addVerifyImage(UserModel.VerifyInfo verifyInfo, ViewGroup parent) {
        if (verifyInfo == null || parent == null) {
            return;
        }
        ImageView image = newBadgeImageView(parent.getContext());
        loadVerifyImage(image, verifyInfo);
        parent.addView(image);
    }

    /**
     * No tag check here: addVerifyImage and addUrlImage(ViewGroup, ...) create a fresh ImageView for
     * every call, so no other URL can be bound to it.
     */
    private static void loadVerifyImage(final ImageView image, final UserModel.VerifyInfo verifyInfo) {
        if (image == null) {
            return;
        }
        // verifyInfo is non-null here because addVerifyImage returns on a null entry. An empty url
        // clears the bitmap instead of loading.
        String url = verifyInfo.url;
        if (TextUtils.isEmpty(url)) {
            image.setImageBitmap(null);
        } else {
            BitmapHelpers.loadBitmap(url, new BitmapHelpers.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String str) {
                    if (BitmapHelpers.isBitmapValid(bitmap)) {
                        image.post(new Runnable() {
                            @Override
                            public void run() {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same loading as loadVerifyImage, but for a plain URL. It has no tag check because
     * addUrlImage always passes a freshly created view.
     */
    private static void loadUrlImage(final ImageView image, String url) {
        if (image == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            image.setImageBitmap(null);
        } else {
            BitmapHelpers.loadBitmap(url, new BitmapHelpers.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, String url) {
                    if (BitmapHelpers.isBitmapValid(bitmap)) {
                        image.post(() -> image.setImageBitmap(bitmap));
                    }
                }
            });
        }
    }

    /**
     * Same as newBadgeImageView(context, 5): fixed height, wrap-content width, and adjustViewBounds so the
     * width follows the image's aspect ratio.
     */
    public static ImageView newBadgeImageView(Context context) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        int height = DisplayUnits.dpToPx(context, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        lp.setMargins(DisplayUnits.dpToPx(context, 5), 0, 0, 0);
        image.setLayoutParams(lp);
        return image;
    }

    /**
     * leftMargin is in dp and converted to px. The rank and charm rows pass 0 and 5. Height is
     * fixed at 15dp, and the width follows the image through adjustViewBounds.
     */
    public static ImageView newBadgeImageView(Context context, int leftMargin) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        int height = DisplayUnits.dpToPx(context, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        lp.setMargins(DisplayUnits.dpToPx(context, leftMargin), 0, 0, 0);
        image.setLayoutParams(lp);
        return image;
    }

    /**
     * Builds a fixed 30x15dp label with centered text. setTextSize(10) is in sp, the default unit
     * of that call.
     */
    public static TextView newFriendTag(Context context) {
        TextView tag = new TextView(context);
        int width = DisplayUnits.dpToPx(context, 30);
        int height = DisplayUnits.dpToPx(context, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        tag.setLayoutParams(lp);
        tag.setBackgroundResource(R.drawable.shape_meet_gradient_fillet_btn);
        tag.setTextSize(10);
        tag.setTextColor(context.getResources().getColor(R.color.inke_color_12));
        tag.setText("好友");
        tag.setGravity(Gravity.CENTER);
        return tag;
    }

    /**
     * Chooses the URL the same way as loadRankBadge, but without a view. The callback gets the
     * normalized level (0 becomes 1). A missing model gives a synchronous null callback. A loaded
     * bitmap that fails isBitmapValid gives no callback at all, so callers cannot count on always
     * being called back.
     */
    public static void loadRankBadgeBitmap(final int level, final int pos, final DraweeImageLoader.BitmapFetchCallback callback) {
        final int newLevel = level == 0 ? 1 : level;

        final RankLevelModel model = UserLevelStores.rankLevel(newLevel);
        if (model == null) {
            if (callback != null) {
                callback.onBitmapFetched(newLevel, null);
            }
        } else {
            final String url = pos == 1 ? model.getBlk() : model.getGlk();
            final String newUrl = ImageUrls.fullUrl(url);
            BitmapHelpers.loadBitmap(newUrl, new BitmapHelpers.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String str) {
                    if (callback != null && BitmapHelpers.isBitmapValid(bitmap)) {
                        callback.onBitmapFetched(newLevel, bitmap);
                    }
                }
            });
        }
    }

    /**
     * A null callback returns before any lookup. The level reported back has 0 mapped to 1. A
     * missing model gives an immediate null callback. An invalid loaded bitmap produces no
     * callback.
     */
    public static void loadCharmBadgeBitmap(final int level, final DraweeImageLoader.BitmapFetchCallback callback) {
        if (callback == null) {
            return;
        }
        final int newLevel = level == 0 ? 1 : level;
        CharmLevelModel model = UserLevelStores.charmLevel(level);
        if (model == null) {
            callback.onBitmapFetched(newLevel, null);
        } else {
            String url = model.getImage();
            String newUrl = ImageUrls.fullUrl(url);
            BitmapHelpers.loadBitmap(newUrl, (bitmap, imageUrl) -> {
                if (BitmapHelpers.isBitmapValid(bitmap)) {
                    callback.onBitmapFetched(newLevel, bitmap);
                }
            });
        }
    }

    /**
     * Divides by 100 and formats with no decimals. DecimalFormat's default rounding is HALF_EVEN,
     * so 250 gives 2.5 and becomes "2", while 350 gives 3.5 and becomes "4".
     */
    public static String formatCentsWhole(int cents) {
        return String.valueOf(formatWhole(cents / 100.0f));
    }

    private static String formatWhole(float cents) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(cents);
    }

    /**
     * Always shows two decimals: 1234 gives "12.34" and 5 gives "0.05". The decimal separator
     * comes from the default locale's format symbols.
     */
    public static String formatCents(int cents) {
        return String.valueOf(formatCentsFloat(cents / 100.0f));
    }

    private static String formatCentsFloat(float cents) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(cents);
    }

    /**
     * A negative scale returns "". Counts below 10000, negatives included, are printed as plain
     * integers. Larger counts are divided by 10000, printed with scale decimals and followed by
     * the unit_wan resource text. Example: 12345 with scale 1 gives 1.2345 and prints "1.2" plus
     * the unit. String.format uses the default locale.
     */
    public static String formatCount(int count, final int scale) {
        if (scale < 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%." + scale + "f" + ApplicationContextHolder.getResString(R.string.unit_wan), count / 10000f);
    }

    /**
     * Inserts a new row into the MediaStore images table with only TITLE set, and returns that
     * row's content Uri, which may be null. When the external storage path has no trailing slash,
     * the title becomes that path plus "/tmp_img_<millis>.jpg". If the external insert throws, the
     * internal table is tried instead, and an exception from that second insert reaches the
     * caller.
     */
    public static Uri insertImageUri() {
        String status = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!status.endsWith("/")) {
            status = status.concat("/") + "tmp_img_" + System.currentTimeMillis() + ".jpg";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, status);
        Uri imgUri = null;
        try {
            imgUri = ApplicationContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            IKLog.d(e.getMessage());

            imgUri = ApplicationContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }

        return imgUri;
    }

    /**
     * Characters whose default-charset encoding takes 2 or more bytes count as 1. The others count
     * as half, and halves are rounded up by the +1 before dividing by 2. Example with UTF-8: "ab中"
     * has 2 single-byte chars, so (2+1)/2 = 1, plus 1 for the multi-byte char, giving 2. "abc"
     * gives (3+1)/2 = 2. Empty or null gives 0.
     */
    public static int getDisplayLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int count = 0;
        int countDouble = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            String s = String.valueOf(ch);
            if (s.getBytes().length < 2) {
                countDouble++;
            } else {
                count++;
            }
        }
        countDouble += 1;
        count += countDouble / 2;
        return count;
    }

    /**
     * Only gender 1 shows the male icon. Any other value, including 0, shows the female icon.
     */
    public static void setGenderIcon(ImageView genderIcon, int gender) {
        if (gender != 1) {
            genderIcon.setImageResource(R.drawable.global_icon_female);
        } else {
            genderIcon.setImageResource(R.drawable.global_icon_male);
        }
    }

    /**
     * Turns off the keyguard through a KeyguardLock, then acquires a dim wake lock with
     * ACQUIRE_CAUSES_WAKEUP so that acquiring it switches the screen on. The lock is released
     * right away. These calls need the DISABLE_KEYGUARD and WAKE_LOCK permissions.
     */
    private static void wakeUpScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = km.newKeyguardLock("unLock");
        lock.disableKeyguard();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    /**
     * Returns whether the screen was locked when checked, waking it only in that case. Any
     * exception from the check or the wake-up is printed and reported as false.
     */
    public static boolean wakeIfScreenLocked(Context context) {
        try {
            boolean isScreenLocked = ScreenHelper.isScreenLocked(context);
            if (isScreenLocked) {
                wakeUpScreen(context);
            }
            return isScreenLocked;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only ACTION_DOWN is hit-tested; every other action returns true. The raw screen point is
     * tested against the view's drawing rect moved to its on-screen position. Example: a 50x30
     * view at screen (100,200) gives the rect (100,200)-(150,230), so a touch at (120,210) is
     * inside and one at (150,210) is not, because the right edge is exclusive. A null view or
     * event gives false.
     */
    public static boolean isTouchInView(MotionEvent event, View v) {
        if (v == null || event == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        float x = event.getRawX();
        float y = event.getRawY();
        int[] edges = new int[2];
        Rect rect = new Rect();
        v.getLocationOnScreen(edges);
        v.getDrawingRect(rect);
        rect.offsetTo(edges[0], edges[1]);
        return rect.contains((int) x, (int) y);
    }

    /**
     * Broadcasts a media-scanner request for the file Uri so media indexes pick up the file. The
     * path is not checked for existence.
     */
    public static void scanMediaFile(Context context, String path) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Resolves gift.image through ImageUrls.fullGiftUrl and loads it into the default cache with
     * auto-play on, so animated images play once they are loaded.
     */
    public static void loadGiftIcon(GiftModel gift, SimpleDraweeView draweeView) {
        if (gift == null || draweeView == null) {
            return;
        }
        String gifUrl = gift.image;
        String newIconUrl = ImageUrls.fullGiftUrl(gifUrl);
        DraweeImageLoader.loadWithAutoPlay(draweeView, newIconUrl, ImageRequest.CacheChoice.DEFAULT, true);
    }

    /*
     *国家码长度获取
     *
     * */
    public static int getPhoneLength(String s) {
        // Maps a dial-code string to an expected digit count, using exact string matches. "86"
        // without the plus sign, a null code or any unlisted code falls through to 8.
        if ("+86".equals(s)) {
            return 11;
        } else if ("+81".equals(s)) {
            return 10;
        } else if ("+1".equals(s)) {
            return 10;
        } else if ("+61".equals(s)) {
            return 9;
        } else if ("+852".equals(s)) {
            return 8;
        } else if ("+886".equals(s)) {
            return 10;
        } else {
            return 8;
        }
    }


    /**
     * Same table as getPhoneLength(String), except unknown or null codes default to 11.
     */
    public static int getPhoneLengthOrEleven(String s) {
        // Only the fallback differs from getPhoneLength, so a code missing from the table yields
        // 11 here but 8 there.
        if ("+86".equals(s)) {
            return 11;
        } else if ("+81".equals(s)) {
            return 10;
        } else if ("+1".equals(s)) {
            return 10;
        } else if ("+61".equals(s)) {
            return 9;
        } else if ("+852".equals(s)) {
            return 8;
        } else if ("+886".equals(s)) {
            return 10;
        } else {
            return 11;
        }
    }

    /**
     * On HONEYCOMB or later the text is set as the primary clip with the label "simple text".
     * Older versions use the legacy setText. The success toast is shown after either branch.
     * SuppressLint covers the newer API, which is guarded only by this runtime flag.
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String copystr) {
        if (PlatformLevel.IS_HONEYCOMB_OR_LATER) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("simple text", copystr);
            cmb.setPrimaryClip(cd);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copystr);
        }

        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.global_copy_to_clipboard_success));
    }

    /**
     * Copies the same way as copyToClipboard. It uses the id-specific success string, and shows
     * the toast only when showtoast is true.
     */
    @SuppressLint("NewApi")
    public static void copyIdToClipboard(Context context, String copystr, boolean showtoast) {
        if (PlatformLevel.IS_HONEYCOMB_OR_LATER) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("simple text", copystr);
            cmb.setPrimaryClip(cd);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copystr);
        }

        if (showtoast) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.global_copy_to_clipboard_success_id));
        }
    }

    public static void openLink(Context context, String scheme, String router) {
        LinkOpener.openLink(context, scheme, router);
    }

    /**
     * Runs AppPaths.clearCache inside an anonymous AsyncTask. dataObserver must be non-null,
     * because the task calls onStart from the GiftWishUploadImageAdapter override and onFinish
     * from onCleared.
     */
    public static void clearCache(final UserSettingView.ClearCacheCallback dataObserver) {
        new AsyncTask() {
            @Override
            public Object GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object[] params) {
                return clearInBackground((Void[]) params);
            }

            @Override
            public void INotificationSideChannel(Object result) {
                onCleared((Void) result);
            }

            @Override
            public void GiftWishUploadImageAdapter() {
                super.GiftWishUploadImageAdapter();
                dataObserver.onStart();
            }


            // Does the deletion and returns null. The INotificationSideChannel override receives
            // that null and hands it to onCleared.
            public Void clearInBackground(Void... voids) {
                AppPaths.clearCache();
                return null;
            }


            // Calls the base hook before reporting onFinish, so any finishing work in AsyncTask
            // runs first.
            protected void onCleared(Void result) {
                super.INotificationSideChannel(result);
                dataObserver.onFinish();
            }
        }.INotificationSideChannel(new Void[0]);

    }

    /**
     * Empty or null content does nothing, and the content flag is not set. Otherwise it marks
     * RoomAccountState as having content for this type, then overwrites the file at
     * JsonFileCache.contentCachePath(type). An IO failure arrives from writeFile as a
     * RuntimeException and is printed. The flag is set before the write and is not reset if the
     * write throws.
     */
    public static void writeTypeFile(String content, final int type) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RoomAccountState.INSTANCE.setHasContent(type, true);
        try {
            if (RuntimePermissions.needsRuntimePermissions()) {
                String filePath = JsonFileCache.contentCachePath(type);
                writeFile(filePath, content);
            } else {
                String filePath = JsonFileCache.contentCachePath(type);
                writeFile(filePath, content);
            }
        } catch (RuntimeException rex) {
            rex.printStackTrace();
        }
    }


    /**
     * Clears the RoomAccountState content flag for the type first, then deletes the cached file. A
     * RuntimeException from either path step is printed and not rethrown.
     */
    public static void deleteTypeFile(final int type) {
        RoomAccountState.INSTANCE.clearContent(type);
        try {
            if (RuntimePermissions.needsRuntimePermissions()) {
                String filePath = JsonFileCache.contentCachePath(type);
                CacheFileUtils.deleteFile(filePath);
            } else {
                String filePath = JsonFileCache.contentCachePath(type);
                CacheFileUtils.deleteFile(filePath);
            }
        } catch (RuntimeException rex) {
            rex.printStackTrace();
        }
    }


    /**
     * Builds "/<account uid>/<user id>/" using File.separator. The user id comes from
     * setInstance.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), and "0" is used when
     * that returns null. Example: account uid 7 and user 42 give "/7/42/".
     */
    public static String getUserPath() {
        String uid = "0";
        UserModel currentUser = setInstance.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        if (currentUser != null) {
            uid = currentUser.id + "";
        }

        return File.separator + CurrentAccount.getInstance().getUid() + File.separator + uid + File.separator;
    }

    /**
     * Empty content returns false without touching the file. Otherwise the file is created if
     * missing, then opened with append=false so old content is replaced. FileWriter uses the
     * default charset. An IOException is wrapped in a RuntimeException. The writer is closed
     * quietly in finally, so it is released even when the write fails. The method returns true
     * only after a successful write.
     */
    private static boolean writeFile(String filePath, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        FileWriter fw = null;
        try {
            CacheFileUtils.createFileIfMissing(filePath);
            fw = new FileWriter(filePath, false);
            fw.write(content);

        } catch (IOException ex) {
            throw new RuntimeException("IOException occurred.", ex);
        } finally {
            QuietCloser.closeQuietly(fw);
        }
        return true;
    }

    public static CharSequence ellipsizeToLines(CharSequence text, TextPaint paint, final int maxLines, int width) {
        if (text == null) return "";
        if (TextUtils.isEmpty(text.toString())) return "";
        final StaticLayout staticLayout = new StaticLayout(text, paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0.0f, true);
        int index = -1;
        if (staticLayout.getLineCount() > maxLines) {
            int lineEnd = staticLayout.getLineStart(maxLines - 1);
            CharSequence subText = text.subSequence(lineEnd, text.length());
            final int[] ellipsizedEnd = {0};
            TextUtils.ellipsize(subText, paint, width,
                    TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                        @Override
                        public void ellipsized(int start, int end) {
                            ellipsizedEnd[0] = start;
                        }
                    });
            index = lineEnd + ellipsizedEnd[0];
        }
        if (index != -1) {
            text = text.subSequence(0, index);
        }
        String str = text.toString();
        str = toUnicodeEscapes(str);
        // drop a high surrogate left dangling by the cut
        if (str.contains("\\ud83d") && str.endsWith("\\ud83d")) {
            str = str.substring(0, str.lastIndexOf("\\ud83d"));
        }

        str = fromUnicodeEscapes(str);

        return str;
    }

    // Encodes every char as a "\\u" + hex escape.
    public static String toUnicodeEscapes(String str) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < str.length(); i = i + 1) {
            char c = str.charAt(i);
            String hex = Integer.toHexString(c);
            unicode.append("\\u" + hex);
        }
        return unicode.toString();
    }

    // Decodes the "\\u" + hex escapes produced above.
    public static String fromUnicodeEscapes(String unicode) {
        StringBuffer sb = new StringBuffer();
        // The split regex matches a literal backslash followed by u. Element 0 holds text before
        // the first escape and is discarded. Any segment that is not pure hex throws
        // NumberFormatException, so input must come from toUnicodeEscapes. An empty input gives
        // "".
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i = i + 1) {
            int data = Integer.parseInt(hex[i], 16);
            sb.append((char) data);
        }
        return sb.toString();
    }

    public static boolean GiftWishUploadImageAdapter(CyvoZoBaseActivity activity) {
        return false;
    }

    public static void setPrivilegeIcon(ImageView image, PrivilegeModel privilegeModel) {
    }

}
