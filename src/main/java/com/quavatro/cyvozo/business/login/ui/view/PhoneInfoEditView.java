/*
 * Collects a new phone-login user's avatar, nickname, gender and birthday, submits them, and then
 * leaves for the main screen. Layout lookup, click wiring and listener registration all happen in
 * onPageHide, so the widget fields stay null until it runs; onDetachedFromWindow undoes the
 * registration. Inputs arrive by different routes: gender through onCheckedChanged, the birthday
 * through a SelectedDate event, the picked avatar through the photo dialog and a FileUriEvent, and
 * the stored portrait through message 50103. Both a successful update and the skip link end in
 * checkWhichWayGotoMainActivity, which either starts the main screen directly or hands off to
 * LoginHelper, with this view as its LoginCallback.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.ViewStateChecker;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.ErrorMessages;
import com.galleza.lovepiggy.ImageDisplayHelper;
import com.galleza.lovepiggy.FileUriEvent;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.LoginHelper;
import com.galleza.lovepiggy.LoginCallback;
import com.galleza.lovepiggy.ImageUrlHelper;
import com.galleza.lovepiggy.BirthdayHelper;
import com.galleza.lovepiggy.AvatarUploader;
import com.galleza.lovepiggy.TextHelper;
import com.galleza.lovepiggy.AvatarUploadHelper;
import com.galleza.lovepiggy.ResHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.KeyboardHelper;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.StartupTasks;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.RequestCallback;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.ui.EditHomePageView;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateWheelView;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataConfirmClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataSkipClick;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.safety.ui.BirthSelectDialog;

import java.util.List;

/**
 * 手机号 补充信息
 */
public class PhoneInfoEditView extends CyvoZoBaseView implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, LoginCallback {
    private SimpleDraweeView avatarView;
    private EditText nickEdit;
    private RadioGroup sexGroup;
    private Button confirmButton;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TextView birthView;
    private TextView skipView;

    private UserModel userModel = null;
    /**
     * 0 for female and 1 for male, as set in onCheckedChanged; it only matters once sexSelected is
     * true.
     */
    private int gender;
    private boolean sexSelected = false;

    private AvatarUploader avatarUploader;
    /**
     * Set to true as soon as a picked path is handed to the upload helper, not when the upload
     * completes. updateConfirmButtonState requires it, but onConfirmClick does not check it.
     */
    private boolean avatarUploaded = false;

    private BirthSelectDialog birthDialog;

    /**
     * An empty string means no date has been picked; onConfirmClick replaces it with the default
     * birthday before sending.
     */
    private String birthDate = "";
    /**
     * Used by the minor check in onConfirmClick; it stays 18 unless a picked date supplies an age.
     */
    private int age = 18;
    /**
     * Gates SelectedDate events. It only becomes true after showBirthDialog has opened the dialog,
     * so date events arriving before that are ignored.
     */
    private boolean birthSelecting = false;

    /**
     * Read only in onPageHide, so setCanSkinEdit must be called before that to show the skip link.
     */
    private boolean canSkinEdit = false;

    private LoginHelper loginHelper;

    /**
     * Result of the profile update. Success navigates on. Failure maps known status codes to
     * specific messages, for example 403 to the nickname-format dialog, 1401 to the name-taken
     * toast and 2005 to the same age dialog the local check shows.
     */
    private ApiResponseListener<JsonModelResponse<BaseModel>> updateCallback = new ApiResponseListener<JsonModelResponse<BaseModel>>() {

        @Override
        public void onSuccess(JsonModelResponse<BaseModel> result) {
            gotoMainFromCallback(PhoneInfoEditView.this);
        }

        @Override
        public void onFail(int status, String message) {
            if (status == 403) {
                message = ResHelper.getString(R.string.userhome_nickname_format_error);
                DialogHelper.showOneButton(getContext(), message);
            } else if (status == 1401) {
                ToastHelper.showRes(R.string.nick_already_used);
            } else if (status == 982) {
                DialogHelper.showOneButton(getContext(), ResHelper.getString(R.string.userhome_input_maxcount_tip3));
            } else if (status == 2005) {
                showBirthNotEnoughDialog();
            } else {
                // Fallback order for unknown codes: the server message first, then the text
                // ErrorMessages has for the status, then the generic operation-failure string.
                if (TextUtils.isEmpty(message)) {
                    message = ErrorMessages.getErrorMessage(status);
                    if (TextHelper.isBlank(message)) {
                        message = ResHelper.getString(R.string.operation_failure);

                    }
                }
                ToastHelper.show(message);
            }
            // onConfirmClick disabled the button before sending. Every failure path re-enables it
            // here, while success leaves it disabled as the screen navigates away.
            confirmButton.setEnabled(true);
        }
    };

