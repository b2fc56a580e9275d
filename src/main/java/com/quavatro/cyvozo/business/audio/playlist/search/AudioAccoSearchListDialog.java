/*
 * Bottom-sheet dialog that hosts an AudioAccoSearchListView, forwards its clicks here and
 * dismisses itself on back or cancel. When it is built, the dialog inflates its layout, cycles the
 * list through hide and then show, and registers an observer for EventCenter message 3009. It
 * removes that observer in onDetachedFromWindow.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.MessageListener;
import com.quavatro.cyvozo.R;

@SuppressLint("InflateParams")
public class AudioAccoSearchListDialog extends Dialog implements View.OnClickListener {
    private AudioAccoSearchListView searchListView;

    public AudioAccoSearchListDialog(Context context) {
        // Uses the BottomShowDialog theme, and the layout is inflated with no parent.
        super(context, R.style.BottomShowDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_acco_search_list, null);
        setContentView(contentView);
        searchListView = findViewById(R.id.search_list);
        // The list is told it is hidden and then shown again before this dialog registers as its
        // click listener.
        searchListView.onPageHide();
        searchListView.setClickListener(this);
        searchListView.onPageShow();
        registerListener();
    }

    /**
     * The observer for message 3009 does nothing when a message arrives.
     */
    private MessageListener listener = new MessageListener() {
        @Override
        public void handleMessage(int message, int arg1, int arg2, Object extra) {
        }
    };

    private void registerListener() {
        EventCenter.getInstance().addObserver(3009, listener);
    }

    private void unregisterListener() {
        EventCenter.getInstance().removeObserver(3009, listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            dismiss();
        } else if (id == com.cyvozo.gift.R.id.btn_cancel) {
            dismiss();
        }
    }
}
