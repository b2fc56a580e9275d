/*
 * Full-screen dialog that lets the user pick a gender once and sends the choice to the server. The
 * constructor builds the view and highlights the gender passed in. Tapping a choice that differs
 * from the cached user model's gender opens a confirmation, and confirming updates the two images
 * and calls updateUserProfile. On success the request listener dismisses this dialog, stores the
 * returned user and sets a per-user "update_gender" preference flag; a limit-exceeded failure sets
 * the same flag. Gender is coded as 0 for female and 1 for male throughout.
 */
package com.quavatro.cyvozo.business.user.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.DataResponse;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.PreferenceStore;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.ResponseListener;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

public class EditGenderDialog extends Dialog implements View.OnClickListener {

    private GlobalTitleBar titleBar;
    private ImageView maleImage;
    private ImageView femaleImage;
    private Context context;
    /**
     * Holds this dialog so the request listener can dismiss it; inside the confirmation callback
     * the name dialog refers to the confirmation dialog instead.
     */
    private Dialog dialog;


    private int gender;
    private View maleChoice;
    private View femaleChoice;


    public EditGenderDialog(Context context, int gender) {
        super(context, R.style.IngkeIphoneDialog);
        // Throws ClassCastException unless the context is an CyvoZoBaseActivity, so callers must
        // pass that activity.
        this.context = (CyvoZoBaseActivity) context;
        this.gender = gender;
        dialog = this;

        // The toast is shown each time the dialog is constructed, before any view is set, warning
        // that gender can be changed only once.
        ToastUtils.show("性别只能修改一次");
        setContentView(R.layout.dialog_edit_gender);
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("性别");
        titleBar.setStyle(0);

        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });

        // The window gets a plain ColorDrawable background and is anchored to the bottom; the
        // dialog can be closed by back press or by a touch outside.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);


        femaleImage = (ImageView) this.findViewById(R.id.img_female);
        femaleChoice = findViewById(R.id.choice_femal);
        femaleChoice.setOnClickListener(this);

        maleImage = (ImageView) this.findViewById(R.id.img_male);
        maleChoice = findViewById(R.id.choice_male);
        maleChoice.setOnClickListener(this);


        // The initial highlight follows the constructor argument, not the cached user model that
        // onClick checks.
        this.updateGenderImages(gender);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                dismiss();
                break;
            // Male choice does nothing when no user model is cached or the cached gender is
            // already 1; otherwise it asks for confirmation with value "1".
            case R.id.choice_male: {
                UserModel model = UserManager.getInstance().getUserModel();
                if (model == null) {
                    return;
                }
                if (model.gender == 1) {
                    return;
                }
                showConfirm("男生", "1");
            }
            break;
            // Female choice mirrors the male case, returning early for a missing model or a cached
            // gender of 0 and otherwise confirming with value "0".
            case R.id.choice_femal: {
                UserModel model = UserManager.getInstance().getUserModel();
                if (model == null) {
                    return;
                }
                if (model.gender == 0) {
                    return;
                }
                showConfirm("女生", "0");
            }
            break;
        }
    }

    /**
     * gender is only the label shown in the message and value is the code to send; onConfirm maps
     * "0" to selectFemale and "1" to selectMale, and any other value just closes the confirmation.
     */
    private void showConfirm(String gender, final String value) {
        DialogUtils.showOneButtonDialog(context,
                context.getResources().getString(R.string.global_tip),
                "你选择了" + gender + ",确定后不可修改，确定吗？",
                context.getResources().getString(R.string.confirm),
                new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if ("0".equals(value)) {
                            // 选择女生
                            selectFemale();
                        } else if ("1".equals(value)) {
                            // 选择男生
                            selectMale();
                        }
                        // Dismisses the confirmation dialog passed to the callback, not this one;
                        // the edit dialog closes only when the request succeeds.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The images switch before the request is sent, so they show the new choice even if the server
     * later rejects it.
     */
    private void selectFemale() {
        setFemaleImage(true);
        setMaleImage(false);
        updateGender("0");
    }

    private void selectMale() {
        setMaleImage(true);
        setFemaleImage(false);
        updateGender("1");
    }


    /**
     * Sends gender as an Integer parsed from "0" or "1", with the other profile arguments passed
     * as null or -1; results arrive through the listener built here.
     */
    private void updateGender(String gender) {
        ApiResponseListener<JsonModelResponse<UserModifyResult>> listener = new ApiResponseListener<JsonModelResponse<UserModifyResult>>() {
            @Override
            public void onSuccess(JsonModelResponse<UserModifyResult> resutl) {
                onUpdateResult(resutl);
            }

            public void onUpdateResult(JsonModelResponse<UserModifyResult> resutl) {
                // Closes the edit dialog on every successful response, even when the model is null
                // and a failure toast follows.
                dialog.dismiss();
                UserModifyResult result = resutl.getModel();
                if (result == null) {
                    ToastUtils.show(ResourceUtils.getString(R.string.operation_failure));
                    return;
                }
                // The flag is written only when the response carries a user. Its key is the uid
                // followed by "update_gender", e.g. uid 123 gives "123update_gender", and it is
                // committed at once so later reads see it.
                if (result.getUser() != null) {
                    UserManager.getInstance().updateUser(result.getUser());
                    PreferenceStore.getInstance().putBoolean(UserManager.getInstance().getUid() + "update_gender", true);
                    PreferenceStore.getInstance().commit();
                }
                // Posted after any non-null model, whether or not a user came back.
                MessageCenter.getInstance().post(50103, 0, 0, null);
            }


            @Override
            public void onFail(int code, String reason) {
                // An empty reason is replaced by the generic failure string, so the toast never
                // shows blank text and the limit check below compares the server's own wording.
                if (StringUtils.isEmpty(reason)) {
                    reason = ResourceUtils.getString(R.string.operation_failure);
                }
                // 修改次数超限时，同样在本地标记为已修改
                if ("性别修改次数超过限制".equals(reason)) {
                    PreferenceStore.getInstance().putBoolean(UserManager.getInstance().getUid() + "update_gender", true);
                    PreferenceStore.getInstance().commit();
                }
                ToastUtils.show(reason);
            }
        };

        UserInfoCtrl.updateUserProfile(listener, null, Integer.valueOf(gender), null, -1, null, null, null, null, null, null).subscribeAndIgnore();
    }


    /**
     * Any value other than 0, e.g. 1 or -1, highlights male.
     */
    private void updateGenderImages(int gender) {
        if (gender == 0) {
            femaleImage.setImageResource(R.drawable.pop_see_female_on);
            maleImage.setImageResource(R.drawable.pop_see_male_off);

        } else {
            femaleImage.setImageResource(R.drawable.pop_see_female_off);
            maleImage.setImageResource(R.drawable.pop_see_male_on);
        }
    }


    /**
     * Sets only the male image; selectMale and selectFemale call both setters so that exactly one
     * choice appears selected.
     */
    private void setMaleImage(boolean value) {
        if (value) {
            maleImage.setImageResource(R.drawable.pop_see_male_on);
        } else {
            maleImage.setImageResource(R.drawable.pop_see_male_off);
        }
    }

    private void setFemaleImage(boolean value) {
        if (value) {
            femaleImage.setImageResource(R.drawable.pop_see_female_on);
        } else {
            femaleImage.setImageResource(R.drawable.pop_see_female_off);
        }
    }

}
