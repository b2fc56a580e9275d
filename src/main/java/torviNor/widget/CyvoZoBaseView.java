/*
 * Base frame for custom views: each constructor makes the view clickable, gives it a new ViewParam
 * and may hide the navigation bar. Subclasses read the protected fields, and setViewParam can
 * later replace the ViewParam.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.INotificationSideChannel$Default;

public class CyvoZoBaseView extends FrameLayout {

    protected String title = "";
    protected String subtitle = "";

    protected ViewParam viewParam;

    protected boolean flag = false;

    public CyvoZoBaseView(Context context) {
        super(context);
        init();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // No field initializer sets viewParam, so at construction this is always null and a new
        // instance is created.
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        setClickable(true);
        // Any exception from the static check is printed and ignored, and the system UI flags stay
        // unchanged.
        try {
            if (INotificationSideChannel$Default.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setViewParam(ViewParam param) {
        if (viewParam != param) {
            viewParam = param;
        }
    }
}
