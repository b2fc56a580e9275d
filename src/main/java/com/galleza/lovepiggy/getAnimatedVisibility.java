package com.galleza.lovepiggy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.webkit.InKeJsAlertDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeJsConfirmDialog;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * WebChromeClient that passes progress, title and close events to a listener. It answers JS alert
 * and confirm with app dialogs, and file inputs with a gallery/camera chooser. Context and
 * listener are held through soft references, so each callback does nothing once they are cleared.
 */
public class getAnimatedVisibility extends WebChromeClient {

    private static final String TAG = getAnimatedVisibility.class.getSimpleName();

    private SoftReference<Context> contextRef;
    private SoftReference<WebPageListener> listenerRef;

    /**
     * Set by the openFileChooser overloads. It receives a single Uri and is cleared after one
     * answer.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser. It receives a Uri array, or null, and is cleared after one answer.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Rewritten on every createCameraIntent call. It is read back when the camera returns without
     * a data intent.
     */
    private String cameraFilePath;

    /**
     * 显示 js alert 的 dialog
     *
     * @param context
     * @param message
     * @param listener
     */
    private static void showJsAlertDialog(Context context, String message, InkeDialogOneButton.OnConfirmListener listener) {
        // Callers check the context first and settle the JsResult themselves when it is null.
        if (context == null) {
            return;
        }

        InKeJsAlertDialog jsAlertDialog = new InKeJsAlertDialog(context);
        jsAlertDialog.setContent(message);
        jsAlertDialog.setOnConfirmListener(listener);

        // show() can throw, for example when the activity window is already gone. The failure is
        // only logged.
        try {
            jsAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onConfirm(jsAlertDialog);
        }
    }

    /**
     * 这是一个显示确认的 dialog
     *
     * @param context
     * @param title
     * @param message
     * @param listener
     */
    private static void showJsConfirmDialog(Context context, String title, String message, InKeJsConfirmDialog.OnButtonClickListener listener) {
        if (context == null) {
            return;
        }
        InKeJsConfirmDialog jsConfirmDialog = new InKeJsConfirmDialog(context);
        jsConfirmDialog.setTitle(title);
        jsConfirmDialog.setContent(message);
        jsConfirmDialog.setmOnClickListener(listener);

        try {
            jsConfirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCancel(jsConfirmDialog);
        }
    }


    /**
     * 将软引用Context 和 WebViewClient 的界面交互Listener 保存起来
     *
     * @param context
     * @param listener
     */
    public getAnimatedVisibility(Context context, WebPageListener listener) {
        // Soft references let memory pressure clear these. After that every listener-based
        // callback is skipped.
        contextRef = new SoftReference<>(context);
        listenerRef = new SoftReference<>(listener);
    }

