/*
 * Builds a HomeBannerView on a Robolectric activity after handing the application to
 * ApplicationContextHolder and running the app's Fresco setup. It then gives the banner three
 * items and drives the main looper's fake clock to check the indicator dots and the automatic page
 * turn. Tear-down shuts Fresco down and resets its static initialised flag by reflection.
 */
package com.quavatro.cyvozo.base.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home banner shows one dot per item and turns to the next item (and dot) every 5 seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerCarouselTest {

    @After
    public void tearDown() {
        Fresco.shutDown(); // later tests set the pipeline up themselves
        ReflectionHelpers.setStaticField(Fresco.class, "sIsInitialized", false);
    }

    @Test
    public void advancesOnePageEveryFiveSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBannerView banner = new HomeBannerView(activity);
        activity.setContentView(banner);
        List<HomeBannerItemModel> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeBannerItemModel item = new HomeBannerItemModel();
            item.id = i + 1;
            item.pic = "http://img.local/" + i + ".png";
            items.add(item);
        }
        banner.setData(items);
        // Running the looper's queued tasks lets the banner lay out its pages and dots before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());
        assertEquals(3, banner.indicator.getChildCount());
        // getRealPosition turns the pager's current item into an index into the three items, which
        // is also the index of the matching dot.
        int first = banner.adapter.getRealPosition(banner.viewPager.getCurrentItem());
        assertTrue(banner.indicator.getChildAt(first).isSelected());

        // 5200 ms is the 5 s period plus a 200 ms margin, so exactly one turn is expected. From
        // first = 2 the next page is (2 + 1) % 3 = 0, so the carousel wraps to the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        int next = banner.adapter.getRealPosition(banner.viewPager.getCurrentItem());
        assertEquals((first + 1) % 3, next);
        assertTrue(banner.indicator.getChildAt(next).isSelected());
    }
}
