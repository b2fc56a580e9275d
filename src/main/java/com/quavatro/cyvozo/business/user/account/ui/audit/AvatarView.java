/*
 * Draws a 64-by-64 avatar tile whose state setAvatatInfo chooses from the URL. An empty URL shows
 * the add background, "default" shows a fixed resource image, and any other value loads a
 * 200-by-200 resized image with an optional label and audit text. setEnabled overrides this by
 * swapping the portrait for the no-avatar background, or back again.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

public class AvatarView extends RelativeLayout {

    /**
     * Computed once when the class is initialized, from the application context, so every instance
     * shares this size whatever Context it was built with.
     */
    private static final int AVATAR_WIDTH = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 64);

    private static final int AVATAR_HEIGHT = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 64);

    private View labelView;

    private View auditTextView;

    private SimpleDraweeView portraitView;

    private View noAvatarBgView;

    private View avatarAddBgView;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvatarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(AVATAR_WIDTH, AVATAR_HEIGHT));

        LayoutInflater.from(getContext()).inflate(R.layout.avatar_view_layout, this);
        noAvatarBgView = findViewById(R.id.noAvatatBg);
        portraitView = (SimpleDraweeView) findViewById(R.id.user_portrait);
        labelView = findViewById(R.id.avatatLabel);
        auditTextView = findViewById(R.id.auditText);
        avatarAddBgView = findViewById(R.id.avatatAddBg);
        this.setClickable(true);
    }

    public void setAvatatInfo(String url, Boolean showAvatarLabel, Boolean showAuditText) {
        // An empty or null URL hides the portrait, label and audit text and shows only the add
        // background; clearing the tag means a later real URL is loaded into the view.
        if (TextUtils.isEmpty(url)) {
            portraitView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/2131231240"));
            portraitView.setTag(null);
            avatarAddBgView.setVisibility(VISIBLE);
            auditTextView.setVisibility(GONE);
            labelView.setVisibility(GONE);
            portraitView.setVisibility(GONE);
        } else if (url.equals("default")) {
            portraitView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/2131231240"));
            portraitView.setTag(null);
            avatarAddBgView.setVisibility(GONE);
            auditTextView.setVisibility(GONE);
            labelView.setVisibility(GONE);
            portraitView.setVisibility(VISIBLE);
        } else {

            String oldUrl = (String) portraitView.getTag();
            if (oldUrl == null) {
                oldUrl = "";
            }
            url = ImageUrls.resizedUrl(url, 200, 200);
            if (oldUrl.startsWith("file://")) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                boolean isInMemoryChche = imagePipeline.isInBitmapMemoryCache(Uri.parse(url));
                if (!isInMemoryChche) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();
                    imagePipeline.prefetchToBitmapCache(imageRequest, null);
                }
            } else {
                DraweeImageLoader.load(portraitView, url, ImageRequest.CacheChoice.DEFAULT);
            }
            portraitView.setVisibility(VISIBLE);
            // A false flag leaves the current visibility unchanged rather than hiding the view,
            // and a null Boolean throws NullPointerException when unboxed.
            if (showAvatarLabel) {
                labelView.setVisibility(VISIBLE);
            }
            if (showAuditText) {
                auditTextView.setVisibility(VISIBLE);
            }
            noAvatarBgView.setVisibility(GONE);
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling shows all three views regardless of the flags passed to setAvatatInfo, so the
        // label and audit text reappear.
        if (!enabled) {
            noAvatarBgView.setVisibility(VISIBLE);
            portraitView.setVisibility(GONE);
            labelView.setVisibility(GONE);
            auditTextView.setVisibility(GONE);
        } else {
            noAvatarBgView.setVisibility(GONE);
            portraitView.setVisibility(VISIBLE);
            labelView.setVisibility(VISIBLE);
            auditTextView.setVisibility(VISIBLE);
        }
    }
}
