/*
 * Builds a second-level recommendation screen: a title bar with back and subtitle actions above a
 * HomeRecommendSlideView, which ViewFactory creates with a ViewParam of type home_two_recommend.
 * Setup happens in onPageHide, which inflates the layout and calls initTitleBar, and initTitleBar
 * also adds the slide view to the fl_content container. onPageStop is passed on to the slide view
 * once it exists.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 二级页  推荐
 */
public class HomeSecondRecommendView extends CyvoZoBaseView   {
    private GlobalTitleBar titleBar;
    /**
     * Stays null until onPageHide has run; onPageStop checks for that.
     */
    private HomeRecommendSlideView slideView;


    public HomeSecondRecommendView(Context context) {
        super(context);
    }

    public HomeSecondRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.layout_home_second_recommend);
        initTitleBar();
        bindListeners();

    }
    private void initTitleBar(){
        titleBar = (GlobalTitleBar)findViewById(R.id.titlebar);
        titleBar.setTitle(ResourceUtils.getString(R.string.home_recommend_title));//标题
        titleBar.setVisibleTitleBarView(View.GONE);
        titleBar.setStyle(0);
        titleBar.setOnClick( new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        titleBar.setSubTitle(ResourceUtils.getString(R.string.home_recommend_sub_title));
        titleBar.setSubTitleStyle(getContext(), R.style.user_verify_sub_title);
        // Tapping the subtitle opens the recommendation description through the DMGT route.
        titleBar.setOnSubTitleClick(()->openRules());
        addSlideView();
    }
    private void openRules(){
        DMGT.openRecommendDes(this.getContext());
    }
    private void addSlideView() {
        ViewParam param = new ViewParam();
        param.type = "home_two_recommend";
        param.soucreFrom = "";
        // The result is cast to the class that was requested from the factory.
        this.slideView = (HomeRecommendSlideView) ViewFactory.createView(this.getContext(), HomeRecommendSlideView.class, param);
        FrameLayout flContent = findViewById(R.id.fl_content);
        flContent.addView(this.slideView);
    }
    @Override
    public void onPageStop() {
        super.onPageStop();
        // Skipped when onPageStop comes before onPageHide has created the slide view.
        if (this.slideView != null){
            this.slideView.onPageStop();
        }
    }

    private void bindListeners() {


    }


}
