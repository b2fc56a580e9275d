/*
 * Lets the user pick one of three room templates from a swipeable preview and submit the change.
 * Setup fills the pager with three fixed images and opens it on the page for the incoming template
 * mode. Page changes update currentPage and the name and description texts. Confirming on the
 * starting page just closes. Otherwise a two-button dialog asks first, then the presenter sends
 * mode currentPage + 1. A successful result in onSwitchResult shows a toast, posts
 * RoomModeChangedEvent and closes the activity.
 */
package com.quavatro.cyvozo.business.audio.template.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.RoomModeChangedEvent;
import com.galleza.lovepiggy.RoomTemplatePreviewPresenter;
import com.galleza.lovepiggy.SwitchModeContract;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.audio.template.adapter.TemplatePreviewAdapter;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackClassicTemplateClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

public class RoomTemplatePreviewView extends CyvoZoBaseView implements SwitchModeContract.Callback, ViewPager.OnPageChangeListener, View.OnClickListener {
    private String TAG = "RoomTemplatePreviewView";
    private Button confirmButton;
    private RoomTemplatePreviewPresenter switcher;
    private InkeViewPager viewPager;
    private TemplatePreviewAdapter adapter;
    private List<Integer> resIds = new ArrayList<>();
    /**
     * Index of the page shown now, kept in step by onPageSelected; the mode sent is this value
     * plus one.
     */
    private int currentPage = 0;
    /**
     * Page index for the mode the room had on entry, used to tell whether the user changed
     * anything.
     */
    private int initialPage = 0;//0,1,2
    private GlobalTitleBar titleBar;
    private TextView nameText;
    private TextView desText;
    private String liveId = "";

    public RoomTemplatePreviewView(Context context) {
        super(context);
    }

    public RoomTemplatePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTemplatePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.audio_room_model_choose_preview);
        liveId = getViewParam().extras.getString("key_live_id");
        // Modes are one-based and pages zero-based. With no template_mode extra the default 1
        // opens page 0, and mode 3 opens page 2.
        initialPage = getViewParam().extras.getInt("template_mode", 1) - 1;


        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(getContext().getResources().getString(R.string.room_template));
        titleBar.setOnClick(() -> {
            onBackClick();
        });

        viewPager = findViewById(R.id.view_pager);
        // This order must match updateTexts and the mode numbers: page 0 classic, 1 make-friend, 2
        // accompany.
        resIds.add(R.drawable.icon_classic_bg);
        resIds.add(R.drawable.icon_template_make_friend_bg);
        resIds.add(R.drawable.icon_template_accompany_bg);
        adapter = new TemplatePreviewAdapter(getContext(), resIds);
        // A limit of size minus one keeps every page alive; with three images the pager holds two
        // offscreen.
        viewPager.setOffscreenPageLimit(resIds.size() - 1);
        viewPager.setAdapter(adapter);
        // The listener is registered before setCurrentItem so that, when the start page is not
        // page 0, onPageSelected sets currentPage to it.
        viewPager.addOnPageChangeListener(this);

        nameText = findViewById(R.id.room_model_preview_name);
        desText = findViewById(R.id.room_model_preview_des);
        confirmButton = findViewById(R.id.room_bg_preview_confirm);
        confirmButton.setOnClickListener(this);

        switcher = new RoomTemplatePreviewPresenter(this);
        viewPager.setCurrentItem(initialPage);
        // Called directly because selecting page 0, which is already the current item, fires no
        // page-selected callback.
        updateTexts(initialPage);
    }

    private void onBackClick() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private void updateTexts(int page) {
        // Any index other than 1 or 2 falls through to the classic texts.
        switch (page) {
            case 2://陪伴
                desText.setText(getContext().getResources().getString(R.string.template_accompany_tips));
                nameText.setText(getContext().getResources().getString(R.string.template_accompany));
                break;
            case 1://交友
                desText.setText(getContext().getResources().getString(R.string.template_make_friend_tips));
                nameText.setText(getContext().getResources().getString(R.string.template_make_friend));
                break;
            case 0: //经典
            default:
                desText.setText(getContext().getResources().getString(R.string.template_classic_tips));
                nameText.setText(getContext().getResources().getString(R.string.template_classic));
                break;

        }
    }

    @Override
    public void onSwitchResult(boolean isSucc) {
        // A failed switch is only logged, and the page stays open.
        if (isSucc) {
                        ToastHelper.show("切换成功");
            // Tells listeners in the room that its mode changed before this screen closes.
            EventCenter.getDefault().post(new RoomModeChangedEvent());//通知房间切换模式
            ((RoomTemplatePreviewActivity) getContext()).finish();
        }

        Log.i(TAG, "切换模式的结果:" + isSucc);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateTexts(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_bg_preview_confirm) {
            // Choosing the template the room already had sends no request and just closes.
            if (initialPage == currentPage) {
                ((RoomTemplatePreviewActivity) getContext()).finish();
                return;
            }
            ConfirmDialogs.showTwoButtonDialog(getContext(), getContext().getResources().getString(R.string.change_template_tips),
                    GlobalContext.get().getColor(R.color.color_confirm),
                    new InkeDialogTwoButton.OnButtonClickListener() {
                        @Override
                        public void onConfirm(InkeDialogTwoButton d) {
                            d.dismiss();
                            if (switcher != null) {
                                // Pages map to modes by adding one, so page 1 sends mode 2; the
                                // presenter reports back through onSwitchResult.
                                switcher.requestPreview(liveId, currentPage + 1);
                            }
                        }

                        @Override
                        public void onCancel(InkeDialogTwoButton d) {
                            d.dismiss();
                        }
                    });

            // The click is tracked as soon as the dialog is shown, whether or not the user then
            // confirms, with the same one-based mode as its type.
            TrackClassicTemplateClick trackClassicTemplateClick = new TrackClassicTemplateClick();
            trackClassicTemplateClick.live_id = liveId;
            // show_id is filled only when a current live exists; otherwise it keeps its default.
            if (RoomManager.ins().getCurrentLive() != null) {
                trackClassicTemplateClick.show_id = RoomManager.ins().getCurrentLive().show_id;
            }
            trackClassicTemplateClick.type = currentPage + 1;
            Trackers.getInstance().sendTrackData(trackClassicTemplateClick);
        }
    }
}
