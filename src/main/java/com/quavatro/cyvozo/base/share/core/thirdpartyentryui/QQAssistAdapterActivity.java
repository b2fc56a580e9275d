/*
 * Hosts the Tencent connect AssistActivity but closes it on resume when it was recreated from
 * saved state and neither a new intent nor an activity result has arrived since. The onNewIntent
 * and onActivityResult overrides set flags that onResume reads, and Android calls both before
 * onResume.
 */
package com.quavatro.cyvozo.base.share.core.thirdpartyentryui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;

public class QQAssistAdapterActivity extends AssistActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the superclass setup throws, the error is only printed and the activity finishes
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // Stays false on a fresh start, when there is no saved state to read.
                this.restartFlag = savedInstanceState.getBoolean("RESTART_FLAG");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }

    }

    private boolean restartFlag;

    @Override
    public void onResume() {
        super.onResume();
        // The flags are never reset, so once either callback has run, later resumes never finish
        // the activity here.
        if (!this.hasNewIntent && !this.hasActivityResult && this.restartFlag && !this.isFinishing()) {
            this.finish();
        }

    }

    private boolean hasNewIntent;

    @Override
    public void onNewIntent(Intent intent) {
        this.hasNewIntent = true;
        super.onNewIntent(intent);
    }

    private boolean hasActivityResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.hasActivityResult = true;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
