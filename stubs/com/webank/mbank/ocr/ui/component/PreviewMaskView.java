// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the camera preview overlay: draws the current
// tip text centred near the top.
package com.webank.mbank.ocr.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PreviewMaskView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipInfo = "";

    public PreviewMaskView(Context context) {
        this(context, null);
    }

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The tip shown now. */
    public String GiftWishUploadImageAdapter() {
        return tipInfo;
    }

    public void setTipInfo(String tip) {
        tipInfo = tip == null ? "" : tip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tipInfo.isEmpty()) {
            canvas.drawText(tipInfo, getWidth() / 2f, getHeight() / 6f, textPaint);
        }
    }
}
