/*
 * Hosts the main screen's three tab fragments (message 0, hall 1, my 2) in one container and
 * switches between them on tab-host checks and bus TabSwitchEvents. onPageHide inflates the layout
 * and wires the tab host, and onPageShow clears leftover fragments and opens the hall. Each show
 * method updates the static currentPage, posts a PageChangeEvent, adds or shows its fragment,
 * hides the other two and sends a tab-visit track. The view registers on the EventBus when
 * attached and unregisters, also stopping polling, when detached.
 */
package com.quavatro.cyvozo.business.main.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.LiveActionListener;
import com.galleza.lovepiggy.OnTabCheckedListener;
import com.galleza.lovepiggy.PageChangeEvent;
import com.galleza.lovepiggy.PageStateTask;
import com.galleza.lovepiggy.PollingManager;
import com.galleza.lovepiggy.RoomEnterEvent;
import com.galleza.lovepiggy.RoomPermission;
import com.galleza.lovepiggy.TabSwitchEvent;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserInfoHolder;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.DialogUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.fragment.IMChatFragment;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.main.home.ui.fragment.HomeFragment;
import com.quavatro.cyvozo.business.user.account.ui.MyTabFragment;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.BadgeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHallTabVisit;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.Arrays;
import java.util.List;

public class MainView extends CyvoZoBaseView implements OnTabCheckedListener, LiveActionListener, MainTabHost.ClickableCheck {
    /** Index of the "my" tab (0: message tab, 1: hall tab, 2: my tab). */
    public static final int TAB_MINE = 2;
    /**
     * Index of the tab last shown, written by each show method before its transactions; being
     * static, every instance and any outside reader share it, and it starts at the hall.
     */
    public static int currentPage = 1;
    private MainTabHost tabHost;
    /**
     * Outside listener that onTabChecked calls after the fragment switch, only for checked events.
     */
    private OnTabCheckedListener checkedChangeListener;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private MyTabFragment myTabFragment;
    private IMChatFragment imChatFragment;
    /**
     * Tags the fragments are added under; the list order does not follow the tab indices and is
     * only used by removeFragments to find leftovers.
     */
    private List<String> fragmentTags = Arrays.asList("fragment_my", "fragment_hall", "fragment_msg");

    public MainView(Context context) {
        super(context);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Inflates the layout and wires the tab host here; tabHost stays null until this runs, and
        // onPageStop, onPageShow and the bus handler all use it.
        setContentView(R.layout.main);
        initTabHost();
    }

    private void initTabHost() {
        tabHost = findViewById(R.id.tab_host);
        tabHost.setOnCheckedChangeListener(this);
        tabHost.setClickableCheck(this);
        // The view's context must be a FragmentActivity; any other context throws
        // ClassCastException here.
        fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        tabHost.setMsgBadgeView((BadgeView) findViewById(R.id.main_tab_msg_red));
        // Starts the newcomer info request each time the layout is set up.
        NewcomerManager.INSTANCE.fetchInfo().execute();
    }

    @Override
    public void clearPending() {
        super.clearPending();
        PageStateTask task = new PageStateTask();
        // State 0 is posted from clearPending and state 1 from onPageStop, so bus subscribers can
        // follow this page's state.
        task.state = 0;
        EventBus.getDefault().post(task);
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        IKLog.d(" MainView onresume--> currentpage = " + currentPage);
        PageStateTask task = new PageStateTask();
        task.state = 1;
        EventBus.getDefault().post(task);
        // Posts the resumed state before dropping the tabs' pressed state.
        tabHost.clearSelection();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Covers a call before initTabHost has obtained the manager.
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        // Removes any fragment still held under the three tags, shows the hall, then checks tab 1
        // so the tab bar matches the shown fragment.
        removeFragments();
        showHallFragment();
        tabHost.setChecked(1);
    }

