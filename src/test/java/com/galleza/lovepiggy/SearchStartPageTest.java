/*
 * Saves one keyword for signed-in user 1002, waits for it to reach the database, then runs
 * SearchCardsPresenter.search against a recording view and an empty row list. The view stub adds
 * the name of each callback it gets to a list, so the test can tell which ones the presenter
 * called. The row list passed to bind is the one the presenter fills and the test reads
 * afterwards. Context and login come before the save, since the save and the wait both depend on
 * uid 1002.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

/** The search start page lists the recent searches as one history row (type 5) and shows the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchStartPageTest {

    /**
     * Closes the database, nulls the DbManager and DbHelper singleton fields and logs out, so the
     * next test starts without this user's history.
     */
    @After
    public void tearDown() {
        DbManager.getInstance().close();
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void recentSearchesBecomeTheHistoryRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1002;
        login.session = "s-2";
        LoginManager.getInstance().updateLoginResult(login);
        SearchManager.getInstance().saveHistory("moon");
        // The history is saved on the io pool.
        for (int i = 0; i < 250 && new SearchHistoryDao().load(1002, 10).isEmpty(); i++) {
            // At most 250 polls of 20 ms, about 5 s, for the saved row to show up under uid 1002.
            Thread.sleep(20);
        }

        final List<String> calls = new ArrayList<>();
        // The presenter writes its rows into this list; the test inspects it directly once a view
        // callback has been recorded.
        ArrayList<ListRow> items = new ArrayList<>();
        SearchCardsPresenter presenter = new SearchCardsPresenter();
        presenter.bind(new SearchCardsView() {
            public void refreshList() { calls.add("refresh"); }
            public void showContent() { calls.add("content"); }
            public void showEmpty() { calls.add("empty"); }
            public void showLoadFailed() { calls.add("failed"); }
            public void onSearchCancel() { calls.add("cancel"); }
        }, items);
        // Both flags are passed as true; the outcome reaches the view through the main looper,
        // which the loop below idles.
        presenter.search(true, true);
        // Stops at the first recorded callback of any kind, so a "failed" or "empty" call also
        // ends the wait and the assertions then show what went wrong.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(calls.contains("refresh"));
        // One row is expected for the single saved keyword; its row data is the history list
        // itself, read below.
        assertEquals(1, items.size());
        assertEquals(5, items.get(0).getRowType());
        @SuppressWarnings("unchecked")
        List<SearchHistoryModel> history = (List<SearchHistoryModel>) items.get(0).getRowData();
        assertEquals("moon", history.get(0).title);
    }
}
