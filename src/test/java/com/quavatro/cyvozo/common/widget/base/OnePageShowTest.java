/*
 * Checks that OnePageSwipebackActivity, given a page class and a ViewParam in initView, builds the
 * page, puts it in the container view and leaves it pending refresh. FansPage copies the param's
 * type only in onPageHide, so the type check passes only if that callback has run by the end of
 * setup.
 */
package com.quavatro.cyvozo.common.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.widget.ViewParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A one-page screen builds its page from the page class, hands it the ViewParam and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
public class OnePageShowTest {

    public static class FansPage extends CyvoZoBaseView {
        String type;

        public FansPage(Context context) {
            super(context);
        }

        @Override
        public void onPageHide() {
            // The param is read at hide time; until this runs, type stays null.
            type = getViewParam().type;
        }
    }

    public static class FansActivity extends OnePageSwipebackActivity {
        @Override
        protected void initView() {
            ViewParam param = new ViewParam();
            param.type = "type_fans";
            // The page is named by its class, not an instance, so the activity creates it and
            // hands it the param.
            showView(FansPage.class, param);
        }
    }

    @Before
    public void setUp() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsThePageWithItsParam() {
        FansActivity activity = Robolectric.buildActivity(FansActivity.class).setup().get();

        assertTrue(activity.getCurrentView() instanceof FansPage);
        FansPage page = (FansPage) activity.getCurrentView();
        assertEquals("type_fans", page.type);
        assertSame(activity.getContainerView(), page.getParent());
        // pendingRefresh is read straight from the field, which this package can see.
        assertTrue(page.pendingRefresh);
    }
}
