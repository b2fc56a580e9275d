/*
 * Binds one verification entry to a row, showing the reason in brackets as the title, the expiry
 * text, a selected marker and an icon. The icon is loaded asynchronously and scaled to a fixed
 * height. It is applied on the main thread only if the holder still expects that URL, because a
 * recycled holder may have been rebound to another entry in the meantime.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.BitmapHelpers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserVerifySelectHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView icon;
    private TextView title;
    private TextView desc;
    private ImageView selectedIcon;
    /**
     * URL of the latest bind; the main-thread step compares against it to drop icons that belong
     * to an earlier entry.
     */
    private String boundUrl;

    public UserVerifySelectHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.verify_icon);
        title = itemView.findViewById(R.id.verify_title);
        desc = itemView.findViewById(R.id.verify_desc);
        selectedIcon = itemView.findViewById(R.id.verify_selected);
    }

    public void bind(final UserModel.VerifyInfo info) {
        // A null entry leaves the views unchanged, including any content from an earlier bind.
        if (info == null) {
            return;
        }

        loadIcon(info);

        icon.setVisibility(View.VISIBLE);

        title.setText("【" + info.reason + "】");
        desc.setText(info.expire_at_str);

        if (info.is_selected) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, unlike GONE.
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void loadIcon(UserModel.VerifyInfo info) {
        if (info == null) {
            return;
        }
        boundUrl = info.url;
        // Captured for this request, unlike boundUrl, which a later bind overwrites.
        final String requestUrl = info.url;
        BitmapHelpers.loadBitmap(info.url, new BitmapHelpers.BitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bmp, String url) {
                if (!BitmapHelpers.isBitmapValid(bmp))
                    return;
                // The target height is 15dp; the width follows the aspect ratio but is never less
                // than the height. At a density where the height is 45px, a 100x50 bitmap becomes
                // 90x45, while a 20x50 bitmap gives 18, which is raised to 45x45.
                int height = (int) AndroidUnit.DP.toPx(15);
                int width = 0;
                // Guards the division: a zero-height bitmap keeps width 0, and the check below
                // then makes it square.
                if (bmp.getHeight() > 0) {
                    width = height * bmp.getWidth() / bmp.getHeight();
                }
                if (width <= 0 || width < height) {
                    width = height;
                }

                final Bitmap scaled = BitmapHelpers.scaleBitmap(bmp, width, height);

                // Posts to the main looper so the view is updated on the UI thread, whichever
                // thread ran the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.equals(requestUrl, boundUrl)) {
                            return;
                        }
                        icon.setImageBitmap(scaled);
                    }
                });

            }

        });
    }

}
