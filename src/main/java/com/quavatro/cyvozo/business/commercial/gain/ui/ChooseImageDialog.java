/*
 * Bottom-anchored dialog that offers taking a photo or picking from the album. The constructor
 * inflates the layout and registers the dialog itself as the click handler for every button and
 * the background. Its own onClick only dismisses, on the centre button or on a background tap.
 * Callers attach the real actions through the two setters, which replace the dialog as listener on
 * those buttons. showPhotoAlbum shows the album button only when a model is given.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private View btnTakePhoto;
    private View btnPhotoAlbum;
    private View btnCenter;

    public void showPhotoAlbum(CertificationDataDetailModel model){
        updatePhotoAlbumVisibility(model);

    }

    public ChooseImageDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
        // The context must be an Activity; any other Context fails this cast.
        this.activity = (Activity) context;
        setContentView(R.layout.dialog_choose_image_action_layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The full-height background layout is made clickable so that a tap outside the buttons
        // reaches onClick and dismisses the dialog.
        LinearLayout layout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);
        layout.setClickable(true);
        layout.setOnClickListener(this);
        btnPhotoAlbum = findViewById(R.id.btn_photo_album);
        btnPhotoAlbum.setOnClickListener(this);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(this);

        btnCenter = findViewById(R.id.btn_center);
        btnCenter.setOnClickListener(this);

    }

    /**
     * The album button is shown only for a non-null model and hidden with GONE otherwise, so it
     * also gives up its layout space.
     */
    private  void updatePhotoAlbumVisibility(CertificationDataDetailModel certificationDataModel){
        if (certificationDataModel!=null) {
            btnPhotoAlbum.setVisibility(View.VISIBLE);
        } else {
            btnPhotoAlbum.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_center:
                dismiss();
                break;
            case R.id.image_action_dialog_layout:
                dismiss();
                break;
        }
    }

    /**
     * This replaces the dialog's own listener on the button. It works only after construction,
     * when btnTakePhoto has been found.
     */
    public void setOnTakePhotoClickListener(View.OnClickListener listener) {
        btnTakePhoto.setOnClickListener(listener);
    }

    public void setOnPhotoAlbumClickListener(View.OnClickListener listener) {
        btnPhotoAlbum.setOnClickListener(listener);
    }
}
