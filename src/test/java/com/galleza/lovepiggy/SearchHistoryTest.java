/*
 * Signs in user 1001, saves two keywords through SearchManager, waits until the database holds
 * both, then loads the history through an observable and checks its order. The application context
 * and the login are set before any save, because the saves and the direct SearchHistoryDao query
 * both go by uid 1001. The shared singletons (DbManager, DbHelper, the login state) are created
 * during the test and reset after it.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.common.db.DbHelper;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import rx.functions.Action1;

/** A submitted keyword is kept in the search history of the signed-in user and comes back, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    /**
     * Closes the database, nulls the cached DbManager and DbHelper singleton fields by reflection
     * and logs out, so a later test in the same run does not see this test's database or signed-in
     * user.
     */
    @After
    public void tearDown() {
        DbManager.getInstance().close();
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void savedKeywordsComeBackNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        // The uid set here must match the uid passed to SearchHistoryDao.load below, or the wait
        // loop never sees the saved rows.
        LoginManager.getInstance().updateLoginResult(login);

        SearchManager.getInstance().saveHistory("moon");
        // Puts at least 5 ms between the two saves; the assertions expect "star", saved second, at
        // the head of the list.
        Thread.sleep(5);
        SearchManager.getInstance().saveHistory("star");
        // The history is saved on the io pool.
        for (int i = 0; i < 250 && new SearchHistoryDao().load(1001, 10).size() < 2; i++) {
            // At most 250 polls of 20 ms, about 5 s; if both rows never appear the loop just ends
            // and the size assertion fails later.
            Thread.sleep(20);
        }

        // A one-slot array lets the anonymous callbacks hand a result back; it ends up holding
        // either the history list or the Throwable.
        final Object[] loaded = new Object[1];
        SearchManager.getInstance().loadHistory().subscribeWith(new Action1<List<SearchHistoryModel>>() {
            @Override
            public void call(List<SearchHistoryModel> history) {
                loaded[0] = history;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loaded[0] = throwable;
            }
        });
        // Up to 100 rounds of a main-looper idle plus 10 ms, about one second; results posted to
        // the main looper only run when the test idles it.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(loaded[0]);
        // If the error callback fired instead, this cast fails with a ClassCastException rather
        // than an assertion message.
        @SuppressWarnings("unchecked")
        List<SearchHistoryModel> history = (List<SearchHistoryModel>) loaded[0];
        assertEquals(2, history.size());
        assertEquals("star", history.get(0).title);
        assertEquals("moon", history.get(1).title);
    }
}