    /**
     * Default behavior for onProgressChanged.  onProgressChanged 显示进度条
     *
     * @param view     The WebView that initiated the callback.
     * @param newProgress Current page loading progress, represented by
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //界面显示进度条
        if (listenerRef == null) return;
        WebPageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    /**
     * Notify the host application of the url for a touch icon.
     *
     * @param view      The WebView that initiated the callback.
     * @param iconUrl  The string representation of the icon URL.
     * @param precomposed if {@code true}, the url is the url for the icon resource that is
     *                    already prepared for the device (by rounding corners, etc)
     */
    @Override
    public void onReceivedTouchIconUrl(WebView view, String iconUrl, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, iconUrl, precomposed);
    }

    /**
     * @param view     The WebView that initiated the callback.
     * @param title The title of the page. This is discouraged
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listenerRef == null) return;
        WebPageListener listener = listenerRef.get();

        //界面改变title
        if (listener != null && !UrlMatcher.isHttpUrl(title)) {
            listener.onReceivedTitle(title);
        }
    }

    /**
     * Notify the host application to close the given WebView and remove it
     * from the view system if necessary. At this point, WebCore has stopped
     * any loading in this window and has removed any cross-scripting ability
     * in javascript.
     *
     * @param window The WebView that needs to be closed.
     */
    @Override
    public void onCloseWindow(WebView window) {
        if (listenerRef == null) return;
        WebPageListener listener = listenerRef.get();
        if (listener != null) {
            // The listener is notified before the default close handling runs.
            listener.onFinish();
        }

        super.onCloseWindow(window);
    }

    /**
     * Tell the client to display a javascript alert dialog.
     *
     * @param view     The WebView that initiated the callback.
     * @param url The url of the page requesting the dialog.
     * @param message The message to be displayed in the dialog.
     * @param result  A JsResult to confirm that the user hit enter.
     * @return
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true means this client must settle the result. Without a context it is
        // confirmed at once, so the page script is not left waiting.
        if (getSoftReferenceContext() == null) {
            result.confirm();  //防空
            return true;
        }
        showJsAlertDialog(getSoftReferenceContext(), message, new InkeDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                result.confirm();
                dialog.dismiss();
            }
        });

        return true;

    }


    /**
     * Tell the client to display a javascript confirm dialog.
     *
     * @param view     The WebView that initiated the callback.
     * @param url The url of the page requesting the dialog.
     * @param message The message to be displayed in the dialog.
     * @param result  A JsResult used to send the user's response to
     * @return
     */

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Without a context the confirm resolves as cancelled, so script receives false.
        if (getSoftReferenceContext() == null) {
            result.cancel();
            return true;
        }

        // Dismiss and cancel cancel, so script gets false. The confirm callback confirms, so script
        // gets true.
        showJsConfirmDialog(getSoftReferenceContext(), ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.global_tip), message, new InKeJsConfirmDialog.OnButtonClickListener() {
            @Override
            public void onDismiss(InkeDialogTwoButton dialog) {
                result.cancel();
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                result.confirm();
                dialog.dismiss();
            }

            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                result.cancel();
                dialog.dismiss();
            }
        });

        return true;

    }

    /**
     * 上下文软引用对象方法
     *
     * @return
     */
    private Context getSoftReferenceContext() {
        // Each call re-reads the soft reference, so two calls in a row may not return the same
        // value.
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        return contextRef.get();
    }

    // 弹出选择照片，点击之后会进行图片选择
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // These overloads are not part of the public WebChromeClient API and only run if WebView
        // calls them by signature. Empty strings fill the missing arguments.
        openFileChooser(uploadMsg, "");
    }

    // 调用这个方法打开文件选择
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    // 调用这个方法打开文件选择
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answered in onActivityResult under request code 4. acceptType and capture do not change
        // the chooser.
        uploadMessage = uploadMsg;
        startCameraActivity();
    }

    // When WebView opens file <input type=file>, this method will be called
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true commits to calling filePathCallback later, in onActivityResultAboveL.
        // fileChooserParams do not change the chooser.
        this.filePathCallback = filePathCallback;
        startCameraActivity();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            consoleMessage.message();
            consoleMessage.lineNumber();
            consoleMessage.sourceId();
            consoleMessage.message();
        }
        return super.onConsoleMessage(consoleMessage);
    }


    public void startCameraActivity() {
        try {
            // Only an Activity can start for a result, so any other context opens nothing. Request
            // code 4 must match the check in onActivityResult.
            if (getSoftReferenceContext() != null && getSoftReferenceContext() instanceof Activity) {
                ((Activity) getSoftReferenceContext()).startActivityForResult(createDefaultOpenableIntent(), 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser offering the gallery picker and the
        // camera, with the OPENABLE content picker as the main intent.
        Intent i = new Intent();
        // The OPENABLE GET_CONTENT intent becomes the chooser's main target. The gallery and
        // camera intents are offered beside it.
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // Building the camera intent here means every chooser launch picks a fresh cameraFilePath.
        Intent chooser = createChooserIntent(createPhoto(), createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private Intent createCameraIntent() {
        // The permission notice is shown, but the camera intent is built either way.
        if (RuntimePermissions.needsRuntimePermissions() && !InkePermission.hasPermissions(RuntimePermissions.CAPTURE_CAMERA[0])) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.notice_photo_permission));
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                + File.separator + "browser-photos");
        // The mkdirs result is not checked.
        cameraDataDir.mkdirs();
        // The path takes the form .../DCIM/browser-photos/<millis>.jpg, so each capture gets its
        // own name.
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        // The camera writes to this file and returns no data intent. That is how a capture is
        // recognised on return.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private Intent createPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return photoPickerIntent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {

            // Without a context, neither stored callback is answered.
            if (getSoftReferenceContext() == null) {
                return;
            }
            if (requestCode == 4) {
                if (null == uploadMessage && null == filePathCallback) return;
                // The result is null when the pick was cancelled or no intent came back.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                // RESULT_OK with no intent means a camera capture. The file is broadcast to the
                // media scanner so the gallery picks it up.
                if (result == null && intent == null
                        && resultCode == Activity.RESULT_OK) {
                    File cameraFile = new File(cameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        getSoftReferenceContext().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
                // The array callback takes priority and builds its own results from the intent.
                if (null != filePathCallback) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    // Cleared so the callback receives only one value.
                    uploadMessage = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        if (getSoftReferenceContext() == null) {
            return;
        }

        if (requestCode != 4 || filePathCallback == null) {
            return;
        }
        // Stays null on cancel, which WebView takes as no file chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip data. For example, three clip items plus a data
                // string give an array of one.
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            } else {
                // No intent on RESULT_OK means a camera capture. If the file is missing, results
                // stay null.
                File cameraFile = new File(cameraFilePath);
                if (cameraFile.exists()) {
                    Uri cameraUri = Uri.fromFile(cameraFile);
                    results = new Uri[]{cameraUri};
                    getSoftReferenceContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so the next file input gets its own callback.
        filePathCallback = null;
    }


    /**
     * Tell the client to display a prompt dialog to the user.
     * If the client returns a {@code boolean} value of {@code true}, webview
     * will assume that the client will handle the prompt dialog and call the
     * appropriate {@link JsPromptResult} method.
     * <p>
     * If the client returns {@code false}, a default value of {@code false} will be returned
     * to javascript. The default behavior is to return {@code false}.
     *
     * @param view         The WebView that initiated the callback.
     * @param url     The URL of the page requesting this dialog.
     * @param message      The message to be displayed in the dialog.
     * @param defaultValue The default value displayed in the prompt dialog.
     * @param result       A JsPromptResult object to send the user's response to.
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        // Prompts use the default handling, with no app dialog.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
