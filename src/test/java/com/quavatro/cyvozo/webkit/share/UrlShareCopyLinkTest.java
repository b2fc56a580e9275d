/*
 * Opens the link share dialog on a plain activity with a share item that lists two channels. The
 * test clicks the copy-link cell and checks the clipboard text and the dialog's recorded share
 * type. The main looper is drained after showing and after the click, so posted UI work runs
 * before the checks.
 */
package com.quavatro.cyvozo.webkit.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galleza.lovepiggy.LinkShareInfo;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The link share panel offers the page's channels; "copy link" puts the link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlShareCopyLinkTest {

    @Test
    public void copyLinkChannelCopiesTheLink() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlShareDialog dialog = new UrlShareDialog(activity);
        LinkShareInfo item = new LinkShareInfo("Title", "Text", "web", "https://h5.example.test/page?id=7", "");
        // With two channels, the grid is expected to hold exactly two cells.
        item.channels = new ArrayList<>(Arrays.asList("url", "qq"));
        dialog.setShareItem(item);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = dialog.findViewById(R.id.share_grid_view);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // Channels come in a fixed order: QQ first, copy link last.
        adapter.getView(1, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the full link, query string included.
        assertEquals("https://h5.example.test/page?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // 6 is the share type the dialog is expected to record after the copy-link click.
        assertEquals(6, dialog.getShareType());
    }
}
