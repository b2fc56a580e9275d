/*
 * Builds the privilege center: a title bar with close and help actions, and a tabbed pager holding
 * five pages in a fixed order (verify, portrait frame, vehicle, chat skin, dynamic background).
 * Setup happens in onPageHide, which first resolves the requested page type from viewParam and
 * then uses it to pick the opening tab. Tab changes are stored in selectedPosition and PageState
 * and turned into flags on the vehicle and dynamic background pages. Page start, stop and
 * clearPending calls are forwarded only to the vehicle page.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.PageState;
import com.galleza.lovepiggy.ResourceText;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.ArrayList;

/**
 * 特权中心
 */
public class UserPrivilegeView extends CyvoZoBaseView implements ViewPagerTabs.OnPageChangeListener {

    private GlobalTitleBar titleBar;
    private UserVerifyView verifyView;
    private UserPortraitFrameView portraitFrameView;
    private MyVehicleView vehicleView;
    private UserChatSkinView chatSkinView;
    private MyDynamicBgView dynamicBgView;

    private ViewPagerTabs tabs;
    private InkeViewPager viewPager;

    private String pageType;

    public UserPrivilegeView(Context context) {
        super(context);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.view_user_privilege);
        // Must run before the UserVerifyView is built and before the switch below, because it
        // ensures viewParam is non-null and pageType is set.
        initPageType();

        titleBar = findViewById(R.id.titlebar);
        titleBar.setStyle(1);
        titleBar.setOnClick(() -> close());
        titleBar.setTitle(ResourceText.getString(R.string.privilege_title));
        titleBar.getRbtnButton().setBackgroundResource(R.drawable.icon_question_dark_mark);
        titleBar.setOnRbtnClick(() -> openHelp());

        //认证
        verifyView = new UserVerifyView(getContext(), viewParam);

        //头像框
        portraitFrameView = new UserPortraitFrameView(getContext());

        //座驾
        vehicleView = new MyVehicleView(getContext());

        //聊天皮肤
        chatSkinView = new UserChatSkinView(getContext());

        //动态皮肤
        dynamicBgView = new MyDynamicBgView(getContext());

        // The list order fixes each page's index. It must match the titles in pager and the
        // indexes used in the switch below and in onPageSelected (1 portrait, 2 vehicle, 4 dynamic
        // background).
        ArrayList<View> views = new ArrayList<>();
        views.add(verifyView);
        views.add(portraitFrameView);
        views.add(vehicleView);
        views.add(chatSkinView);
        views.add(dynamicBgView);

        String verify = ResourceText.getString(R.string.privilege_tab_verify);
        String portrait = ResourceText.getString(R.string.privilege_tab_portrait);
        String vehicle = ResourceText.getString(R.string.vehicle_tab_portrait);
        String userChat = ResourceText.getString(R.string.user_chat_skin_tab);
        String dynamic = ResourceText.getString(R.string.title_dynamic_bg);
        String[] pager = new String[]{verify, portrait, vehicle, userChat, dynamic};
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new GitfsPageAdapter(views, pager));

        tabs = findViewById(R.id.viewpagertabs_relationship);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(this);
        tabs.setPadding(DensityUtils.dp(getContext(), 0.f), 0, DensityUtils.dp(getContext(), 0.f), 0);

        // portrait_type opens tab 1 and vehicle_type opens tab 2; verify_type and any other value
        // open tab 0, and only that branch also sets PageState directly.
        switch (pageType) {
            case "portrait_type":
                //头像框
                viewPager.setCurrentItem(1);
                break;
            case "vehicle_type":
                //座驾
                viewPager.setCurrentItem(2);
                break;
            case "verify_type":
            default:
                //认证
                PageState.setCurrent(0);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * The cast requires this view to be created with a CyvoZoBaseActivity as its context.
     */
    private void close() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private void openHelp() {
        DMGT.openVerifyDeclare(getContext());
    }

    private void initPageType() {
        // A missing param becomes an empty ViewParam, and a null or empty type falls back to
        // verify_type, so the switch in onPageHide never sees a null pageType.
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        pageType = viewParam.type;
        if (TextUtils.isEmpty(pageType)) {
            pageType = "verify_type";
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 2 marks the vehicle page visible, and only position 4 passes true to the
        // dynamic background page, so leaving either tab sends false.
        selectedPosition = position;
        PageState.setCurrent(position);

        if (vehicleView != null) {
            vehicleView.setVisibleToUser(position == 2);
        }

        if (dynamicBgView != null) {
            dynamicBgView.setCancelled(position == 4);
        }
    }

    /**
     * Last page index reported by onPageSelected; it starts at 0 and is written only there.
     */
    public int selectedPosition = 0;

    @Override
    public void onPageStop() {
        super.onPageStop();

        // Lifecycle calls reach only the vehicle page; the other pages receive none of them from
        // here.
        if (vehicleView != null) {
            vehicleView.onPageStop();
        }
    }

    @Override
    public void clearPending() {
        super.clearPending();

        if (vehicleView != null) {
            vehicleView.clearPending();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();

        if (vehicleView != null) {
            vehicleView.onPageStart();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
