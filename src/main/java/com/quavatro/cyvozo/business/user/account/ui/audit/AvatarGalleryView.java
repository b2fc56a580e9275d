/*
 * Inflates a layout holding one portrait and sizes that portrait as a square whose side is the
 * screen width, measured once at construction; setUrl only records the URL in the public field.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ScreenHelper;
import com.quavatro.cyvozo.R;

public class AvatarGalleryView extends LinearLayout {

    private SimpleDraweeView imgPortrait;

    public String url;

    public AvatarGalleryView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        int width = ScreenHelper.getScreenWidth(getContext());

        AvatarGalleryView.inflate(getContext(), R.layout.avatar_gallery_layout, this);

        imgPortrait = (SimpleDraweeView) findViewById(R.id.img_portrait);
        // The cast requires the portrait's parent in the layout to be a LinearLayout; width and
        // height both take the screen width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgPortrait.getLayoutParams();
        params.width = width;
        params.height = width;
        imgPortrait.setLayoutParams(params);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
