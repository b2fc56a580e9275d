/*
 * Settings panel with three toggles (showing, diamond use, animation) and several entry rows.
 * Clicks on the rows are passed unchanged to an outside listener. refreshStatus reads the current
 * values from the presenter and sets the toggles through setStatus, which turns off saving so
 * programmatic changes aren't written back. A change by the user reaches onCheckedChanged, which
 * needs the Network check to pass. If it fails, the toggle is set back; if it passes, the new
 * value is saved through the presenter.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.MainThreadToast;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.mechanism.network.Network;

public class BubbleSettingView extends CustomBaseViewLinear implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton showToggle;
    private ToggleButton buyToggle;
    private ToggleButton animToggle;

    private IGameBubblePresenter presenter;
    private View.OnClickListener clickListener;

    /**
     * False only while setStatus is setting toggles, so onCheckedChanged skips both the save and
     * the revert.
     */
    private boolean listenerEnabled = true;


    public BubbleSettingView(Context context) {
        super(context);
    }

    public BubbleSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Layout resource of this view
    @Override
    public int getLayoutId() {
        return R.layout.layout_game_bubble_setting;
    }

    // Sets up the entries and toggle buttons
    @Override
    public void initViews() {
        findViewById(R.id.bubble_setting_back).setOnClickListener(this);
        findViewById(R.id.bubble_magic_stick).setOnClickListener(this);
        findViewById(R.id.bubble_exchange).setOnClickListener(this);
        findViewById(R.id.bubble_reward_entry).setOnClickListener(this);
        findViewById(R.id.bubble_rule).setOnClickListener(this);

        showToggle = findViewById(R.id.togglebtn_show);
        showToggle.setOnCheckedChangeListener(this);

        buyToggle = findViewById(R.id.togglebtn_buy);
        buyToggle.setOnCheckedChangeListener(this);

        animToggle = findViewById(R.id.togglebtn_anim);
        animToggle.setOnCheckedChangeListener(this);
    }

    /**
     * All five rows share this handler, and clickListener must tell them apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (RepeatClickGuard.isFastClick(v)) return;

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refreshStatus() {
        if (presenter == null) return;
        setStatus(presenter.isShowEnabled(),
                presenter.isDiamondUseAllowed(),
                presenter.isAnimAllowed());
    }

    /**
     * Each setChecked that changes a value calls onCheckedChanged at once while the flag is false.
     * The flag goes back to true only after all three toggles are set. If the Network check fails
     * during this, the toast still appears but the new value stays.
     */
    public void setStatus(boolean show, boolean buy, boolean anim) {
        if (showToggle != null) {
            listenerEnabled = false;
            showToggle.setChecked(show);
        }

        if (buyToggle != null) {
            listenerEnabled = false;
            buyToggle.setChecked(buy);
        }

        if (animToggle != null) {
            listenerEnabled = false;
            animToggle.setChecked(anim);
        }
        listenerEnabled = true;
    }

    public void setPresenter(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When Network.cancelAll returns false, a toast is shown, and a change made by the user is
        // undone.
        if (!Network.cancelAll(getContext())) {
            MainThreadToast.showText(getResources().getString(R.string.network_no_avaliable_sixin));
            if (listenerEnabled) {
                // The listener is detached while the toggle is set back, so the reverting
                // setChecked does not call this method again.
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!isChecked);
                buttonView.setOnCheckedChangeListener(this);
            }
            return;
        }

        if (!listenerEnabled) {
            return;
        }

        switch (buttonView.getId()) {
            case R.id.togglebtn_show:
                saveShow();
                break;
            case R.id.togglebtn_buy:
                // Buy and animation are saved in one presenter call, so changing either toggle
                // sends the current state of both.
                saveBuyAndAnim();
                break;
            case R.id.togglebtn_anim:
                saveBuyAndAnim();
                break;
        }
    }

    private void saveShow() {
        if (presenter == null) return;
        presenter.setShowEnabled(showToggle.isChecked());
    }

    private void saveBuyAndAnim() {
        if (presenter == null) return;
        presenter.saveDiamondAndAnimSettings(buyToggle.isChecked(), animToggle.isChecked());
        MainThreadToast.showText("保存成功");
    }
}
