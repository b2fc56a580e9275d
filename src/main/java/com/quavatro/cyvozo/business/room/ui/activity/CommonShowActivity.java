/*
 * Full-screen viewer for media passed in the Intent's "data" extra, whose behaviour depends on a
 * source string: "from_choice" shows selection controls, the "from_create" menu holds only the
 * delete item, and "from_feed" builds a text watermark bitmap. handleIntent chooses image or video
 * mode and hands the parameter to CommonImageShowView. updateSelection and updateToolbar keep the
 * action bar, the bottom bar and the selection counter in step with that mode. The more button
 * opens a bottom sheet whose items MenuClickListener dispatches by their label text. Saving an
 * image checks storage permission, fetches the current picture through Fresco, stamps the
 * watermark in its bottom-right corner and writes the result through MediaStore into the public
 * Pictures directory.
 */
package com.quavatro.cyvozo.business.room.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.AppPaths;
import com.galleza.lovepiggy.ImmersiveOptions;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.setGravity;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.room.ui.view.CommonImageShowView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the four header and footer views, and as the InkePermission
 * callback target, so permission results come back into permissionsGranted and permissionsDenied.
 */
@ImmersiveOptions(darkStatusBar = true, translucentStatusBar = true)
public class CommonShowActivity extends CyvoZoBaseActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {
    private ImageView backButton;
    private ImageView moreButton;
    private RelativeLayout bottomBar;
    private RelativeLayout actionBar;
    private CommonImageShowView imageShowView;
    private TextView completeText;
    private TextView positionText;
    /**
     * Starts false and is passed to updateToolbar from handleIntent, so the action bar and bottom
     * bar begin hidden in feed and video mode.
     */
    private boolean toolbarVisible = false;
    private boolean isReady;
    /**
     * Public and defaulting to "from_feed"; handleIntent replaces it with the parameter's from
     * value, and most branches below compare against it.
     */
    public String source = "from_feed";
    /**
     * Either "type_image" or "type_video", fixed in handleIntent; it selects the save item in the
     * menu and the back and delete behaviour.
     */
    private String mediaType = "type_image";
    /**
     * Mirrors the last allSelect passed to updateSelection, so that updateToolbar can keep the
     * bottom bar hidden once everything is selected.
     */
    private boolean allSelected;
    /**
     * Set only on the "from_feed" path; its width and height are cached below and used as the
     * right and bottom offsets in drawWatermark.
     */
    private Bitmap watermark;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * The label strings are also the keys that MenuClickListener.onItemClick switches on, so
     * changing an item's text here without changing the matching case breaks its action.
     */
    private BottomItemSheetDialog.SheetItem deleteItem = new BottomItemSheetDialog.SheetItem("删除", -44947);
    private BottomItemSheetDialog.SheetItem reportItem = new BottomItemSheetDialog.SheetItem("举报", -16745729);
    private BottomItemSheetDialog.SheetItem saveImageItem = new BottomItemSheetDialog.SheetItem("保存图片", -16745729);
    private BottomItemSheetDialog.SheetItem saveVideoItem = new BottomItemSheetDialog.SheetItem("保存视频", -16745729);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show);
        // initViews must run before handleIntent, because handleIntent sets the visibility of
        // views that are looked up there.
        initViews();
        handleIntent();
    }

    /**
     * The menu shown for "from_create": a fresh list holding only the delete item.
     */
    private List<BottomItemSheetDialog.SheetItem> createMenuItems() {
        List<BottomItemSheetDialog.SheetItem> items = new ArrayList<>();
        items.add(this.deleteItem);
        return items;
    }

    /**
     * The menu for every other source: one save item chosen by mediaType, followed by the report
     * item.
     */
    private List<BottomItemSheetDialog.SheetItem> getMenuItems() {
        List<BottomItemSheetDialog.SheetItem> items = new ArrayList<>();
        if (this.mediaType.equals("type_image")) {
            items.add(this.saveImageItem);
        } else {
            items.add(this.saveVideoItem);
        }
        items.add(this.reportItem);
        return items;
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Without a non-null "data" parcelable nothing is configured, and the views keep their
        // layout defaults.
        if (intent != null && intent.getParcelableExtra("data") != null) {
            CommonShowParam data = intent.getParcelableExtra("data");
            this.source = data.from;
            String str = this.source;
            // Two-step string switch: the first switch matches the hash and confirms with equals,
            // then the second acts on c. An unknown source leaves c at 65535
            // (Character.MAX_VALUE), which matches no case.
            char c = 65535;
            switch (str.hashCode()) {
                case -248155343:
                    if (str.equals("from_create")) {
                        c = 1;
                        break;
                    }
                    break;
                case 80265491:
                    if (str.equals("from_feed")) {
                        c = 2;
                        break;
                    }
                    break;
                case -257085482:
                    if (str.equals("from_choice")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // 8 is View.GONE, so the more button is removed from the layout and the
                    // complete text and bottom bar are shown instead.
                    this.moreButton.setVisibility(8);
                    this.completeText.setVisibility(View.VISIBLE);
                    this.bottomBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.moreButton.setImageResource(R.drawable.home_page_del);
                    this.moreButton.setVisibility(8);
                    break;
                case 2:
                    // Only feed views build the watermark: the blank user-number string resource
                    // concatenated with the parameter's firstText, rendered by createTextBitmap.
                    this.watermark = createTextBitmap(ApplicationContextHolder.getResString(R.string.userinfo_number_blank) + data.firstText);
                    this.bitmapWidth = this.watermark.getWidth();
                    this.bitmapHeight = this.watermark.getHeight();
                    break;
            }
            // The "from_choice" test comes first, so for that source mediaItems is never read. For
            // other sources, mediaItems must hold at least one item, and a first item with type 1
            // selects image mode.
            if (this.source.equals("from_choice") || data.mediaItems.get(0).type == 1) {
                this.mediaType = "type_image";
                this.imageShowView.setVisibility(View.VISIBLE);
                this.imageShowView.setData(this, data);
                if (this.source.equals("from_feed")) {
                    updateToolbar(this.toolbarVisible);
                    return;
                }
                return;
            }
            // Any other first-item type means video mode; the image view stays at its layout
            // visibility and both bars are hidden through updateToolbar(false).
            this.mediaType = "type_video";
            updateToolbar(this.toolbarVisible);
        }
    }

    public void onStop() {
        super.onStop();
        if (!this.isReady && this.mediaType.equals("type_video")) {
        }
    }

    private void initViews() {
        FrameLayout mContainer = (FrameLayout) findViewById(R.id.top_container);
        this.actionBar = (RelativeLayout) findViewById(R.id.rel_actionbar);
        this.imageShowView = (CommonImageShowView) findViewById(R.id.image_show);
        this.bottomBar = (RelativeLayout) findViewById(R.id.rel_bottom);
        this.completeText = (TextView) findViewById(R.id.txt_complete);
        this.positionText = (TextView) findViewById(R.id.position);
        this.backButton = (ImageView) findViewById(R.id.userhome_back);
        this.moreButton = (ImageView) findViewById(R.id.userhome_more);
        this.backButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.positionText.setOnClickListener(this);
        this.completeText.setOnClickListener(this);
        // From API 23, the container fits system windows so the content sits below the translucent
        // status bar requested by the class annotation.
        if (Build.VERSION.SDK_INT >= 23) {
            mContainer.setFitsSystemWindows(true);
        }
    }

    public void onBackPressed() {
        // Image mode outside the feed hands the current selection back through the image view;
        // video mode and the feed just finish. In both cases super.onBackPressed and
        // finishAfterTransition still run afterwards.
        if (!this.mediaType.equals("type_image") || this.source.equals("from_feed")) {
            finish();
        } else {
            this.imageShowView.returnSelectedImages();
        }
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The position badge toggles selection of the current image, and the complete text
            // returns the selection through returnSelectedVideo.
            case R.id.position:
                this.imageShowView.toggleCurrentSelected();
                return;
            case R.id.txt_complete:
                this.imageShowView.returnSelectedVideo();
                return;
            case R.id.userhome_more:
                showMoreDialog();
                return;
            case R.id.userhome_back:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * Maps a tapped sheet item to an action by comparing its text with the fixed labels of the
     * four item fields.
     */
    class MenuClickListener implements BottomItemSheetDialog.OnItemClickListener {
        private MenuClickListener() {
        }

        public void onItemClick(BottomItemSheetDialog.SheetItem itemData) {
            char c;
            String str = itemData.text;
            switch (str) {
                case "举报":
                    c = 0;
                    break;
                case "删除":
                    c = 1;
                    break;
                case "保存图片":
                    c = 2;
                    break;
                case "保存视频":
                    c = 3;
                    break;
                default:
                    c = 65535;
                    break;
            }
            switch (c) {
                case 0:
                    setGravity.cancel("举报成功");
                    return;
                case 1:
                    // Deleting an image removes the current one from the viewer. In any other mode
                    // the activity returns result code 100 with an empty selectedMediaItems list
                    // under "select_data" and then closes.
                    if (CommonShowActivity.this.mediaType == "type_image") {
                        CommonShowActivity.this.imageShowView.removeCurrentImage();
                        return;
                    }
                    Intent intent = new Intent();
                    CommonShowParam param = new CommonShowParam();
                    param.selectedMediaItems = new ArrayList<>();
                    intent.putExtra("select_data", param);
                    CommonShowActivity.this.setResult(100, intent);
                    CommonShowActivity.this.finish();
                    return;
                case 2:
                    // Without storage permission the request goes out with code 101. A grant comes
                    // back through permissionsGranted(int, List), which retries the save.
                    if (InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        CommonShowActivity.this.saveRemoteImage();
                        return;
                    } else {
                        InkePermission.requestPermissions(CommonShowActivity.this, ApplicationContextHolder.getResString(R.string.apply_for_permission), 101, "android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                case 3:
                    CommonShowActivity.this.onDefaultAction();
                    return;
                default:
                    return;
            }
        }
    }

    private void onDefaultAction() {
    }

    public void showMoreDialog() {
        BottomItemSheetDialog mshareDialog = new BottomItemSheetDialog(this);
        if (this.source.equals("from_create")) {
            mshareDialog.setItems(createMenuItems(), new MenuClickListener());
        } else {
            mshareDialog.setItems(getMenuItems(), new MenuClickListener());
        }
        mshareDialog.show();
    }

    /**
     * Draws the text, wrapped at 130 px with a 1.3 line-spacing multiplier and 28 px type, onto a
     * transparent bitmap with a 10 px margin on every side. For example, a wrapped layout 130 px
     * wide and 72 px tall gives a 150 x 92 bitmap with the text starting at (10, 10).
     */
    public Bitmap createTextBitmap(String content) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.inke_color_white_tran_60));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(28.0f);
        StaticLayout layout = new StaticLayout(content, textPaint, 130, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10.0f, 10.0f);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Copies the photo into a new ARGB bitmap of the same size and draws the watermark at (width -
     * paddingRight, height - paddingBottom). With the watermark's own size as padding, a 1080 x
     * 1920 photo and a 150 x 92 mark place it at (930, 1828), flush with the bottom-right corner.
     * A null photo yields null.
     */
    private static Bitmap drawWatermark(Bitmap photo, Bitmap watermark2, int paddingRight, int paddingBottom) {
        if (photo == null) {
            return null;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(photo, 0.0f, 0.0f, null);
        cv.drawBitmap(watermark2, (float) (width - paddingRight), (float) (height - paddingBottom), null);
        cv.save();
        cv.restore();
        return newb;
    }

    /**
     * Shows a loading message, then asks Fresco for the decoded bitmap of the current item's full
     * URL. CallerThreadExecutor runs the callbacks on whatever thread delivers the result.
     */
    private void saveRemoteImage() {
        setGravity.GiftWishUploadImageAdapter(getString(R.string.global_save_loading));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUrls.fullUrl(this.imageShowView.getCurrentItem().picUrl))).setProgressiveRenderingEnabled(true).build();
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(new BaseBitmapDataSubscriber() {

            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // Fresco's subscriber bitmap is only valid during this callback, so it is
                    // copied into a new watermarked bitmap here before being written out.
                    saveBitmap(drawWatermark(bitmap, CommonShowActivity.this.watermark, CommonShowActivity.this.bitmapWidth, CommonShowActivity.this.bitmapHeight), true);
                }
            }

            public void onFailureImpl(DataSource dataSource) {
                setGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(CommonShowActivity.this.getString(R.string.global_save_fail));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Returns the public Pictures directory, creating it if needed, only when external storage
     * reports the "mounted" state; otherwise it returns null.
     */
    private File getPicturesDir() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File dirPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dirPictures.exists()) {
                dirPictures.mkdirs();
            }
            return dirPictures;
        }
        return null;
    }

    /**
     * In this file saveBitmap is only called with mInsertMediaStore true. That path names the file
     * after the current milliseconds, for example 12345678 gives "12345678.jpg" and title
     * "TC_12345678", while date_added and date_modified use seconds (12345). The non-MediaStore
     * path writes a PNG named by seconds under AppPaths.newImageDir().
     */
    private String saveBitmap(Bitmap bmp, boolean mInsertMediaStore) {
        long dataTake = System.currentTimeMillis();
        long dataTakenSecond = dataTake / 1000;
        File filedir;
        if (mInsertMediaStore) {
            if (getPicturesDir() == null) {
                setGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getString(R.string.global_save_success));
                setGravity.cancelAll();
                return null;
            }
            File filedir2 = getPicturesDir();
            filedir = new File(filedir2, dataTake + ".jpg");
            try {
                ContentValues contentValues = new ContentValues();
                ContentResolver resolver = getContentResolver();
                contentValues.put("_data", filedir.getAbsolutePath());
                contentValues.put("title", "TC_" + dataTake);
                contentValues.put("_display_name", "TC_" + dataTake);
                contentValues.put("datetaken", Long.valueOf(dataTake));
                contentValues.put("date_added", Long.valueOf(dataTakenSecond));
                contentValues.put("date_modified", Long.valueOf(dataTakenSecond));
                contentValues.put("mime_type", "image/jpg");
                // The MediaStore row is inserted first, with _data pointing at the target path,
                // and the image bytes are written through the returned content URI instead of
                // opening the file directly.
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream out = resolver.openOutputStream(insertUri);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                contentValues.clear();
                // The size is known only after the stream is closed, so it is read back from the
                // file at the stored path and written in a second update to the same row.
                contentValues.put("_size", Long.valueOf(new File(filedir.getAbsolutePath()).length()));
                resolver.update(insertUri, contentValues, (String) null, (String[]) null);
                if (mInsertMediaStore) {
                    setGravity.cancel(getString(R.string.global_save_success));
                    setGravity.cancelAll();
                }
            } catch (Exception e) {
                setGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getString(R.string.global_save_success));
                setGravity.cancelAll();
            }
        } else {
            String url = AppPaths.newImageDir() + dataTakenSecond + ".png";
            filedir = new File(url);
            try {
                FileOutputStream fos = new FileOutputStream(filedir);
                if (bmp != null) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                fos.flush();
                fos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
                setGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getString(R.string.global_save_success));
                setGravity.cancelAll();
            }
        }
        // Returns the intended path whichever branch ran, including after a caught exception.
        return filedir.getAbsolutePath();
    }

    /**
     * Has an effect only for "from_choice". Selecting everything hides the bottom bar and enables
     * "完成". Otherwise the badge shows currentIndex or an empty unselected background, and the
     * complete text shows the count, for example selectSize 3 gives "完成(3)", and it is disabled at
     * 0.
     */
    public void updateSelection(boolean allSelect, boolean isSelected, int currentIndex, int selectSize) {
        if (this.source.equals("from_choice")) {
            this.allSelected = allSelect;
            if (allSelect) {
                this.bottomBar.setVisibility(8);
                this.completeText.setText("完成");
                this.completeText.setEnabled(true);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
                if (!isSelected) {
                    this.positionText.setBackgroundResource(R.drawable.common_image_unselct);
                    this.positionText.setText("");
                } else {
                    this.positionText.setBackgroundResource(R.drawable.common_oval_bg);
                    this.positionText.setText(String.valueOf(currentIndex));
                }
                if (selectSize == 0) {
                    this.completeText.setText("完成");
                    this.completeText.setEnabled(false);
                } else {
                    this.completeText.setText("完成(" + selectSize + ")");
                    this.completeText.setEnabled(true);
                }
            }
        }
    }

    /**
     * Showing reveals the action bar, and also the bottom bar only for "from_choice" while not
     * everything is selected. Hiding removes both bars regardless of source.
     */
    public void updateToolbar(boolean showToolbar) {
        if (showToolbar) {
            this.actionBar.setVisibility(View.VISIBLE);
            if (this.source.equals("from_choice")) {
                if (this.allSelected) {
                    this.bottomBar.setVisibility(8);
                    return;
                } else {
                    this.bottomBar.setVisibility(View.VISIBLE);
                    return;
                }
            }
            return;
        }
        this.actionBar.setVisibility(8);
        this.bottomBar.setVisibility(8);
    }

    /**
     * The request code is not checked, so any granted request retries the image save.
     */
    public void permissionsGranted(int requestCode, List<String> list) {
        saveRemoteImage();
    }

    public void permissionsDenied(int requestCode, List<String> list) {
        RuntimePermissions.showSettingsTip(this, ApplicationContextHolder.getResString((int) R.string.notice_sd_permission), "取消", true);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to InkePermission, which reports back through the two
        // callbacks above with this activity as the receiver.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
