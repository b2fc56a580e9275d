/*
 * Hosts a two-tab pager that holds the broadcast list and the announcement view, and forwards page
 * lifecycle and tab changes to the broadcast list. onPageHide builds the whole layout, so
 * broadCastView and announceView exist only after it has run, and the later callbacks depend on
 * that order. currentPage, updated by the tab listener, decides whether lifecycle events reach the
 * broadcast list. A declare button fetches declaration text through an Rx subscription and shows
 * it in a tip dialog; the subscription is cancelled before each new request and on detach.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.MainThreadScheduler;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ResUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastDeclaredModel;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import java.util.ArrayList;

public class HomeSecondBroadView extends CyvoZoBaseView {

    /**
     * Index of the selected tab, written only by pageListener; 0 is the broadcast list.
     */
    public int currentPage = 0;
    private HomeSecondBroadCastView broadCastView;

    private InkeViewPager viewPager;
    private ViewPagerTabs tabs;
    private HomeSecondAnnounceView announceView;


    public HomeSecondBroadView(Context context) {
        super(context);
    }

    public HomeSecondBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setBackgroundColor(getResources().getColor(R.color.home_second_broadcast_bg));
        setFitsSystemWindows(true);
        // The content is inflated here, so every findViewById below needs this call to have run
        // first.
        setContentView(R.layout.home_second_broad_layout);
        initType();
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton declareButton = (ImageButton) findViewById(R.id.btn_show_declare);
        imageButton.setOnClickListener(this::onBackClick);
        declareButton.setOnClickListener(view -> {
            onDeclareClicked(view);
        });

        broadCastView = new HomeSecondBroadCastView(getContext());
        announceView = new HomeSecondAnnounceView(getContext());

        ArrayList<View> dataList = new ArrayList<>();
        dataList.add(broadCastView);
        dataList.add(announceView);
        viewPager = findViewById(R.id.view_pager);
        // Titles match dataList by position: the first is for the broadcast list and the second
        // for the announcement view.
        GitfsPageAdapter mAdapter = new GitfsPageAdapter(dataList, new String[]{"广播墙", "告白墙"});
        viewPager.setAdapter(mAdapter);

        tabs = findViewById(R.id.viewpagertabs_relationship);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(pageListener);
        tabs.setPadding(DensityUtils.dp2px(getContext(), 0), 0, DensityUtils.dp2px(getContext(), 0), 0);

        // initType guarantees type is not empty; an unrecognised value falls to default and leaves
        // the pager on its initial page.
        switch (type) {
            case "broadcast_type":
                viewPager.setCurrentItem(0);
                break;
            case "announce_type":
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private rx.Subscription subscription;

    /**
     * Closes the hosting activity through its finish().
     */
    private void finishActivity(View view) {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private String type;

    private void onDeclareClicked(View view) {
        requestDeclared();
    }

    private void initType() {
        // viewParam belongs to the base class and may be null; a fresh ViewParam then leaves type
        // to fall back to broadcast_type below.
        if (this.viewParam == null) {
            this.viewParam = new ViewParam();
        }
        type = this.viewParam.type;
        if (TextUtils.isEmpty(type)) {
            type = "broadcast_type";
        }
    }


    public void requestDeclared() {
        // Any pending request is cancelled first, so only the latest response can open a dialog.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        subscription = HomeContentNetManager.getBroadcastDeclared()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    showDeclared(response);
                }, error -> {
                });
    }

    private void showDeclared(JsonModelResponse<HomeBroadcastDeclaredModel> response) {
        // Only a successful response with a non-null model opens the dialog, and model.data is
        // used as its message.
        if (response != null && response.isSuccess()) {
            HomeBroadcastDeclaredModel model = response.getModel();
            if (model != null) {
                DialogUtils.showTipDialog(getContext(), ResUtils.getString(
                        R.string.broadcast_dialog_title), true,
                        model.data, ResUtils.getString(R.string.broadcast_dialog_btn), null);
            }
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Only the broadcast tab is refreshed; nothing is sent to the announcement tab.
        if (currentPage == 0) {
            broadCastView.refresh();
        }
    }

    @Override
    public void clearPending() {
        super.clearPending();
        // Stops the broadcast presenter only while its tab is the selected one.
        if (currentPage == 0) {
            broadCastView.showLoading();
        }
    }

    private ViewPagerTabs.OnPageChangeListener pageListener = new ViewPagerTabs.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            currentPage = arg0;
            // Selecting tab 0 refreshes the broadcast list; any other tab stops its presenter and
            // returns the announcement view to its top.
            if (arg0 == 0) {
                broadCastView.refresh();
            } else {
                broadCastView.showLoading();
                announceView.scrollToTop();
            }
        }

        @Override
        public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Runs on every page start, whichever tab is selected, releasing the broadcast presenter.
        broadCastView.hideLoading();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unsubscribes before detaching so a late response cannot open a dialog for a view that
        // has left the window.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }

    public void onBackClick(View v) {
        // The cast requires the hosting context to be an CyvoZoBaseActivity.
        finishActivity(v);
    }
}
