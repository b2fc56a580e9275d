package com.cyvozo.gift.giftwall.slider.packers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.cyvozo.gift.giftwall.slider.packers.page.holder.PackersItemNormalViewHolder;
import com.galleza.lovepiggy.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The backpack of the gift wall: its pages, its item rows and its items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackpackWallTest {

    /** When the bag grows and the chosen gift moves to the second page, the pager opens on that page, as the indicator does. */
    @Test
    public void pagerOpensOnThePageOfTheChosenGift() {
        GlobalContext.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftWallSliderPackersView slider = new GiftWallSliderPackersView(activity);
        GiftWallDelegate.Builder builder = new GiftWallDelegate.Builder(activity);
        builder.columns = 4;
        builder.rows = 2;
        slider.setUp(builder);
        slider.setPackersList(bag(1, 2, 3, 4, 5, 6, 7, 8)); // one page of eight; gift 1 is chosen
        slider.setPackersList(bag(11, 12, 13, 14, 15, 16, 17, 18, 1));
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.giftWallSliderViewPager)).getCurrentItem());
    }

    /** An item row shows the item's type and name and its in-use mark. */
    @Test
    public void itemRowShowsTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(PackersItemNormalViewHolder.LAYOUT_RES, null);
        new PackersItemNormalViewHolder(row) {}.bindModel(frame(), 0);
        assertEquals("frame", ((TextView) row.findViewById(R.id.txt_packers_title)).getText().toString());
        assertEquals("gold frame", ((TextView) row.findViewById(R.id.txt_packers_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.gift_type_icon).getVisibility());
    }

    /** A copy of an item is another item with the same fields. */
    @Test
    public void copyOfAnItemKeepsItsFields() {
        PackersModel item = frame();
        PackersModel copy = item.clone();
        assertNotSame(item, copy);
        assertEquals("gold frame", copy.getItem_name());
        assertEquals(item, copy);
    }

    private static PackersModel frame() {
        return new PackersModel(5, 2, 1, "frame", 0, null, null, 0, "gold frame", 1, true, 0.25, 0.5);
    }

    private static PackersListModel bag(int... giftIds) {
        PackersListModel bag = new PackersListModel();
        bag.item_list = new ArrayList<>();
        for (int id : giftIds) {
            PackersListModel.ItemListBean item = new PackersListModel.ItemListBean();
            item.gift = new GiftModel();
            item.gift.id = id;
            item.count = 1;
            bag.item_list.add(item);
        }
        return bag;
    }
}
