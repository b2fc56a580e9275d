/*
 * Loading indicator that inflates a progress layout into itself and centers a spinner sized to a
 * square one fifteenth of the screen width. show and hide only switch between VISIBLE and GONE.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galleza.lovepiggy.ScreenHelper;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

public class InkeLoadingView extends CyvoZoBaseView {

    public InkeLoadingView(Context context) {
        super(context);
        this.initView(context);
    }

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public InkeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    public void initView(Context context) {
        // For example, a 1080 px wide screen gives a 72 px square.
        int loadingRadius = ScreenHelper.getScreenWidth(context) / 15;
        // inflate with a root attaches to this view and returns it, so progressBarLayout is this
        // view. The cast holds only if CyvoZoBaseView is a FrameLayout.
        FrameLayout progressBarLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar progressBar = (ProgressBar) progressBarLayout.findViewById(R.id.loading_progressbar);

        FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(loadingRadius, loadingRadius);
        progressBarLp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLp);
        // The same params object is set on the spinner and on this view, so this view also asks
        // for the square size.
        progressBarLayout.setLayoutParams(progressBarLp);

        // Calls show only when already visible, so a view created hidden stays hidden.
        if (this.getVisibility() == View.VISIBLE) {
            this.show();
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

}
