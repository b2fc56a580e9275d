/*
 * Hosts a three-tab pager of chat list, friends and follows inside a page-style base view.
 * Construction builds the whole view tree at once: it inflates the layout, creates the three tab
 * views in a fixed order, hands them with matching titles to the adapter and links the tab strip
 * to the pager. Lifecycle calls from the base class are passed on to the tab views, and the
 * current pager index chooses which tab gets onPageStop. Registration with EventDispatcher happens
 * on build and on attach and is undone on detach, so relationship events reach the two
 * relationship tabs only while the view is registered.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserRelationshipItemView;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import java.util.ArrayList;

public class IMChatView extends CyvoZoBaseView {


    /**
     * The three tab views are created during construction and keep the same instances afterwards;
     * their pager positions are 0, 1 and 2.
     */
    private IMChatListView chatListView;
    private UserRelationshipItemView friendView;
    private UserRelationshipItemView followView;

    private ViewPagerTabs tabLayout;
    private InkeViewPager viewPager;
    /**
     * Kept as a field so onPageShow can call onPageSelected directly with the current index, not
     * only through the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 to 2 follow the order in which the tabs are added when the pager is
            // built. Any other position does nothing. Each tab's onPageStop reloads its list.
            switch (position) {
                case 0:
                    if (chatListView != null) {
                        chatListView.onPageStop();
                    }
                    break;
                case 1:
                    if (friendView != null) {
                        friendView.onPageStop();
                    }
                    break;
                case 2:
                    if (followView != null) {
                        followView.onPageStop();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public IMChatView(Context context) {
        this(context, null);
    }

    public IMChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The whole view tree, including the tab views that later calls use, is built here, so
        // every other method works on a built view.
        onPageHide();
    }

    public IMChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context);
        onPageHide();
    }

    @Override
    public void onPageHide() {
        // The ids looked up below must exist in the layout returned by getContentLayoutId, or
        // findViewById returns null and the calls that follow fail.
        setContentView(getContentLayoutId());
        tabLayout = findViewById(R.id.im_chat_tablayout);
        viewPager = findViewById(R.id.im_chat_viewpager);
        ArrayList<View> mTabList = new ArrayList<>();
        chatListView = (IMChatListView) ViewFactory.createView(getContext(), IMChatListView.class, null);
        // Spacer so the last chat item is not hidden behind the home bottom bar
        View footView = new View(getContext());
        footView.setBackgroundColor(ResUtils.getResources().getColor(R.color.white));
        // Width -1 is MATCH_PARENT; the height is the bottom bar dimension in pixels.
        footView.setLayoutParams(new ViewGroup.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.inke_home_bottom_height)));
        chatListView.setFootView(footView);
        // Lets the chat list move the pager to another tab by index through selectTab, which
        // animates the change.
        chatListView.setChangeTabCallback(this::selectTab);
        // The order of adding fixes the pager positions: chat list 0, friends 1, follows 2. The
        // switch statements and the title array both rely on this order.
        mTabList.add(chatListView);
        mTabList.add(friendView = new UserRelationshipItemView(getContext(), "friend_type"));
        mTabList.add(followView = new UserRelationshipItemView(getContext(), "follow_type"));
        String chatListTitle = getContext().getResources().getString(R.string.chat_list_title);
        String friendTitle = getContext().getResources().getString(R.string.user_relationship_friend);
        String followTitle = getContext().getResources().getString(R.string.user_relationship_follow);

        // Titles are given in the same order as mTabList, so title i labels page i.
        viewPager.setAdapter(new GitfsPageAdapter(mTabList, new String[]{chatListTitle, friendTitle, followTitle}));
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setViewPager(viewPager);

        // Registration is guarded, so this call and the one in onAttachedToWindow together
        // register the view only once.
        registerEventBus();
    }

    public void refreshChatList() {
        if (chatListView != null) {
            chatListView.refresh();
        }
    }

    /**
     * Passing true animates the move; ViewPager clamps an index outside 0 to 2 to the nearest
     * page.
     */
    public void selectTab(int page) {
        viewPager.setCurrentItem(page, true);
    }


    // Relationship changes are passed on to both the friend and the follow tab
    public void onEventMainThread(UserRelationshipEntity.User user) {
        // A null event is ignored; friendView and followView are always set by construction, so
        // they need no check here.
        if (user == null) {
            return;
        }
        friendView.updateRelationship(user);
        followView.updateRelationship(user);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach and reattach this registers the view again, so relationship events
        // resume.
        registerEventBus();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relationship events stop while the view is off the window.
        unregisterEventBus();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // The pager selects no page for the first one it shows: that page gets its selection here.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Only the tab at the current pager index is told to stop; the other two are left alone.
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (chatListView != null) {
                    chatListView.onPageStop();
                }
                break;
            case 1:
                if (friendView != null) {
                    friendView.onPageStop();
                }
                break;
            case 2:
                if (followView != null) {
                    followView.onPageStop();
                }
                break;
        }
    }

    @Override
    public void clearPending() {
        // Only the chat list has pending work cleared; the relationship tabs are not asked.
        super.clearPending();
        if (chatListView != null) {
            chatListView.clearPending();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Start goes to the chat list only, whichever tab is current.
        if (chatListView != null) {
            chatListView.onPageStart();
        }
    }

    /**
     * A single method taking a tab index, so a method reference such as this::selectTab can
     * implement it.
     */
    @FunctionalInterface
    public interface TabChangeCallback {
        void onTabChanged(int index);
    }

    private void registerEventBus() {
        // The check keeps register from running twice, since it is reached both from construction
        // and from attach.
        if (EventDispatcher.getDefault().isRegistered(this)) {
            return;
        }
        EventDispatcher.getDefault().register(this);
    }


    private void unregisterEventBus() {
        // Unregistering only when registered lets detach run even if the view was never
        // registered.
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
    }

    /**
     * A subclass can return another layout, but it must still contain the tab strip and pager ids
     * looked up in onPageHide.
     */
    protected int getContentLayoutId() {
        return R.layout.view_im_chat;
    }
}
