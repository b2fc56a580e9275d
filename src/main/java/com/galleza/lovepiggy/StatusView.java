/*
 * Puts a loading, empty or error layer over a list. The constructor builds a FrameLayout that
 * holds a centred spinner and a centred image-over-text block, and it starts hidden. Each show
 * method picks which of the two children is visible. Only showError gives the whole layer a tap
 * that calls the callback's onRetry; every other state removes that listener, so a stale retry
 * never fires.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

/**
 * The state layer over a list: loading, empty (an image and a text) or error (tap to retry), or
 * hidden while the content shows. It is added to the container given to the constructor.
 */
public class StatusView {

    private final FrameLayout root;
    private final ProgressBar loading;
    private final LinearLayout message;
    private final ImageView image;
    private final TextView text;
    private final StatusCallback callback;

    public StatusView(Context context, ViewGroup container, StatusCallback callback) {
        this.callback = callback;
        root = new FrameLayout(context);
        loading = new ProgressBar(context);
        // The spinner and the message block are both centred in the same frame and overlap, so
        // each state keeps exactly one of them visible.
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        message.addView(image);
        message.addView(text);
        root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // With a null container the layer is attached nowhere, and the caller must add getView()
        // to a parent itself.
        if (container != null) {
            container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Starting GONE keeps the layer from covering the content until a show method is called.
        hide();
    }

    public View getView() {
        return root;
    }

    public void showLoading() {
        root.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        // This drops the retry listener that a prior showError may have set, so tapping the
        // spinner does nothing.
        root.setOnClickListener(null);
    }

    public void showEmpty(int imageRes, String tip) {
        showMessage(imageRes, tip);
        root.setOnClickListener(null);
    }

    /** The load failed; a tap asks the callback to retry. */
    public void showError() {
        showMessage(R.drawable.empty_no_data, StringUtils.getString(R.string.global_loading_failure));
        // The callback is read when the tap happens, so a null callback turns the tap into a
        // no-op.
        root.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRetry();
            }
        });
    }

    public void showContent() {
        hide();
    }

    public void hide() {
        root.setVisibility(View.GONE);
        root.setOnClickListener(null);
    }

    /**
     * This is shared by the empty and error states and hides the spinner; each caller then sets or
     * clears the click listener itself.
     */
    private void showMessage(int imageRes, String tip) {
        root.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        image.setImageResource(imageRes);
        text.setText(tip);
    }
}