    private void removeFragments() {
        for (String fragmentTag : fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state, at the cost of the change possibly being lost on restore.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow so a detached view gets no more bus
        // events, and stops the shared polling.
        unregisterBus();
        PollingManager.getInstance().stopPolling();
    }

    private void registerBus() {
        // The isRegistered check keeps a repeated attach from registering the view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTabChecked(int tabIndex, boolean isChecked) {
        // Unchecked events are dropped here and never reach the outside listener.
        if (!isChecked) return;
        // 0: message tab, 1: hall tab, 2: my tab
        switch (tabIndex) {
            case 1:
                showHallFragment();
                break;
            case 2:
                showMyFragment();
                break;
            case 0:
                showMsgFragment();
                tabHost.setChecked(0, false);
                break;
            default:
                break;
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onTabChecked(tabIndex, isChecked);
        }
    }

    private void showHallFragment() {
        try {
            // currentPage and the PageChangeEvent are set before the transactions, so if a
            // transaction throws they still name the hall while it may not be shown.
            currentPage = 1;
            EventBus.getDefault().post(new PageChangeEvent(1));
            // The first visit adds the fragment under tag fragment_hall; later visits show the
            // existing one and call onResume by hand, because show and hide alone do not move a
            // fragment's lifecycle.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_container, homeFragment, "fragment_hall").commitAllowingStateLoss();
                hideFragment(myTabFragment);
                hideFragment(imChatFragment);
            } else {
                fragmentManager.beginTransaction().show(homeFragment).commitAllowingStateLoss();
                homeFragment.onResume();
                hideFragment(myTabFragment);
                hideFragment(imChatFragment);
            }
            // Each switch reports a visit with tab_key home, uc or xiaoxi for the hall, my and
            // message tabs.
            TrackHallTabVisit trackHallTabVisit = new TrackHallTabVisit();
            trackHallTabVisit.tab_key = "home";
            Trackers.getInstance().sendTrackData(trackHallTabVisit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMyFragment() {
        try {
            IKLog.d("showMyFragment mMyFragment--> " + myTabFragment + "    currentPage= " + currentPage + " isvisible" + (myTabFragment == null ? "null" :  myTabFragment.isVisible() + ""));
            currentPage = 2;
            EventBus.getDefault().post(new PageChangeEvent(2));
            if (myTabFragment == null) {
                myTabFragment = new MyTabFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_container, myTabFragment, "fragment_my").commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(myTabFragment).commitAllowingStateLoss();
            }
            hideFragment(homeFragment);
            hideFragment(imChatFragment);
            TrackHallTabVisit trackHallTabVisit = new TrackHallTabVisit();
            trackHallTabVisit.tab_key = "uc";
            Trackers.getInstance().sendTrackData(trackHallTabVisit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMsgFragment() {
        try {
            IKLog.d("showMyFragment mImChatFragment--> " + imChatFragment + "    currentPage= " + currentPage + " isvisible" + (imChatFragment == null ? "null" :  imChatFragment.isVisible()+""));
            currentPage = 0;
            EventBus.getDefault().post(new PageChangeEvent(0));
            if (imChatFragment == null) {
                imChatFragment = IMChatFragment.newInstance("hall", "0");
                fragmentManager.beginTransaction().add(R.id.fragment_container, imChatFragment, "fragment_msg").commitAllowingStateLoss();
                hideFragment(homeFragment);
                hideFragment(myTabFragment);
            } else if (imChatFragment.isVisible()) {
                imChatFragment.refreshChatView();
            } else {
                fragmentManager.beginTransaction().show(imChatFragment).commitAllowingStateLoss();
                imChatFragment.onResume();
                hideFragment(homeFragment);
                hideFragment(myTabFragment);
            }
            TrackHallTabVisit trackHallTabVisit = new TrackHallTabVisit();
            trackHallTabVisit.tab_key = "xiaoxi";
            Trackers.getInstance().sendTrackData(trackHallTabVisit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onPause by hand only on a visible fragment, so a fragment already hidden is not paused
     * twice; a null fragment or manager makes it a no-op, otherwise the hide is committed either
     * way.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment != null && fragmentManager != null) {
            if (fragment.isVisible()) {
                fragment.onPause();
            }
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBus();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isTabClickable() {
        return true;
    }

    @Override
    public void onRetry() {

    }

    /**
     * Remaps the requested tab, then checks and shows it; event.tab is rewritten in place, so
     * later readers of the same event see the new value. Example: a logged-in user whose uid
     * RoomPermission rejects asks for tab 0 with roomId 5; the tab becomes 1, tab 1 is checked, a
     * RoomEnterEvent for room 5 is posted and the hall is shown.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        if (event == null) {
            return;
        }
        switch (event.tab) {
            case 2:
            case 0:
                // Requests for tab 2 or 0 go to the hall when the user is logged out. When logged
                // in, tab 0 also goes to the hall unless RoomPermission allows the current uid,
                // while tab 2 stays.
                if (!UserInfoHolder.getInstance().isLogin()) {
                    event.tab = 1;
                } else if (event.tab == 0) {
                    if (!RoomPermission.INSTANCE.isAllowed(UserInfoHolder.getInstance().getUid())) {
                        event.tab = 1;
                    }
                }
                break;
            default:
                break;
        }
        switch (event.tab) {
            case 1:
                tabHost.setChecked(1);
                // A roomId of -1 means no room to enter; any other id is posted before the hall is
                // shown.
                if (event.roomId != -1) {
                    EventBus.getDefault().post(new RoomEnterEvent(event.roomId, event.extra));
                }
                showHallFragment();
                break;
            case 2:
                tabHost.setChecked(2);
                showMyFragment();
                break;
            case 0:
                tabHost.setChecked(0);
                showMsgFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        // Uses the live_createroom_failure string when the message is null or empty or the code is
        // -1, so onError(-1, "busy") toasts the fallback, not "busy".
        if (TextUtils.isEmpty(error) || errorCode == -1) {
            error = ResUtils.getString(R.string.live_createroom_failure);
        }
        ToastUtils.showToast(error);
    }

    @Override
    public void openLive(LiveModel model, FromEntity fromEntity) {
        DMGT.gotoRoom(getContext(), model, fromEntity);
    }

    @Override
    public void showTip(String msg) {
        // Null or empty messages show no dialog.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The single button closes the dialog through Dialog::dismiss.
        DialogUtils.showDialog(getContext(), ResUtils.getString(R.string.tip), msg, ResUtils
                .getString(R.string.known), Dialog::dismiss);
    }

    /**
     * Replaces any earlier listener; null stops the forwarding.
     */
    public void setOnCheckedChangeListener(OnTabCheckedListener l) {
        this.checkedChangeListener = l;
    }
}
