// Stand-in for the WeBank cloud OCR SDK (not served by any registry): its card capture screen, which the app's frame
// processor drives through this code base's renamed members. It shows the preview mask and
// finishes with RESULT_OK when a result is ready or RESULT_CANCELED on an error.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.os.Bundle;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;

public class CaptureActivity extends Activity {
    /** Intent extra: false when the back (emblem) side of an ID card is scanned. */
    private static final String EXTRA_FRONT_SIDE = "frontSide";

    /** Time the scan started, in milliseconds. */
    public long cancelAll;

    private PreviewMaskView maskView;
    private boolean frontSide = true;
    private boolean cardDetected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAll = System.currentTimeMillis();
        frontSide = getIntent() == null || getIntent().getBooleanExtra(EXTRA_FRONT_SIDE, true);
        maskView = new PreviewMaskView(this);
        setContentView(maskView);
    }

    /** The preview mask that shows tips. */
    public PreviewMaskView cancelAll() {
        return maskView;
    }

    /** Whether tips may be shown: the screen is still scanning. */
    public boolean cancel() {
        return !isFinishing();
    }

    /** Ends the scan with an error message. */
    public void cancel(String errorMsg) {
        WbCloudOcrSDK.getInstance().setErrorMsg(errorMsg);
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Whether the front (portrait) side of an ID card is scanned. */
    public boolean GiftWishUploadImageAdapter() {
        return frontSide;
    }

    /** Records that a card was found in the frame. */
    public void GiftWishUploadImageAdapter(boolean detected) {
        cardDetected = detected;
    }

    /** Ends the scan with the result stored in WbCloudOcrSDK. */
    public void INotificationSideChannel() {
        setResult(RESULT_OK);
        finish();
    }
}
