/*
 * Opens InKeWebActivity through openLink, builds it from the intent that openLink started and
 * calls the page's "meetliveJs" bridge object straight from Java. The tests check the title, the
 * share panel, the share button, the login path and event results as they reach the web view. Two
 * tests build InKeWebDialog on a plain activity for the close and download paths. Every test sets
 * the application and context holders first. Tests that log out save the login and put it back
 * with restoreLogin in a finally block, so later tests see the same account state.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.lovepiggy.AuthStatusEvent;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setHistoryMaxSize;
import com.galleza.lovepiggy.UrlRouter;
import com.quavatro.cyvozo.webkit.share.UrlShareDialog;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.download.DownloadService;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A page opened through openLink calls the "meetliveJs" bridge; the action it names runs on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebJsBridgeTest {

    @Test
    public void pageCallRunsBridgeAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);

        // openLink only starts an intent here; Robolectric records it, and the test builds the
        // activity from that recorded intent, so the page's extras are the ones openLink wrote.
        InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules?a=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        InKeWebActivity page = Robolectric.buildActivity(InKeWebActivity.class, started).setup().get();
        InKeWebView webView = page.findViewById(R.id.webview);
        // startsWith rather than equals, because the loaded url may carry added parameters, such
        // as the isLogin checked in guestLinkKeepsItsQuery.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1/rules?a=1"));

        // Fetched by the name the page registered; the cast fails if some other object is under
        // that name.
        InKeJavaScript bridge = (InKeJavaScript) shadowOf(webView).getJavascriptInterface("meetliveJs");
        // The JSON names an action and its data; the title is polled below because the action's
        // result may reach the view only after posted work runs.
        bridge.sendInkeNativeInfo("{\"action\":\"setTitle\",\"data\":{\"title\":\"Rules\"}}");
        TextView title = page.findViewById(androidx.media.R.id.title);
        // Up to 100 tries at 20 ms each, about 2 s, idling the main looper each time so posted
        // work can set the title.
        for (int i = 0; i < 100 && !"Rules".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Rules", title.getText().toString());
    }

    /** The page's "shareUrl" call opens the share panel with what it names. */
    @Test
    public void pageShareUrlOpensSharePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules"));
        InKeWebActivity page = Robolectric.buildActivity(InKeWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        InKeJavaScript bridge = (InKeJavaScript) shadowOf((InKeWebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("meetliveJs");

        bridge.sendInkeNativeInfo("{\"action\":\"shareUrl\",\"data\":{\"url\":\"http://127.0.0.1/r\",\"title\":\"Rules\"}}");
        // Blocks until the latest dialog is a UrlShareDialog; isShowing then checks that it was
        // shown and not only created.
        LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UrlShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page's getShareData shows the share button; the "webshare" link then opens the share panel. */
    @Test
    public void pageShareDataOpensSharePanel() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules"));
        InKeWebActivity page = Robolectric.buildActivity(InKeWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        InKeJavaScript bridge = (InKeJavaScript) shadowOf((InKeWebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("meetliveJs");

        // Arguments are title, image url and page url, in that order; afterwards the rbtn button
        // must be visible.
        bridge.getShareData("Rules", "http://127.0.0.1/a.png", "http://127.0.0.1/rules");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rbtn).getVisibility());

        // The webshare route goes through UrlRouter with the page as context, and the share dialog
        // is expected at once, with no waiting.
        UrlRouter.handleUrl(page, "lovepiggy://open?pname=webshare", "web");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UrlShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Shared setup for the event tests: sets both holders and returns the web view of a freshly
     * built page.
     */
    private static InKeWebView openPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules"));
        return Robolectric.buildActivity(InKeWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.webview);
    }

    /** WeChat's auth answer, as the WeChat entry page posts it, reaches the page as bindWeChatResult. */
    @Test
    public void wechatAuthAnswerReachesPage() {
        InKeWebView webView = openPage();
        Bundle answer = new Bundle();
        answer.putString("_wxapi_sendauth_resp_token", "code42");
        // Posted on EventBusWrapper's default bus; the page is expected to answer by loading
        // javascript that carries bindWeChatResult and the token.
        EventBusWrapper.getDefault().post(new setHistoryMaxSize("get_weixin_code", answer));
        // Read right after the post, so the test passes only if delivery and the page's load
        // happen on the test thread before this line.
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.contains("bindWeChatResult") && js.contains("code42"));
    }

    /** The identity card upload's answer, as UploadAuthActivity posts it, reaches the page as idcertificationResult. */
    @Test
    public void identityUploadResultReachesPage() {
        InKeWebView webView = openPage();
        BaseModel answer = new BaseModel();
        answer.error_msg = "card unclear";
        // Sent through EventCenter, not EventBusWrapper; the status 3 must appear as "code":3 in
        // the loaded javascript.
        EventCenter.get().post(new AuthStatusEvent(answer, 3));
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.contains("idcertificationResult") && js.contains("card unclear") && js.contains("\"code\":3"));
    }

    /** A page that asked the guest to log in and was closed before the login: the later login goes through. */
    @Test
    public void loginAfterClosedPageAskedForItGoesThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        // Saved before logout so restoreLogin can put the account back.
        LoginResultModel before = LoginManager.getInstance().getLoginResult();
        LoginManager.getInstance().logout(); // a guest
        InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules"));
        ActivityController<InKeWebActivity> page = Robolectric.buildActivity(InKeWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        InKeJavaScript bridge = (InKeJavaScript) shadowOf((InKeWebView) page.get().findViewById(R.id.webview))
                .getJavascriptInterface("meetliveJs");
        // A webNeedLogin call from a guest; the wait below ends once some started activity, the
        // login screen, is recorded.
        bridge.sendInkeNativeInfo("{\"action\":\"webNeedLogin\",\"data\":{\"url\":\"http://127.0.0.1/rules?isLogin=0\"}}");
        LocalApi.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // the login screen
        // The page is fully torn down before the login arrives, so updateLoginResult must succeed
        // with no page listening.
        page.pause().stop().destroy();

        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        try {
            // updateLoginResult must return true; the finally restores the earlier account even
            // when the assertion fails.
            assertTrue(LoginManager.getInstance().updateLoginResult(login));
        } finally {
            restoreLogin(before);
        }
    }

    /** A guest's link that has a query of its own keeps it and gets isLogin as a parameter of its own. */
    @Test
    public void guestLinkKeepsItsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LoginResultModel before = LoginManager.getInstance().getLoginResult();
        LoginManager.getInstance().logout(); // a guest
        try {
            InKeWebActivity.openLink(app, new WebKitParam("http://127.0.0.1/rules?a=1"));
            InKeWebActivity page = Robolectric.buildActivity(InKeWebActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // The loaded url is parsed so each query parameter is checked by itself: a=1 must
            // survive and isLogin=0 must be added for the guest.
            Uri url = Uri.parse(shadowOf((InKeWebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(url.toString(), "1", url.getQueryParameter("a"));
            assertEquals(url.toString(), "0", url.getQueryParameter("isLogin"));
        } finally {
            restoreLogin(before);
        }
    }

    /** The web dialog's close button frees its page. */
    @Test
    public void closedWebDialogFreesItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InKeWebDialog dialog = new InKeWebDialog(activity);
        dialog.setData(new WebKitParam("http://127.0.0.1/rules"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's web view is the first child of its container, read after show and an idle
        // of the main looper.
        InKeWebView webView = (InKeWebView) ((ViewGroup) dialog.findViewById(R.id.dialog_webview_container)).getChildAt(0);

        // Clicks the close button; the dialog must then be dismissed and its web view destroyed.
        LocalApi.tap(dialog.findViewById(R.id.dialog_webview_close));

        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    /** A file the page in the web dialog downloads goes to the app's download service. */
    @Test
    public void webDialogDownloadReachesDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InKeWebDialog dialog = new InKeWebDialog(activity);
        dialog.setData(new WebKitParam("http://127.0.0.1/game"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        InKeWebView webView = (InKeWebView) ((ViewGroup) dialog.findViewById(R.id.dialog_webview_container)).getChildAt(0);

        // Calls the web view's download listener directly with an apk url, a user agent, an empty
        // content disposition, the apk mime type and a length of 2048.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "ua", "",
                "application/vnd.android.package-archive", 2048);

        // The download must start DownloadService with the url in extra.DOWNLOAD_URL.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/game.apk", service.getStringExtra("extra.DOWNLOAD_URL"));
    }

    /** Puts back the login that was there before the test (none: logged out). */
    private static void restoreLogin(LoginResultModel before) {
        // A valid saved login is put back; anything else ends logged out.
        if (LoginManager.getInstance().isValidLoginResult(before)) {
            LoginManager.getInstance().updateLoginResult(before);
        } else {
            LoginManager.getInstance().logout();
        }
    }
}
