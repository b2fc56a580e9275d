/*
 * Runs GalleryActivity against a fake MediaStore provider that returns one row naming a real
 * temporary file. The test waits for the list to fill, selects that item, taps complete and checks
 * the result intent. The static photoPath links the test and the provider, so it must be set
 * before the provider answers a query.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.GlobalContext;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The photo picker lists the gallery's pictures from MediaStore and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryPickTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static so the provider instance that Robolectric creates can read the path the test set; it
     * keeps the last value written.
     */
    static String photoPath;

    /** MediaStore with one JPEG row. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only these three columns exist: projection, selection, arguments and sort order are
            // ignored, so every query gets this shape.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            // Each query returns this single row with id 7, whatever the uri.
            cursor.addRow(new Object[]{"7", photoPath, "1700000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoIsReturned() throws Exception {
        // A real, empty file, so the row's path names a file that exists on disk.
        File photo = folder.newFile("a.jpg");
        photoPath = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so media queries from the activity resolve to
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Both globals are set before the activity is built, so they are in place during its
        // setup.
        GlobalContext.application = RuntimeEnvironment.getApplication();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // The rows are read on a computation thread and handed to the main looper.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // An explicit exact measure and layout binds position 0, so
        // findViewHolderForAdapterPosition can return its holder for the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_frame).performClick();
        activity.findViewById(R.id.tv_complete).performClick();

        assertTrue(activity.isFinishing());
        // The activity is expected to finish with result code 101 and a select_data extra holding
        // the one picked item, whose picUrl is the path from the fake row.
        assertEquals(101, shadowOf(activity).getResultCode());
        CommonShowParam param = shadowOf(activity).getResultIntent().getParcelableExtra("select_data");
        assertEquals(1, param.selectedMediaItems.size());
        assertEquals(photoPath, param.selectedMediaItems.get(0).picUrl);
    }
}
