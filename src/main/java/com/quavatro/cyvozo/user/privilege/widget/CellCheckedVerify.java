/*
 * A selectable cell for one verification slot shows one of three things, chosen by the type string
 * passed to setThroneData: an icon loaded from a VerifyInfo, an add icon, or blank text.
 * setOnChangeCheckedListener stores the listener and the slot position, and shows one of three
 * rank marks for positions 0 to 2. Taps on the background image go through onClick to
 * onSelectClick. That method reports the position and the current info to the listener unless the
 * type is unset or is the empty type. setChecked only swaps the background drawable, so the owner
 * decides which cell looks checked.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 头像王冠 认证信息
 */

public class CellCheckedVerify extends ConstraintLayout {

    /**
     * Position values that setOnChangeCheckedListener matches to pick a rank mark; any other
     * position shows no mark.
     */
    public static final int TYPE_VERIFY_FIRST = 0;          //第一名
    public static final int TYPE_VERIFY_SECOND = 1;         //第2名
    public static final int TYPE_VERIFY_THIRD = 2;          //第3名

    /**
     * Type strings that setThroneData switches on; a type matching none of them hides every center
     * view.
     */
    private final static String TYPE_VERIFY = "type_verify";              //认证头像
    private final static String TYPE_ADD = "type_add";                    //未设置 添加图标
    private final static String TYPE_EMPTY = "type_empty";                //空白展位

    /**
     * Set together with position by setOnChangeCheckedListener; the position is echoed back in
     * each onChecked call.
     */
    private OnCheckedListener listener;
    private int position;
    private String type;
    private ImageView selectedBg;
    //认证信息
    public UserModel.VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }
    private UserModel.VerifyInfo verifyInfo;
    private SimpleDraweeView centerIcon;
    private ImageView addIcon;
    private TextView centerText;


    private TextView firstMark;
    private TextView secondMark;
    private TextView thirdMark;

    public interface OnCheckedListener {
        void onChecked(int position, UserModel.VerifyInfo info);
    }

    public CellCheckedVerify(Context context) {
        this(context, null);
    }

    public CellCheckedVerify(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellCheckedVerify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_choiced_verify, this);
        selectedBg = findViewById(R.id.verify_selected_bg);
        centerIcon = findViewById(R.id.verify_center_icon);
        addIcon = findViewById(R.id.verify_center_add);
        centerText = findViewById(R.id.verify_center_text);
        firstMark = findViewById(R.id.first_mark);
        secondMark = findViewById(R.id.second_mark);
        thirdMark = findViewById(R.id.third_mark);

        // Taps are wired to the background image, the same view that shows the checked state.
        selectedBg.setOnClickListener(this::onClick);

    }

    private void onSelectClick(View v) {
        if (listener == null) {
            return;
        }
        // Empty slots and cells never given a type stay silent; add and verify slots both report,
        // each with whatever info was last passed to setThroneData.
        if(TextUtils.isEmpty(type) || type.equals(TYPE_EMPTY)){
            return;
        }
        listener.onChecked(position, verifyInfo);
    }


    public void setThroneData(String type, UserModel.VerifyInfo info) {
        this.type = type;
        this.verifyInfo = info;

        // All three center views are hidden first, so a reused cell given a new type shows only
        // the view for that type.
        centerIcon.setVisibility(GONE);
        addIcon.setVisibility(GONE);
        centerText.setVisibility(GONE);
        switch (type) {
            case TYPE_EMPTY:
                centerText.setVisibility(VISIBLE);
                break;
            case TYPE_VERIFY:
                centerIcon.setVisibility(VISIBLE);
                // info.url is read only for the verify type; the other types never dereference
                // info here.
                ImageLoader.loadFitHeight(info.url, centerIcon, 24);
                break;
            case TYPE_ADD:
                addIcon.setVisibility(VISIBLE);
                break;
        }

    }

    public void setChecked(boolean checked) {

        if (checked) {
            // Only the drawable changes and no checked flag is kept, so the owner must track which
            // cell is checked.
            selectedBg.setImageResource(R.drawable.shape_wearing_selected_bg);
        } else {
            selectedBg.setImageResource(R.drawable.shape_wearing_bg);

        }
    }

    public void setOnChangeCheckedListener(OnCheckedListener listener, int position) {
        this.listener = listener;
        this.position = position;
        // Hide all marks first, because the cell may be rebound to a different position.
        firstMark.setVisibility(GONE);
        secondMark.setVisibility(GONE);
        thirdMark.setVisibility(GONE);
        switch (position){
            case TYPE_VERIFY_FIRST:
                firstMark.setVisibility(VISIBLE);
                break;
            case TYPE_VERIFY_SECOND:
                secondMark.setVisibility(VISIBLE);
                break;
            case TYPE_VERIFY_THIRD:
                thirdMark.setVisibility(VISIBLE);
                break;
        }
    }


    public void onClick(View view) {
        onSelectClick(view);
    }
}
