/*
 * Runs under Robolectric with a plain Application and builds a real activity so the dialog has a
 * window to attach to, then idles the main looper before and after the key event so that showing
 * and closing finish before the checks run.
 */
package torviNor.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Back on a dialog closes it and tells its action listener so (CANCEL). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogBackTest {

    @Test
    public void backTellsTheActionListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity);
        final List<Integer> actions = new ArrayList<>();
        // Records every action code in order, so the final equality check fails on a missing
        // CANCEL and also on any extra or repeated call.
        dialog.setOnActionListener(actions::add);
        dialog.show();
        // Robolectric's paused main looper holds posted work; idling it lets show() finish so the
        // decor view exists to receive the key.
        shadowOf(Looper.getMainLooper()).idle();

        // The key goes through the decor view, so it takes the window's normal key path rather
        // than calling the dialog's key methods directly.
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idles again so that any dismissal or listener call posted to the main thread runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // A singleton list means the listener was told exactly once.
        assertEquals(Collections.singletonList(CommonDialog.OnActionListener.CANCEL), actions);
    }
}
