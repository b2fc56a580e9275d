/*
 * Serves a family-info answer with id 0 and a recommend list of two families, then opens
 * FamilyDetailActivity. It waits until the viewPager exists and has an adapter, then checks that
 * the recommend request asked for page 0 and that the pager holds one page per listed family.
 */
package com.quavatro.cyvozo.business.family.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.family.activity.FamilyDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A user with no family opens the family page and sees the recommended families from App/api/user/family/recommend_list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NoFamilyRecommendTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void recommendedFamiliesShow() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // An id of 0 is the no-family answer; the test relies on it to lead the page to the
        // recommend list instead of HasFamilyFragment.
        answers.put("/user/family/info", "{\"dm_error\":0,\"data\":{\"id\":0}}");
        // The list has two families, so the adapter count asserted below is 2; has_more is 1, but
        // no second page is requested or checked.
        answers.put("/user/family/recommend_list", "{\"dm_error\":0,\"data\":{\"has_more\":1,\"list\":["
                + "{\"id\":41,\"num\":3,\"name\":\"tea house\"},{\"id\":42,\"num\":5,\"name\":\"night owls\"}]}}");
        LocalApi.start(server, answers, 1051);
        FamilyDetailActivity activity = Robolectric.buildActivity(FamilyDetailActivity.class).setup().get();
        // Both checks are needed: the pager view can exist before its adapter is set, and calling
        // getCount on a null adapter would throw.
        LocalApi.waitFor(() -> activity.findViewById(R.id.viewPager) != null
                && ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);

        assertTrue(LocalApi.asked("/user/family/recommend_list").contains("page=0"));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
