/*
 * Robolectric test of SelectNumView on its own. It records listener callbacks in lists, shows the
 * picker, and measures and lays it out at 1080 by 1920 so that the list creates its rows. It then
 * taps row 1 and expects the count "10" to be reported once. Finally it taps the picker itself and
 * expects it to become GONE, with one onHide.
 */
package com.cyvozo.gift.giftwall.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The gift wall's count picker lists the counts; tapping a row reports its count and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftCountSelectTest {

    @Test
    public void tappedRowReportsItsCount() {
        Application app = RuntimeEnvironment.getApplication();
        SelectNumView picker = new SelectNumView(app);
        List<String> picked = new ArrayList<>();
        List<Boolean> hidden = new ArrayList<>();
        picker.setGiftWallSelectNumListener(new SelectNumView.SelectNumListener() {
            @Override
            public void onHide() {
                hidden.add(true);
            }

            @Override
            public void onNumSelected(String num) {
                picked.add(num);
            }
        });
        picker.show();
        // Without a measure and layout pass the RecyclerView has no child views, so getChildAt
        // would return null.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);

        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertTrue(list.getChildCount() > 1);
        // Index 1 is the second row, which the test expects to show the count "10".
        list.getChildAt(1).performClick();
        assertEquals(1, picked.size());
        assertEquals("10", picked.get(0));

        // This click goes to the picker view itself, not to a row.
        picker.performClick();
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(1, hidden.size());
    }
}
