/*
 * Tests the web client class getAnimatedVisibility on a plain Robolectric Activity, with no
 * network. The alert test builds a JsResult by reflection so that the answer the client gives can
 * be read back, calls onJsAlert, then finds the dialog it showed and clicks its confirm button.
 * The file-input test registers a fake gallery that accepts an openable image pick, calls
 * onShowFileChooser, and checks that the intent wrapped in the chooser it started resolves to that
 * gallery.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

/**
 * A web page's JS alert is shown in the app's alert dialog; confirming it answers the page. Its file
 * input opens a picker on images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebJsAlertTest {

    @Test
    public void pageAlertIsAnsweredWhenConfirmed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null means no answer has come back; confirming the alert should leave TRUE here.
        final Boolean[] answer = {null};
        JsResult result = newJsResult(answer);

        getAnimatedVisibility client = new getAnimatedVisibility(activity, new EmptyWebPageListener());
        // A true return tells the WebView that the client handles the alert itself.
        assertTrue(client.onJsAlert(new WebView(activity), "http://page.example.test/", "saved", result));

        // The latest dialog Robolectric has seen is the one onJsAlert just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("saved", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Boolean.TRUE, answer[0]);
        assertFalse(dialog.isShowing());
    }

    /** A page's file input opens the picker on images, so a gallery that picks images is offered. */
    @Test
    public void pageFileInputOffersImagePicker() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContextHolder.setApplication(activity.getApplication()); // as the app hands itself in at start
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
        picks.addCategory(Intent.CATEGORY_OPENABLE);
        picks.addDataType("image/*");
        // Robolectric's package manager resolves only activities registered with it, so without
        // these two lines no activity would match the pick intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, picks);

        getAnimatedVisibility client = new getAnimatedVisibility(activity, new EmptyWebPageListener());
        assertTrue(client.onShowFileChooser(new WebView(activity), uris -> { }, null));

        // The chooser intent carries the actual pick intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Exactly one match, the gallery, shows that the pick intent's action, category and type
        // all fit the filter above.
        assertEquals(1, activity.getPackageManager().queryIntentActivities(pick, 0).size());
    }

    /** A JsResult whose answer (true = confirmed) lands in answer[0]. */
    private static JsResult newJsResult(final Boolean[] answer) throws Exception {
        // The receiver interface is loaded by name, a dynamic proxy implements it, and the
        // JsResult constructor taking it is called through reflection with setAccessible; the
        // proxy answers every method with null.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> {
                    if ("onJsResultComplete".equals(method.getName())) {
                        // args[0] is the JsResult that completed, and its getResult is true after
                        // a confirm.
                        answer[0] = (Boolean) JsResult.class.getMethod("getResult").invoke(args[0]);
                    }
                    return null;
                });
        Constructor<JsResult> constructor = JsResult.class.getDeclaredConstructor(receiverType);
        constructor.setAccessible(true);
        return constructor.newInstance(receiver);
    }
}
