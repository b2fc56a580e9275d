/*
 * Android page for editing the signed-in user's profile: portrait, nickname, gender, description,
 * hometown, birth-date constellation and photo album. onPageHide inflates the layout, binds the
 * rows and calls initUserInfo, which registers message and event listeners, fills every row from
 * the cached UserModel through setData and starts a fresh user-info request. Each edit opens a
 * dialog and hands the new value to the presenter's model or the album presenter. Results come
 * back through two MessageDispatcher handlers, the event bus and AlbumCallback, which redraw the
 * affected rows. Listeners stay registered until the view is detached.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.EditHomePagePresenter;
import com.galleza.lovepiggy.AlbumRefreshEvent;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.LocationPermissionGuide;
import com.galleza.lovepiggy.AlbumPresenter;
import com.galleza.lovepiggy.AlbumCallback;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.UserManager;
import rx.Subscription;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.ResultLauncher;
import com.galleza.lovepiggy.UserInfoEditView;
import com.galleza.lovepiggy.AvatarUploader;
import com.galleza.lovepiggy.TextHelper;
import com.galleza.lovepiggy.DistrictLoadTask;
import com.galleza.lovepiggy.AvatarUploadHelper;
import com.galleza.lovepiggy.AppResources;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.BirthdayUtils;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.InputUtils;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.SettingsStore;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.AvatarEditorView;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.account.ui.dialog.EditGenderDialog;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateDialog;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InputDialog;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;
import com.quavatro.cyvozo.widget.selectcity.legacy.DistrictDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener for the editable rows and UserInfoEditView so the presenter can
 * push data, messages and nickname results back into this page.
 */
public class EditHomePageView extends CyvoZoBaseView implements View.OnClickListener, UserInfoEditView {
    /**
     * Static, so it is shared by every instance: initUserInfo sets it true and detaching sets it
     * false, and the last of these calls wins.
     */
    public static boolean isShowing = false;
    private EditHomePagePresenter presenter;
    private GlobalTitleBar titleBar;

    private View nicknameEdit;
    private TextView nicknameTextView;
    private View nicknameStatusLineView;
    private View nicknameStatusView;
    private View genderEdit;
    private TextView genderTextView;
    private View descriptionEditView;
    private View descriptionStatusView;
    private TextView descriptionTextView;
    private View hometownEditView;
    private TextView hometownTextView;
    private TextView constellationTextView;
    private View constellationEditView;

    private AvatarEditorView avatarEditorView;
    private AlbumView albumView;
    private DistrictDialog districtDialog;
    private Dialog inputDialog;
    private AlbumPresenter albumPresenter;
    private AvatarUploader portraitUploadHandler;
    /**
     * Stays null until setData receives a non-null model. The description, constellation, nickname
     * and gender clicks return early while it is null.
     */
    private UserModel userModel = null;

    /**
     * Collects the subscription from the user-info request so that onPageStart can cancel it.
     */
    private RetryHelper retryHelper = new RetryHelper();

