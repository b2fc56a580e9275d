package com.galleza.common.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galleza.lovepiggy.MediaBrowserCompat$SubscriptionCallback;
import com.galleza.lovepiggy.getOptionsList;

/**
 * Subclasses opt in with the getOptionsList annotation; without it, onCreate and setContentView
 * add nothing.
 */
public class IkCompatActivity extends AppCompatActivity {

    private getOptionsList immerse;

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
        // getClass() is the runtime subclass, so the subclass's own annotation is read.
        immerse = getClass().getAnnotation(getOptionsList.class);
        if (immerse != null) {
            // These branches are exclusive: INotificationSideChannel wins when both flags are set.
            // The cancel() value is applied either way.
            if (immerse.INotificationSideChannel()) {
                MediaBrowserCompat$SubscriptionCallback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this);
            } else if (immerse.cancelAll()) {
                MediaBrowserCompat$SubscriptionCallback.GiftWishUploadImageAdapter(this);
            }
            MediaBrowserCompat$SubscriptionCallback.INotificationSideChannel(this, immerse.cancel());
        }
    }

    /**
     * Runs after every setContentView overload. Since immerse is only assigned in onCreate, calls
     * made before it do nothing.
     */
    private void setFitSystemWindows() {
        if (immerse != null) {
            MediaBrowserCompat$SubscriptionCallback.cancel(this, immerse.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder());
        }
    }
}
