package com.quavatro.cyvozo.photoselector.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.ScreenUtils;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import java.util.ArrayList;

/**
 * Full-screen preview of photos: a pager of the urls in the "imgUrls" extra, opened at the
 * "position" extra. Subclasses add their own controls in initContent, over the pager.
 */
public class BasePreviewActivity extends CyvoZoBaseActivity implements ViewPager.OnPageChangeListener {

    /** Holds the pager; subclasses add their page views here. */
    protected FrameLayout contentContainer;
    protected ViewPager viewPager;
    protected PreviewPagerAdapter previewAdapter;

    public static void start(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, BasePreviewActivity.class);
        intent.putExtra("imgUrls", urls);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentContainer = new FrameLayout(this);
        contentContainer.setBackgroundColor(0xFF000000);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        contentContainer.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentContainer);

        previewAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(previewAdapter);
        viewPager.addOnPageChangeListener(this);

        Intent intent = getIntent();
        ArrayList<String> urls = intent == null ? null : intent.getStringArrayListExtra("imgUrls");
        if (urls != null) {
            previewAdapter.setData(urls);
            viewPager.setCurrentItem(intent.getIntExtra("position", 0));
        }
        initContent(contentContainer);
    }

    /**
     * Adds the controls of the screen; the plain preview has none.
     */
    public void initContent(View parent) {
    }

    /**
     * Moves a page view below the status bar.
     */
    public void adjustForStatusBar(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusBarHeight(this),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
