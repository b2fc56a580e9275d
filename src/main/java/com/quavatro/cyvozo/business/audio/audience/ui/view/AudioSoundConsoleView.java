/*
 * Lets the user pick one of four sound console options and confirm it. Two static indexes are
 * kept: selectedIndex is the highlighted option and currentIndex the confirmed one. initViews
 * loads both from PreferenceStore, and each change writes them back. Tapping an option calls
 * selectItem and then updateConfirmButton, which enables confirm only when the highlighted option
 * differs from the confirmed one. Confirm copies the selection into currentIndex, stores it and
 * reports it to the listener, while a tap on the outer container reports onContainerClick.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.PreferenceStore;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;

import java.util.ArrayList;

public class AudioSoundConsoleView extends CustomBaseViewLinear implements View.OnClickListener {

    /**
     * Static, so every instance in the process shares these two values.
     */
    public static int selectedIndex = 0;
    public static int currentIndex = 0;
    /**
     * buttons and borders are parallel lists: index 0 to 3 matches containers 1 to 4.
     */
    public ArrayList<Button> buttons;
    public ArrayList<ImageView> borders;
    public Button confirmButton;
    private ImageView ivBg1;
    private ImageView ivBg2;
    private ImageView ivBg3;
    private ImageView ivBg4;
    private Button btnBg1;
    private Button btnBg2;
    private Button btnBg3;
    private Button btnBg4;


    private RelativeLayout container;
    private RelativeLayout container1;
    private RelativeLayout container2;
    private RelativeLayout container3;
    private RelativeLayout container4;


    private OnItemClickListener listener;

    public AudioSoundConsoleView(Activity context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        container = findViewById(R.id.contain);
        container.setOnClickListener(this);
        container1 = findViewById(R.id.rl_container1);
        container1.setOnClickListener(this);
        container2 = findViewById(R.id.rl_container2);
        container2.setOnClickListener(this);
        container3 = findViewById(R.id.rl_container3);
        container3.setOnClickListener(this);
        container4 = findViewById(R.id.rl_container4);
        container4.setOnClickListener(this);


        ivBg1 = findViewById(R.id.iv_bg1);
        ivBg2 = findViewById(R.id.iv_bg2);
        ivBg3 = findViewById(R.id.iv_bg3);
        ivBg4 = findViewById(R.id.iv_bg4);

        btnBg1 = findViewById(R.id.btn_bg1);
        btnBg2 = findViewById(R.id.btn_bg2);
        btnBg3 = findViewById(R.id.btn_bg3);
        btnBg4 = findViewById(R.id.btn_bg4);

        buttons = new ArrayList<>();
        borders = new ArrayList<>();
        buttons.add(btnBg1);
        buttons.add(btnBg2);
        buttons.add(btnBg3);
        buttons.add(btnBg4);
        borders.add(ivBg1);
        borders.add(ivBg2);
        borders.add(ivBg3);
        borders.add(ivBg4);

        confirmButton = findViewById(com.cyvozo.gift.R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // Both indexes fall back to 0 when nothing is stored.
        currentIndex = PreferenceStore.getInstance().getInt("AUDIO_SOUND_CONSOLE_CURRENT_INDEX", 0);
        selectedIndex = PreferenceStore.getInstance().getInt("AUDIO_SOUND_CONSOLE_SELECTED_INDEX", 0);
        // selectItem also writes selectedIndex back to the store.
        selectItem(selectedIndex);
        updateConfirmButton(currentIndex, selectedIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_host_sound_console_view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, confirm does nothing: currentIndex stays the same and nothing is
        // stored.
        if (v == confirmButton) {
            if (listener != null) {
                // currentIndex is updated and stored before the listener runs, so the listener
                // already sees the new value. For example, with current 0, tapping container3
                // selects 2, and confirming sets current to 2 and passes 2.
                currentIndex = selectedIndex;
                PreferenceStore.getInstance().putInt("AUDIO_SOUND_CONSOLE_CURRENT_INDEX", currentIndex);
                PreferenceStore.getInstance().commit();
                listener.onConfirm(currentIndex);
                ToastHelper.showToast("更换成功");
            }
        } else if (v == container1) {
            selectItem(0);
            updateConfirmButton(currentIndex, 0);
        } else if (v == container2) {
            selectItem(1);
            updateConfirmButton(currentIndex, 1);
        } else if (v == container3) {
            selectItem(2);
            updateConfirmButton(currentIndex, 2);
        } else if (v == container4) {
            selectItem(3);
            updateConfirmButton(currentIndex, 3);
        } else if (v == container) {
            if (listener != null) {
                listener.onContainerClick();
            }
        }
    }


    /**
     * i must be between 0 and 3, or the list access throws IndexOutOfBoundsException, including
     * when it is called with a stored index from initViews.
     */
    public void selectItem(int i) {
        for (int i1 = 0; i1 < buttons.size(); i1++) {
            buttons.get(i1).setEnabled(true);
            borders.get(i1).setImageResource(R.drawable.audio_sound_console_border_normal);
        }
        // Resetting all four first means only the chosen option keeps the highlighted border and
        // disabled button.
        borders.get(i).setImageResource(R.drawable.audio_sound_console_border);
        buttons.get(i).setEnabled(false);
        selectedIndex = i;
        // Each selection is stored at once, even if it is never confirmed, so the highlight
        // survives when the view is rebuilt.
        PreferenceStore.getInstance().putInt("AUDIO_SOUND_CONSOLE_SELECTED_INDEX", selectedIndex);
        PreferenceStore.getInstance().commit();
    }

    /**
     * The currentIndex parameter hides the static field of the same name; callers pass the static
     * value in.
     */
    public void updateConfirmButton(int currentIndex, int i) {
        if (currentIndex == i) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.audio_ok_normal_bg);
            confirmButton.setTextColor(getResources().getColor(R.color.audio_link_apply_divider));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.inke_btn_1);
            confirmButton.setTextColor(getResources().getColor(R.color.inke_color_1));
        }
    }

    /**
     * 点击回调
     */
    public interface OnItemClickListener {
        /**
         * Fired when the outer container is tapped.
         */
        void onContainerClick();

        /**
         * Receives the index just confirmed, from 0 to 3.
         */
        void onConfirm(int selectedIndex);
    }
}
