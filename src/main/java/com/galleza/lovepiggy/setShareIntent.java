/*
 * A WebChromeClient for a FaceProtocalActivity page that logs console output and uses JavaScript
 * prompt() as a message channel back to the activity. If a prompt's text reads action:agree after
 * braces and double quotes are stripped, the activity's GiftWishUploadImageAdapter is called.
 * Every prompt is then confirmed with an empty string and reported as handled.
 */
package com.galleza.lovepiggy;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.webank.mbank.ocr.ui.FaceProtocalActivity;
import com.webank.normal.tools.WLogger;

/**
 * 第三方WebView加载类
 */
public class setShareIntent extends WebChromeClient {

    private FaceProtocalActivity activity;

    public setShareIntent(FaceProtocalActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console entries with a null message are not logged, but they still reach the superclass.
        if (consoleMessage.message() != null)
            WLogger.d("FaceWebChromeClient", String.format("%s: Line %d : %s",
                    consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        WLogger.d("FaceWebChromeClient", "plugin onJsPrompt called:" + message);
        if (message != null) {
            // Braces and quotes are stripped instead of being parsed, so {"action":"agree"}
            // becomes action:agree. Any other key, or a space after the colon, fails the
            // startsWith or equals check.
            String jsonStr = message.replaceAll("\\{", "").replaceAll("\\}", "").replaceAll("\"", "");
            WLogger.d("FaceWebChromeClient", "jsonStr=" + jsonStr);
            if (jsonStr.startsWith("action:")) {
                WLogger.d("FaceWebChromeClient", "jsonStr action right");
                String action = jsonStr.substring("action:".length());
                if (action.equals("agree")) {
                    WLogger.d("FaceWebChromeClient", "user agreed protocal!");
                    activity.GiftWishUploadImageAdapter();
                }
            }
        }
        // Confirming and returning true stops a native prompt dialog from appearing and hands the
        // page an empty string, and this also happens for null messages.
        result.confirm("");
        return true;
    }
}
