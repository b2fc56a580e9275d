// Stand-in for the WeBank cloud OCR SDK (not served by any registry): its terms page. GiftWishUploadImageAdapter()
// (this code base's renamed member) records that the user agreed and closes the page.
package com.webank.mbank.ocr.ui;

import android.app.Activity;

public class FaceProtocalActivity extends Activity {
    public void GiftWishUploadImageAdapter() {
        setResult(RESULT_OK);
        finish();
    }
}