    /**
     * Registered for message 50103. The message arguments are ignored, and the current user is
     * re-read from UserManager to refresh the avatar.
     */
    private MessageHandler userUpdateHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int status, int event, Object object) {
            IKLog.d("updateUserInfoComplete:getUser():" + UserManager.getInstance().getUser());
            setUserModel(UserManager.getInstance().getUser());
        }
    };

    public PhoneInfoEditView(Context context) {
        super(context);
    }

    public PhoneInfoEditView(Context context, AttributeSet attr) {
        super(context, attr);
    }


    /**
     * All setup lives here rather than in the constructors. Until this method runs, the click,
     * event and state methods that touch widgets have nothing to work with.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.phone_info_edit);
        avatarView = (SimpleDraweeView) this.findViewById(R.id.phone_edit_photo);
        avatarView.setOnClickListener(this);
        nickEdit = (EditText) this.findViewById(R.id.phone_login_edit_nick);
        sexGroup = (RadioGroup) this.findViewById(R.id.phone_login_sex);
        sexGroup.setOnCheckedChangeListener(this);
        confirmButton = (Button) this.findViewById(R.id.phone_login_edit_confirm);
        confirmButton.setOnClickListener(this);
        maleRadio = (RadioButton) this.findViewById(R.id.rb_login_sex_male);
        femaleRadio = (RadioButton) this.findViewById(R.id.rb_login_sex_female);
        avatarUploader = new AvatarUploader(getContext(), false);
        loginHelper = new LoginHelper(this);
        // Registration happens here, so events and message 50103 are only received after the page
        // has been hidden at least once.
        registerListeners();
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the confirm button after every edit, so clearing the nickname
                // disables it again.
                updateConfirmButtonState();
            }
        });

        birthView = (TextView) this.findViewById(R.id.phone_login_edit_birth);
        // The hint shows the same default birthday that onConfirmClick sends when none is picked.
        birthView.setHint(BirthdayHelper.getInstance()
                .getDefaultBirthday());
        birthView.setOnClickListener(this);
        skipView = (TextView) this.findViewById(R.id.tv_edit_skip);
        skipView.setOnClickListener(this);
        // Only made visible here; a later setCanSkinEdit call does not change the view.
        if (canSkinEdit) {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSucceeded(LoginResultModel loginResult) {

    }

    @Override
    public void onLoginCompleted(LoginResultModel loginResult) {

    }

    @Override
    public void onLoginFailed(int code, String needCheck, LoginResultModel loginResult) {

    }

    @Override
    public void onLoginResult(LoginResultModel loginResult, String openCamera) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_edit_photo:
                onAvatarClick();
                break;
            // The tracking events are sent before the action, so they are recorded even when
            // validation then rejects the confirm.
            case R.id.phone_login_edit_confirm:
                TrackDataConfirmClick dataConfirmClick = new TrackDataConfirmClick();
                Trackers.getInstance().sendTrackData(dataConfirmClick);
                onConfirmClick();
                break;
            case R.id.phone_login_edit_birth:
                showBirthDialog();
                break;
            case R.id.tv_edit_skip:
                TrackDataSkipClick dataSkipClick = new TrackDataSkipClick();
                Trackers.getInstance().sendTrackData(dataSkipClick);
                checkWhichWayGotoMainActivity();
                break;
        }
    }


    /**
     * Disables the button first so a second tap cannot submit twice, and each early return below
     * re-enables it. Checks run in order: network, trimmed nickname (so "   " counts as empty),
     * gender, then age. Avatar presence is not checked here.
     */
    private void onConfirmClick() {
        confirmButton.setEnabled(false);

        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            confirmButton.setEnabled(true);
            ToastHelper.show(getContext().getResources().getString(R.string.network_no_avaliable_check));
            return;
        }

        String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            confirmButton.setEnabled(true);
            ToastHelper.show("昵称不能为空");
            return;
        }

        if (!sexSelected) {
            confirmButton.setEnabled(true);
            ToastHelper.show("必须选择性别");
            return;
        }

        // A true result from isMinor for the current age blocks submission with the same dialog
        // the server's 2005 status shows. With no picked date, the default age 18 is tested.
        boolean overAge = BirthdayHelper.getInstance().isMinor(this.age);
        if (overAge) {
            confirmButton.setEnabled(true);
            showBirthNotEnoughDialog();
            return;
        }

        // Writes the default into the field, so a later birthday dialog opens on that date too.
        if (TextUtils.isEmpty(birthDate)) {
            birthDate = BirthdayHelper.getInstance().getDefaultBirthday();
        }

        // Only nickname, gender and birthday are passed; the other arguments are null or -1.
        // subscribe() is called with no handlers, so outcomes are handled only by updateCallback.
        UserInfoCtrl.getImpl().updateUserInfo(updateCallback,
                nick, gender, null,
                -1, null, null, null, birthDate)
                .subscribe();
    }

    private void showBirthNotEnoughDialog() {
        DialogHelper.showOneButton(getContext(), "提示",
                ResHelper.getString(R.string.phone_login_setting_birth_not_enough
                ), "确认", null);
    }

    /**
     * Creates the dialog lazily and returns if it is already showing. The dialog opens on the
     * picked date, or on the default birthday if none has been picked.
     */
    private void showBirthDialog() {
        if (birthDialog == null) {
            birthDialog = new BirthSelectDialog(getContext());
        }
        if (birthDialog.isShowing()) {
            return;
        }
        this.birthSelecting = false;
        String birth = BirthdayHelper.getInstance().getDefaultBirthday();

        if (!TextUtils.isEmpty(birthDate)) {
            birth = birthDate;
        }
        birthDialog.showDialog(birth);
        this.birthSelecting = true;
    }

    /**
     * Delivered through the EventCenter registration. Events are ignored if they are null, if they
     * arrive before the layout exists, or if they arrive before any birthday dialog has been
     * opened.
     */
    public void onEventMainThread(DateWheelView.SelectedDate response) {
        if (response == null) {
            return;
        }

        if (birthView == null) {
            return;
        }

        if (birthSelecting) {
            this.age = response.getAge();
            this.birthDate = response.getBirthday();
            birthView.setText(this.birthDate);
        }
    }

    /**
     * Casts the context to Activity, so the view must be hosted directly by one. Only the first
     * selected photo's path is used.
     */
    private void onAvatarClick() {
        PhotoActionChooseDialog dialog = new PhotoActionChooseDialog((Activity) this.getContext());
        dialog.setOptions(true, true, 4);
        dialog.setOnActionListener(new PhotoActionChooseDialog.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> mResult) {
                IKLog.i("裁剪后图片 " + mResult.get(0).path);
                onAvatarSelected(mResult.get(0).path);
            }
        });
        dialog.show();
    }

    /**
     * The EventCenter registration is what delivers both onEventMainThread overloads.
     * unregisterListeners is the matching undo, called from onDetachedFromWindow.
     */
    private void registerListeners() {
        EventCenter.getDefault().register(this);
        MessageDispatcher.getInstance().register(
                50103, userUpdateHandler);
    }

    private void unregisterListeners() {
        EventCenter.getDefault().unregister(this);
        MessageDispatcher.getInstance().unregister(
                50103,
                userUpdateHandler);
    }

    /**
     * A null user leaves the stored model and the avatar unchanged.
     */
    private void setUserModel(UserModel user) {
        if (user == null) {
            return;
        }
        this.userModel = user;
        this.loadAvatar(user.getPortrait());
    }

    private void onAvatarSelected(String path) {
        // While EditHomePageView.isShowing is set, the pick is dropped and avatarUploaded keeps its
        // old value.
        if (EditHomePageView.isShowing) {
            return;
        }

        // The path is set on the uploader before upload is called. The confirm state is then
        // recomputed so the avatar requirement counts at once.
        this.avatarUploader.setPath(path);
        AvatarUploadHelper.upload(path, this.avatarUploader);
        this.avatarUploaded = true;
        this.updateConfirmButtonState();
    }

    /**
     * Shows the picked image immediately. The URL is stored as the tag, which loadAvatar reads to
     * decide whether to replace the image.
     */
    public void onEventMainThread(FileUriEvent result) {
        ImageDisplayHelper.displayUri(this.avatarView, result.getUrl(), ImageRequest.CacheChoice.DEFAULT);
        this.avatarView.setTag(result.getUrl());
    }

    /**
     * An empty URL shows the bundled placeholder drawable and clears the tag. Otherwise the URL is
     * sized to 200x200 through ImageUrlHelper.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" +
                    R.drawable.pic_personaldata_change_pic));
            avatarView.setTag(null);
            return;
        }

        String tag = (String) avatarView.getTag();
        if (tag == null) {
            tag = "";
        }

        url = ImageUrlHelper.getUrl(url, 200, 200);

        if (tag.startsWith("file://")) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (!imagePipeline.isInBitmapMemoryCache(Uri.parse(url))) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                        .build();
                imagePipeline.prefetchToBitmapCache(request, null);
            }
            return;
        }

        ImageDisplayHelper.displayUrl(this.avatarView, url, ImageRequest.CacheChoice.DEFAULT);
    }

    /**
     * Does nothing if ViewStateChecker reports this view as invalid. Otherwise it runs the startup
     * tasks, sends message 1001, starts the main screen and finishes the hosting Activity.
     */
    private void gotoMain(LiveModel live) {
        if (ViewStateChecker.isInvalid(this)) {
            return;
        }
        StartupTasks.getInstance().run();

        MessageDispatcher.getInstance().send(
                1001,
                0,
                0, null);
        DMGT.startMainFirstLogin(getContext(), live, true, false);
        ((Activity) getContext()).finish();
    }

    /**
     * Each side also unchecks the other radio button by hand. Any other id leaves gender and
     * sexSelected unchanged but still recomputes the button.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.phone_login_sex_female:
                sexSelected = true;
                gender = 0;
                maleRadio.setChecked(false);
                break;
            case R.id.phone_login_sex_male:
                sexSelected = true;
                gender = 1;
                femaleRadio.setChecked(false);
                break;
            default:
                break;
        }
        updateConfirmButtonState();
    }

    /**
     * Hides the keyboard on every touch that passes through this layout. A failure is only
     * printed, and the super result is returned, so touch handling is unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            KeyboardHelper.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Unregisters from both EventCenter and MessageDispatcher. It also dismisses an open birthday
     * dialog, which would otherwise stay shown for a view that is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
        if (birthDialog != null && birthDialog.isShowing()) {
            birthDialog.dismiss();
        }
    }

    private void enterHome() {
        loginHelper.enterHome();
    }

    /**
     * LoginCallback hook that forwards the entered room to gotoMain. The other LoginCallback
     * methods above are left empty.
     */
    @Override
    public void onRoomEntered(LiveModel live) {
        this.gotoMain(live);
    }

    /**
     * The local named phone actually holds the trimmed nickname. Example: avatar picked and gender
     * chosen, but the nickname is only spaces, so the button stays disabled. The null check covers
     * calls made before onPageHide.
     */
    private void updateConfirmButtonState() {
        if (confirmButton != null) {
            String phone = nickEdit.getText().toString().trim();
            confirmButton.setEnabled(avatarUploaded && sexSelected && !TextUtils.isEmpty(phone));
        }
    }

    /**
     * Type 0 enables the skip link; any other value disables it.
     */
    public void setCanSkinEdit(int type) {
        if (type == 0) {
            canSkinEdit = true;
        } else {
            canSkinEdit = false;
        }
    }

    /**
     * With no current link, the main screen starts directly with no live model, and this Activity
     * is not finished here. With a link, control passes to LoginHelper.enterHome.
     */
    private void checkWhichWayGotoMainActivity() {
        LinkMeProcessor linkMeProcessor = LinkMeProcessor.INSTANCE;
        if (linkMeProcessor.getCurrentLink().isEmpty()) {
            IKLog.d("PhoneInfoEditView.checkWhichWayGotoMainActivity", "LinkedMeProcessor.link is empty: ");
            DMGT.startMainFirstLogin(getContext(), null, true, true);
        } else {
            IKLog.d("PhoneInfoEditView.checkWhichWayGotoMainActivity", "LinkedMeProcessor.link is not empty: " + linkMeProcessor.getCurrentLink());
            enterHome();
        }
    }

    /**
     * Static entry used by updateCallback to reach the navigation choice.
     */
    static void gotoMainFromCallback(PhoneInfoEditView view) {
        view.checkWhichWayGotoMainActivity();
    }

}
