package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A contribution-list link opens the gift contributor page of the user it names, as the page's creator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContributorLinkTest {

    @Test
    public void linkOpensContributorsOfNamedUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the application and the context are handed to ApplicationContextHolder before
        // routing.
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);

        UrlRouter.handleUrl(app, "lovepiggy://open?pname=contributionlist&user=55", "web");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftNormalContributorActivity.class.getName(), started.getComponent().getClassName());
        // The user query value 55 must arrive as an int extra; the default 0 makes a missing extra
        // fail the check.
        assertEquals(55, started.getIntExtra("creator_id", 0));
    }
}
