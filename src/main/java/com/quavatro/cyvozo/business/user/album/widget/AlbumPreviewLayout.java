/*
 * A full-screen photo pager with back, more and download buttons and an "n/total" indicator. A
 * page listener keeps currentPosition and the indicator text in step while the pager scrolls; back
 * and more report to the PreviewListener, with more passing that position. Download checks storage
 * write permission and requests it with code 101 if it is missing; otherwise it disables the
 * button, loads the current photo off the UI thread and writes it as a timestamped JPEG. The
 * result is posted back to re-enable the button and, on success, scan the file and show a toast.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.AppExecutors;
import com.galleza.lovepiggy.BitmapUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.ImageHelper;
import com.galleza.lovepiggy.PhotoFileUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;

import java.io.File;
import java.util.ArrayList;

public class AlbumPreviewLayout extends FrameLayout implements View.OnClickListener {
    private ArrayList<String> photos = new ArrayList<>();
    private ImageButton backButton;
    private ImageButton moreButton;
    private ImageButton downloadButton;
    private TextView indicator;
    private InkeViewPager viewPager;
    private int currentPosition;
    private PreviewListener listener;

    public AlbumPreviewLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with no parent drops the layout root's own layout attributes, so addView gives
        // it FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_picker_fragment_photo_pager, null, false);
        addView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.btn_back);
        moreButton = view.findViewById(R.id.btn_more);
        downloadButton = view.findViewById(R.id.btn_download);
        indicator = view.findViewById(R.id.album_detail_indicator);
        viewPager = view.findViewById(R.id.photo_pager_frg_vp);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so during a swipe
                // currentPosition can still be the previous page; onPageSelected does nothing
                // here. Example: 5 photos at position 2 show "3/5", and an empty list shows "1/0".
                currentPosition = position;
                int totalPic = ListUtils.isEmpty(photos) ? 0 : photos.size();
                indicator.setText((position + 1) + "/" + totalPic);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Without a listener, back taps are ignored.
            case R.id.btn_back: {
                if (listener != null) {
                    goBack();
                }
            }
            break;

            case R.id.btn_more: {
                if (listener != null) {
                    listener.onMore(currentPosition);
                }
            }
            break;

            case R.id.btn_download: {

                // When permission is missing, only the request is made; the tap itself saves
                // nothing.
                if (InkePermission.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    saveImage();
                } else {
                    InkePermission.reqPermissions(getContext(), ResUtils.getString(R.string.apply_for_permission), 101,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
            break;

        }
    }

    public void saveImage() {
        // Blocks repeat taps while a save runs. The button becomes clickable again once the save
        // finishes.
        downloadButton.setClickable(false);
        // The bitmap work runs on the background executor, not on the UI thread.
        AppExecutors.background.get().execute(() -> {
            saveBitmap();
        });
    }

    private void saveBitmap() {
        // A position past the end, including any position when photos is empty, re-enables the
        // button on the UI thread and stops.
        if (currentPosition >= photos.size()) {
            post(() -> downloadButton.setClickable(true));
            return;
        }
        // The name is built from the current time in milliseconds, so each save normally gets its
        // own file in the album directory.
        String path = PhotoFileUtils.getAlbumDir() + File.separator + "EXAMPLEAPP_" + System.currentTimeMillis() + ".jpg";
        // The photo is chosen by currentPosition at this moment; the callback writes to the path
        // captured above.
        ImageHelper.loadBitmap(0, photos.get(currentPosition), 0, 0, new ImageHelper.BitmapCallback() {

            @Override
            public void onBitmapLoaded(int i, Bitmap bitmap) {
                // For an invalid bitmap nothing is written and a failed result is posted.
                if (BitmapUtils.isValid(bitmap)) {
                    boolean result = PhotoFileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, true);
                    // The result is posted so the button and toast are handled on the view's UI
                    // thread.
                    post(() -> onSaved(result, path));
                } else {
                    post(() -> onSaved(false, path));
                }
            }

            // The button is re-enabled whether the save worked or not; only a success scans the
            // file into the gallery and shows a toast, and a failure is silent.
            private void saveResult(boolean result, String path) {
                downloadButton.setClickable(true);
                if (result) {
                    PhotoFileUtils.scanFile(getContext(), path);
                    ToastUtils.show("已保存到系统相册");
                }
            }

            public void onSaved(boolean result, String path) {
                saveResult(result, path);
            }
        });

    }


    /**
     * The listener set here serves both the back and the more buttons.
     */
    public void setOnBackListener(PreviewListener listener) {
        this.listener = listener;
    }

    private void goBack() {
        // Called only after onClick has checked that listener is non-null.
        listener.onBack();
    }

    public interface PreviewListener {
        void onBack();

        void onMore(int position);

    }

}
