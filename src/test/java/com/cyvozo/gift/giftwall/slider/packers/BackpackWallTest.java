package com.cyvozo.gift.giftwall.slider.packers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.viewpager.widget.ViewPager;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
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
