/*
 * Loading indicator that inflates a progress layout into itself and gives both the progress bar
 * and itself a centered square layout one fifteenth of the getScreenWidth result.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galleza.lovepiggy.WidgetSizeUtils;
import com.quavatro.meelivevideo.R;

public class InkeLoadingView extends CyvoZoBaseView {
    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int width = WidgetSizeUtils.getScreenWidth(context) / 15;
        // Inflating with a root returns that root, so completeView is this view and the cast to
        // FrameLayout holds; for example, a width of 1080 gives a 72-pixel square.
        FrameLayout completeView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar loadingBar = (ProgressBar) completeView.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;

        loadingBar.setLayoutParams(layoutParams);

        completeView.setLayoutParams(layoutParams);
        if (getVisibility() == VISIBLE) {
            cancel();
        }

    }

    public void cancel() {
        this.setVisibility(VISIBLE);
    }
}
