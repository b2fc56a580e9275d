/*
 * Applies the status bar styling that a subclass declares with the ImmersiveOptions annotation.
 * onCreate reads the annotation once into a field and styles the bar, and each setContentView
 * overload then applies its fitsSystemWindows value. Content must be set after super.onCreate
 * returns; before that the field is still null and the setting is skipped.
 */
package com.galleza.common.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galleza.lovepiggy.StatusBarStyler;
import com.galleza.lovepiggy.ImmersiveOptions;

/**
 * Subclasses opt in with the ImmersiveOptions annotation; without it, onCreate and setContentView
 * add nothing.
 */
public class IkCompatActivity extends AppCompatActivity {

    /**
     * Null when the runtime class has no ImmersiveOptions, and both styling paths check this.
     */
    private ImmersiveOptions immerse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupImmerse();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setFitSystemWindows();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setFitSystemWindows();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setFitSystemWindows();
    }

    /**
     * 解析沉浸式相关配置
     */
    private void setupImmerse() {
        // getClass() gives the concrete subclass, so the annotation is found only if
        // ImmersiveOptions is retained at runtime.
        immerse = getClass().getAnnotation(ImmersiveOptions.class);
        if (immerse != null) {
            // These branches are exclusive: fullScreen wins when both flags are set.
            // The darkStatusBar() value is applied either way.
            if (immerse.fullScreen()) {
                StatusBarStyler.hideStatusBar(this);
            } else if (immerse.translucentStatusBar()) {
                StatusBarStyler.setTransparentStatusBar(this);
            }
            StatusBarStyler.setDarkStatusBarIcons(this, immerse.darkStatusBar());
        }
    }

    private void setFitSystemWindows() {
        if (immerse != null) {
            // Runs on every overload, so each replacement of the content gets the same setting.
            StatusBarStyler.setFitsSystemWindows(this, immerse.fitsSystemWindows());
        }
    }
}
