/*
 * Shows a FastVideoEditor preview in an NvsLiveWindow, with a progress bar polled every 200 ms.
 * setData must follow initViews: it binds the editor to the live window and starts the loop. Each
 * handled message 2 schedules the next one. Detaching from the window removes the pending message,
 * which stops the loop.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;
import com.meicam.sdk.NvsLiveWindow;

import java.lang.ref.WeakReference;

public class EditorVideoShowView extends CustomBaseViewRelative {


    public EditorVideoShowView(Context context) {
        super(context);
    }

    public EditorVideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private NvsLiveWindow liveWindow;
    private FastVideoEditor editor;
    private ProgressBar progressBar;
    private ProgressHandler progressHandler;

    @Override
    public void initViews() {
        setBackgroundColor(Color.parseColor("#000000"));
        liveWindow = (NvsLiveWindow) findViewById(R.id.video_textureView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The handler holds the view only weakly, so queued messages do not keep a discarded view
        // alive.
        progressHandler = new ProgressHandler(new WeakReference<>(this));

    }

    public void setData(FastVideoEditor editor) {
        this.editor = editor;
        editor.resetLiveWindow(liveWindow);
        progressBar.setVisibility(VISIBLE);
        progressHandler.sendEmptyMessageDelayed(2, 200);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressHandler.removeMessages(2);

    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_video_show_view;
    }

    /**
     * Polling loop driven by message 2. It returns without doing anything once the view has been
     * collected.
     */
    static class ProgressHandler extends Handler {

        private WeakReference<EditorVideoShowView> viewRef;

        protected ProgressHandler(WeakReference<EditorVideoShowView> viewRef) {
            this.viewRef = viewRef;
        }


        @Override
        public void handleMessage(Message msg) {
            EditorVideoShowView thisView = viewRef.get();
            if (thisView == null) {
                return;
            }
            // Clears any extra queued tick before reposting, so at most one message 2 is pending
            // at a time.
            if (thisView.progressHandler.hasMessages(2)) {
                thisView.progressHandler.removeMessages(2);
            }
            if (msg.what == 2) {
                thisView.progressHandler.sendEmptyMessageDelayed(2, 200);
                int currentPos = (int) thisView.editor.getCurrentPlayPos();
                int dur = (int) thisView.editor.getDurtion();
                if (dur != 0) {
                    // The bar shows a percentage: position 3000 of duration 12000 gives 3000 * 100
                    // / 12000 = 25. A zero duration is skipped, which avoids dividing by zero.
                    thisView.progressBar.setProgress(currentPos * 100 / dur);
                }
            }
        }
    }

}