    public EditHomePageView(Context context) {
        super(context);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Every view field below is bound here, so clicks, handlers and setData all depend on this
        // having run first.
        this.setContentView(R.layout.homepage_view_edit);

        this.presenter = new EditHomePagePresenter(this);
        // albumCallback is an instance field initializer, so it is already set by the time this
        // runs after construction.
        this.albumPresenter = new AlbumPresenter(this.albumCallback);

        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setTitle(AppResources.getString(R.string.userhome_edit_info));
        this.titleBar.setStyle(0);
        // The back arrow casts the context to UserInfoEditActivity, so this page must be hosted in
        // that activity.
        this.titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((UserInfoEditActivity) getContext()).onBackPressed();
            }
        });

        // Lets the anonymous listeners below reach this view's methods without qualified this.
        final EditHomePageView self = this;
        avatarEditorView = (AvatarEditorView) findViewById(R.id.avatarEditorView);
        avatarEditorView.setOnActionListener(new AvatarEditorView.OnActionListener() {
            @Override
            public void onAvatarClick(String imageUrl) {
                self.previewPortrait(imageUrl);
            }

            @Override
            public void onModifyAvatarClick() {
                self.choosePortrait();
            }
        });

        albumView = (AlbumView) findViewById(R.id.user_album_view);
        albumView.setOnItemClickListener(new AlbumView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int size, boolean isMine) {
                // An isMine item opens the preview of the album's current picture paths at
                // position size in "type_edit" mode, which needs userModel to be set. Any other
                // item opens the picker to add a new photo.
                if (isMine) {
                    DMGT.startUserAlbumPreview(getContext(), albumView.getPicPaths(), size, "type_edit", userModel.id);
                } else {
                    chooseAlbumPhoto();
                }
            }
        });

        this.nicknameEdit = findViewById(R.id.nickname_edit);
        this.nicknameEdit.setOnClickListener(this);
        this.nicknameTextView = (TextView) findViewById(R.id.txt_nickname);
        this.nicknameStatusView = findViewById(R.id.txt_nickname_status);
        this.nicknameStatusLineView = findViewById(R.id.txt_nickname_status_line);

        this.genderEdit = findViewById(R.id.gender_edit);
        this.genderTextView = (TextView) findViewById(R.id.txt_gender);
        this.genderEdit.setOnClickListener(this);

        this.descriptionEditView = findViewById(R.id.description_edit);
        this.descriptionEditView.setOnClickListener(this);
        this.descriptionTextView = (TextView) findViewById(R.id.txt_description);
        this.descriptionStatusView = findViewById(R.id.txt_description_status);

        this.hometownEditView = findViewById(R.id.hometown_edit);
        this.hometownEditView.setOnClickListener(this);
        this.hometownTextView = (TextView) findViewById(R.id.txt_hometown);

        this.constellationEditView = findViewById(R.id.user_constellation);
        this.constellationEditView.setOnClickListener(this);
        this.constellationTextView = (TextView) findViewById(R.id.txt_constellation);
        // Must come after all findViewById calls because setData writes straight into those views.
        initUserInfo();

        // Posting defers the scroll until after layout, so getTop returns real positions rather
        // than 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToFirstInvalid();
            }
        });

    }

    private void albumSelected(ArrayList<AlbumItem> list) {
        this.albumView.setPhotos(list);
    }

    private void scrollToFirstInvalid() {

        // The view param's index holds a view id, not a position, and -1 means no row needs to be
        // shown. When findViewById finds nothing, the page stays where it is.
        int index = getViewParam().index;
        if (index != -1) {
            View view = findViewById(index);
            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
            if (view != null) {
                scrollView.smoothScrollTo(0, view.getTop());
            }
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();

    }

    private void initUserInfo() {
        // Built here once per page and reused by every portrait upload in uploadPortrait.
        portraitUploadHandler = new AvatarUploader(getContext(), false);
        this.isShowing = true;
        registerListeners();

        // Draws the cached model right away so the rows are filled before the network request
        // below returns.
        this.setData(UserManager.getInstance().getUserModel());
        // The subscriber only takes a tag string and nothing here reads the result, so the screen
        // changes only when setData is called again, for example by userInfoHandler.
        Subscription subscription = this.presenter.getModel().getUserInfo()
                .subscribe(new DefaultSubscriber("EditHomePageView getUserInfo()"));
        this.retryHelper.add(subscription);
    }

    /**
     * Returns true only on the first call ever stored in SettingsStore and writes false at once.
     * For example, the first call returns true and every later call returns false, even after a
     * restart.
     */
    public boolean checkFirstEdit() {
        boolean first =
                SettingsStore.getInstance().getBoolean("FIRST_EDIT_USER_INFO",
                        true);
        if (first) {
            SettingsStore.getInstance().putBoolean("FIRST_EDIT_USER_INFO", false);
            SettingsStore.getInstance().apply();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Cancels the pending user-info request held by retryHelper.
        if (this.retryHelper != null) {
            this.retryHelper.unsubscribe();
        }
    }

    /**
     * Handles user-info messages, id 50103 as registered below.
     */
    private MessageHandler userInfoHandler = new MessageHandler() {
        @Override
        public void handleMessage(int id, int result, int msg2, Object obj) {
            // A result of 1 shows the review toast only the first time, through checkFirstEdit.
            // Every message, whatever its result, then redraws from the model UserManager holds
            // now.
            switch (result) {
                case 1:
                    if (checkFirstEdit()) {
                        ToastUtils.showToast(AppResources.getString(R.string.user_data_review));
                    }
                    break;
            }
            setData(UserManager.getInstance().getUserModel());
        }
    };

    /**
     * Loads district data off the page's own flow and then preselects the user's stored hometown
     * in the district dialog that was opened from the click handler.
     */
    class HometownLoadTask extends DistrictLoadTask {

        @Override
        public void onPostExecute(Object result) {
            // Routes the result through onDistrictLoaded, which calls the parent's onPostExecute
            // itself before doing its own work.
            onDistrictLoaded((ChinaModel) result);
        }

        protected void onDistrictLoaded(ChinaModel chinaModel) {
            super.onPostExecute(chinaModel);
            if (chinaModel == null) {
                return;
            }
            // The dialog may have been closed before loading finished. In that case nothing is
            // preselected.
            if (districtDialog != null && districtDialog.isShowing()) {
                String hometown = "";
                UserModel self = UserManager.getInstance().getUserModel();
                if (self != null) {
                    hometown = self.hometown;
                }
                if (TextUtils.isEmpty(hometown)) {
                    // No hometown is set
                    districtDialog.setData(chinaModel, "", "");
                } else {
                    // The hometown is stored as two parts joined by "&". "A&B" preselects A and B,
                    // while "A" preselects A with an empty second part.
                    String[] arr = splitByString(hometown, "&");
                    if (arr.length <= 0) {
                        districtDialog.setData(chinaModel, "", "");
                    } else if (arr.length <= 1) {
                        districtDialog.setData(chinaModel, arr[0], "");
                    } else {
                        districtDialog.setData(chinaModel, arr[0], arr[1]);
                    }
                }
            }
        }
    }

    /**
     * Handles album messages, id 2102. The third argument is used as a photo position: result 1
     * removes the photo there, result 2 replaces it with obj cast to AlbumItem, and other results
     * are ignored.
     */
    private MessageHandler albumHandler = new MessageHandler() {
        @Override
        public void handleMessage(int id, int result, int type, Object obj) {
            switch (result) {
                case 1:
                    albumView.removePhoto(type);
                    break;
                case 2:
                    albumView.setPhoto(type, (AlbumItem) obj);
                    break;
            }
        }

    };

    /**
     * 0 shows female and 1 shows male. Any other value leaves the previous text in place.
     */
    private void setGender(int gender) {
        switch (gender) {
            case 0:
                this.genderTextView.setText(getResources().getString(R.string.phone_login_setting_female));
                break;

            case 1:
                this.genderTextView.setText(getResources().getString(R.string.phone_login_setting_male));

                break;
        }

    }

    private void setNickname(String text, UserModel.UserAuthExtra verify) {
        // A non-empty nick_extra in the verify data is shown in place of the nick, together with
        // both status views. Otherwise the nick is shown and the status views are hidden.
        if (verify != null && !TextUtils.isEmpty(verify.nick_extra)) {
            this.nicknameTextView.setText(verify.nick_extra);
            this.nicknameStatusLineView.setVisibility(View.VISIBLE);
            this.nicknameStatusView.setVisibility(View.VISIBLE);

        } else {
            this.nicknameTextView.setText(text);
            this.nicknameStatusLineView.setVisibility(View.GONE);
            this.nicknameStatusView.setVisibility(View.GONE);
        }
    }

    private void setHometown(String hometown) {
        // Drops the "&" separator for display, so "A&B" becomes "AB". setData passes the default
        // string for an empty hometown, so the value is non-null there.
        this.hometownTextView.setText(hometown.replace("&", ""));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerListeners in initUserInfo, so the handlers stop getting messages once
        // the page leaves the window.
        this.unregisterListeners();
        this.isShowing = false;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks, as judged by ClickGuard, are dropped before any dialog opens.
        if (ClickGuard.isFastClick(this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.description_edit:
                if (userModel == null) {
                    return;
                }
                editDescription();
                break;
            case R.id.user_constellation:
                if (userModel == null) {
                    return;
                }
                DateDialog dialog = new DateDialog(getContext(), userModel);
                dialog.show();
                break;
            case R.id.hometown_edit:
                // Unlike the other rows, this one does not need userModel. A new dialog replaces
                // the field on every click and is shown at once, and HometownLoadTask fills it
                // when its data arrives.
                districtDialog = new DistrictDialog(getContext());
                HometownLoadTask task = new HometownLoadTask();
                task.execute();
                districtDialog.show();
                // When location permission is missing, it is requested with code 100 if
                // LocationPermissionGuide allows a request. Otherwise the guide is shown.
                if (!PermissionUtils.hasLocationPermissions()) {
                    if (LocationPermissionGuide.canRequestPermission()) {
                        InkePermission.requestPermissions(getContext(), AppResources.getString(R.string.apply_for_permission),
                                100, PermissionUtils.LOCATION);
                    } else {
                        LocationPermissionGuide.showGuide(getContext(), LocationPermissionGuide.getGuideContent());
                    }
                }
                break;
            case R.id.back:
                ((CyvoZoBaseActivity) getContext()).onBackPressed();
                break;
            case R.id.nickname_edit:
                if (userModel == null) {
                    return;
                }
                editNickname();
                break;
            case R.id.gender_edit:
                if (userModel == null) {
                    return;
                }
                // the gender may only be changed once per user
                boolean hasChange =
                        SettingsStore.getInstance().getBoolean(UserManager.getInstance().getUid()
                        + "update_gender", false);
                if (hasChange) {
                    ToastUtils.showToast("您已经变更过一次性别");
                    break;
                }
                EditGenderDialog dialog2 = new EditGenderDialog(getContext(), userModel.gender);
                dialog2.show();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.showOneButton(getContext(), msg);
    }

    /**
     * Splits on div as a literal string, not a regex, and keeps empty pieces. For example, "a&&b&"
     * gives ["a", "", "b", ""]. Non-null input always yields at least one element, and null input
     * yields null.
     */
    private static String[] splitByString(String src, String div) {
        if (src == null || div == null) {
            return null;
        }
        ArrayList<String> arr = new ArrayList<String>();
        String str = src;
        int index = 0;
        while ((index = str.indexOf(div)) != -1) {
            arr.add(str.substring(0, index));
            str = str.substring(index + div.length());
        }
        arr.add(str);
        return arr.toArray(new String[0]);
    }

    private void editNickname() {
        InputDialog.OnConfirmListener listener = new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String newText, Dialog dialog, int type) {
                // If the trimmed text equals the current nick, confirming does nothing and the
                // dialog stays open.
                if (UserManager.getInstance().getUserModel() != null && !TextHelper.isBlank(newText)
                        && TextUtils.equals(UserManager.getInstance().getUserModel().nick, newText.trim())) {

                } else {
                    updateNickname(newText, dialog, type);
                }
            }

        };
        // The dialog is prefilled with the displayed nickname, which may be the pending
        // nick_extra, and its limit of 16 matches the check in updateNickname.
        inputDialog =
                DialogHelper.showInputDialog(getContext(), AppResources.getString(R.string.userhome_update_nickname),
                        16, nicknameTextView.getText().toString().trim(), "", 2, true, listener);
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field keeps onNicknameUpdated from dismissing a dialog that is
                // already gone.
                inputDialog = null;
            }
        });

    }

    private void updateNickname(String newName, Dialog dialog, int type) {
        // Length as measured by InputUtils.getTextLength must be between 1 and 16, or an error
        // dialog is shown and nothing is sent.
        int count = InputUtils.getTextLength(newName);
        if (count > 16) {
            DialogHelper.showOneButton(getContext(),
                    AppResources.getString(R.string.userhome_nickname_format_error));
            return;
        } else if (count < 1) {
            DialogHelper.showOneButton(getContext(), "昵称不能为空");
            return;
        }
        // This comparison uses the untrimmed text, unlike the check in editNickname. The result of
        // the request arrives in onNicknameUpdated.
        if (userModel != null && newName.equals(userModel.nick)) {
            return;
        }
        presenter.getModel().updateUserNickName(newName);
    }

    @Override
    public void onNicknameUpdated(boolean success) {
        // Only success closes the input dialog, so after a failure the user can edit and confirm
        // again.
        if (inputDialog != null && success) {
            inputDialog.dismiss();
        }
    }

    @Override
    public void setData(UserModel data) {
        // A null model is ignored, so the rows keep their previous values.
        if (data == null) {
            return;
        }
        this.userModel = data;
        showPortrait(userModel.verify_extra, userModel.getPortrait());
        setNickname(userModel.nick, userModel.verify_extra);
        setGender(data.gender);

        setDescription(userModel.description, userModel.verify_extra);
        Calendar cal = null;
        try {
            cal = new GregorianCalendar();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            // birth must be in yyyy-MM-dd form. For example, "1995-03-25" becomes a calendar date
            // that BirthdayUtils turns into a constellation name. A ParseException leaves the old
            // constellation text.
            cal.setTime(format.parse(userModel.birth));
            constellationTextView.setText(BirthdayUtils.getConstellation(cal));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setHometown((TextUtils.isEmpty(data.hometown) ? getResources().getString(R.string.live_homepage_hometown_default) : data.hometown));
        // Each setData call reloads the album, including calls triggered by userInfoHandler.
        this.albumPresenter.loadAlbum(this.userModel.id, true);
    }

    /**
     * Event-bus callback. It reloads the album only when a model is set, the event asks for a
     * refresh and no load is already running, so loads never overlap.
     */
    public void onEventMainThread(AlbumRefreshEvent event) {
        if (this.userModel == null) {
            return;
        }
        if (event.needRefresh()) {
            if (!this.albumPresenter.isLoading()) {
                this.albumPresenter.loadAlbum(this.userModel.id, true);
            }
        }
    }

    public void setDescription(String description, UserModel.UserAuthExtra verify) {
        // A pending desc_extra hides the description text and shows the review status view
        // instead.
        if (verify != null && !TextUtils.isEmpty(verify.desc_extra)) {
            descriptionTextView.setVisibility(View.GONE);
            descriptionStatusView.setVisibility(View.VISIBLE);

        } else {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionStatusView.setVisibility(View.GONE);
            // An empty or missing description shows the default text. Long descriptions are cut to
            // 15 characters plus "...". A 20-character text shows its first 15 characters, while a
            // 15-character text is shown whole.
            if(TextUtils.isEmpty(description)) {
                descriptionTextView.setText(
                        AppResources.getAppContext().getString(R.string.mine_like_default_description)
                );
            }else if(description.length() >= 16) {
                descriptionTextView.setText(description.substring(0, 15) + "...");
            }else {
                descriptionTextView.setText(description);
            }
        }
    }

    private void showPortrait(final UserModel.UserAuthExtra verify, final String avatarUrl) {
        avatarEditorView.setAvatarUrl(avatarUrl);
    }

    /**
     * Handler ids: 50103 for user info and 2102 for album changes.
     */
    private void registerListeners() {
        // 50103: user info updates, 2102: album changes
        MessageDispatcher.getInstance().register(50103,
                userInfoHandler);
        MessageDispatcher.getInstance().register(
                2102, albumHandler);
        // The event-bus check stops this view from being registered twice if this runs again.
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this);
        }
    }

    private void unregisterListeners() {
        MessageDispatcher.getInstance().unregister(50103, userInfoHandler);
        MessageDispatcher.getInstance().unregister(2102,
                albumHandler);

        EventCenter.getDefault().unregister(this);
    }

    /**
     * Opens the portrait preview for one URL. If it returns "select_data" with at least one
     * PhotoInfo, the first path is uploaded as the new portrait. A missing extra or an empty list
     * does nothing.
     */
    public void previewPortrait(final String str) {

        final Activity act = (Activity) getContext();

        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(str);

        Intent preImgIntent = UserPortraitPreviewActivity.createIntent(act, imgs);

        ResultLauncher.OnResultCallback callback = new ResultLauncher.OnResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("select_data")) {
                    List<PhotoInfo> multipleItems = (List<PhotoInfo>) data.getSerializableExtra("select_data");
                    if (!CollectionUtils.isEmpty(multipleItems)) {
                        IKLog.i("裁剪后图片 " + multipleItems.get(0).path);
                        uploadPortrait(multipleItems.get(0).path);
                    }

                }
            }
        };
        ResultLauncher selectPhoto = new ResultLauncher(act);
        selectPhoto.startForResult(preImgIntent, callback);

    }

    /**
     * Only the first selected photo is used, and it becomes the new portrait.
     */
    public void choosePortrait() {

        PhotoActionChooseDialog itemMenuDialog = new PhotoActionChooseDialog((Activity) getContext());
        itemMenuDialog.setOptions(true, true, 4);
        itemMenuDialog.setOnActionListener(new PhotoActionChooseDialog.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> list) {
                IKLog.i("裁剪后图片 " + list.get(0).path);
                uploadPortrait(list.get(0).path);
            }
        });
        itemMenuDialog.show();

    }

    private void uploadPortrait(String path) {
        File img = new File(path);
        // The picked path must exist as a local file, otherwise a toast is shown and nothing is
        // uploaded.
        if (!img.exists()) {
            ToastUtils.showToast(AppResources.getString(R.string.userhome_pic_noexsists));
            return;
        }
        portraitUploadHandler.setPath(path);
        // The handler sets the uploaded picture as the portrait (target 0) and uses the page title
        // from the view params.
        portraitUploadHandler
                .setUploadTarget(0,
                        this.getViewParam().title);
        AvatarUploadHelper.upload(path, portraitUploadHandler);

    }

    /**
     * Uses the same picker as choosePortrait but sends the first photo to the album instead.
     */
    private void chooseAlbumPhoto() {
        PhotoActionChooseDialog itemMenuDialog = new PhotoActionChooseDialog((Activity) getContext());
        itemMenuDialog.setOptions(true, true, 4);
        itemMenuDialog.setOnActionListener(new PhotoActionChooseDialog.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> list) {
                IKLog.i("裁剪后图片 " + list.get(0).path);
                uploadAlbumPhoto(list.get(0).path);
            }
        });
        itemMenuDialog.show();
    }

    private void uploadAlbumPhoto(String path) {
        // The upload position is the photo count minus one, floored at 0. With 3 photos it is 2,
        // and with 0 photos it is -1, which becomes 0.
        int size = albumView.getPhotoCount() - 1;

        this.albumPresenter.uploadPhoto(this.userModel.id, path, size < 0 ? 0 : size);
    }

    private void editDescription() {
        final EditHomePageView self = this;
        InputDialog.OnConfirmListener listener = new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String newText, Dialog dialog, int type) {
                // The keyboard is hidden before comparing, so it closes even when nothing has
                // changed.
                InputUtils.hideKeyboard(dialog);
                // Text equal to the stored description, untrimmed, is not sent.
                if (newText.equals(userModel.description)) {

                } else {
                    self.presenter.getModel().updateUserDescription(newText);
                }

            }
        };
        // A pending desc_extra is offered for editing in place of the stored description. The
        // limit is 32.
        String description = userModel.description;
        if (userModel.verify_extra != null && !StringUtils.isEmpty(userModel.verify_extra.desc_extra)) {
            description = userModel.verify_extra.desc_extra;
        }
        DialogHelper.showInputDialog(getContext(), AppResources.getString(R.string.userhome_update_sign),
                32, description, "", 5, listener);

    }

    /**
     * A loaded album replaces the whole photo list. An uploading photo is added to the view at
     * once, with a toast saying it is under review.
     */
    private AlbumCallback albumCallback = new AlbumCallback() {
        @Override
        public void onAlbumLoaded(ArrayList<AlbumItem> selectData) {
            albumSelected(selectData);
        }

        @Override
        public void onPhotoUploading(String imageUrl, int width) {
            ToastUtils.showToast("照片审核中，审核通过后他人可查看");
            albumView.addPhoto(imageUrl, width);
        }
    };

}
