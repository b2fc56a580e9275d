/*
 * Opens FamilyDetailActivity against a local MockWebServer that answers the family-info path. It
 * waits until the fragment container holds a HasFamilyFragment, then checks that the
 * FamilyDetailModel passed to that fragment as its "family_detail_info" argument carries the name
 * that was served.
 */
package com.quavatro.cyvozo.business.family.activity;

import static org.junit.Assert.assertEquals;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.family.fragment.HasFamilyFragment;
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The family page asks App/api/user/family/info for the user's family and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FamilyDetailLoadTest {
    /**
     * One server per test instance; tearDown passes this same instance to LocalApi.stop, so each
     * test stops the server it started.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void familyDetailShows() throws Exception {
        // The name "tea house" in this body is the value asserted at the end; the id 41 is
        // nonzero, unlike the id 0 that NoFamilyRecommendTest serves for a user with no family.
        LocalApi.start(server, Collections.singletonMap("/user/family/info",
                "{\"dm_error\":0,\"data\":{\"id\":41,\"num\":3,\"name\":\"tea house\"}}"), 1041);
        FamilyDetailActivity activity = Robolectric.buildActivity(FamilyDetailActivity.class).setup().get();
        LocalApi.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_fragment_container) instanceof HasFamilyFragment);
        // The model is read from the fragment's arguments rather than from any view, so the check
        // depends on the key "family_detail_info" and not on the layout.
        FamilyDetailModel model = (FamilyDetailModel) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_fragment_container).getArguments().getSerializable("family_detail_info");
        assertEquals("tea house", model.getName());
    }
}
