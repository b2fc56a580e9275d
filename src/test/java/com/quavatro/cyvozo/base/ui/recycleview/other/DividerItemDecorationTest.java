/*
 * Calls getItemOffsets directly, for a view with 40 px layout params, on a vertical RecyclerView
 * that has no adapter. The expected gap comes from the theme's listDivider drawable, not from a
 * fixed number.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A divider on a vertical list goes below each item, as thick as the divider is high. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DividerItemDecorationTest {

    @Test
    public void verticalListGetsTheGapBelowEachItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration();
        list.addItemDecoration(decoration);
        View item = new View(activity);
        item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 40));

        Rect offsets = new Rect();
        // The item is never added to the list and the State is a new, empty one, so only the
        // decoration's own calculation is tested.
        decoration.getItemOffsets(offsets, item, list, new RecyclerView.State());
        // The height is read from the activity theme's android.R.attr.listDivider, so the expected
        // value follows whatever drawable that theme supplies.
        int height = activity.obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0).getIntrinsicHeight();
        // Rect equality compares all four sides. With a 2 px divider the offsets must be left 0,
        // top 0, right 0, bottom 2, so the gap goes below the item and nowhere else.
        assertEquals(new Rect(0, 0, 0, height), offsets);
    }
}
