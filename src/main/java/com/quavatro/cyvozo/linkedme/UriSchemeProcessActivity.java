/*
 * onResume reads the flags of the current intent and either lets LinkedME act at once or
 * relaunches the app's entry activity. It then finishes. onNewIntent stores a re-delivered intent
 * so that onResume sees the newest flags.
 */
package com.quavatro.cyvozo.linkedme;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quavatro.cyvozo.logger.IKLog;
import com.microquation.linkedme.android.LinkedME;

/**
 * 被带到前台时让 LinkedME 立即处理，否则以相同的 flags 启动本应用的入口页，随后关闭自身。
 */

public class UriSchemeProcessActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            IKLog.d("LinkedME_LinkPage", "UriSchemeProcessActivity_FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            LinkedME.getInstance().setImmediate(true);
        } else {
            IKLog.d("LinkedME_LinkPage", "UriSchemeProcessActivity_唤起自身");
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                // The entry activity is started with the same flags as the incoming intent, so any
                // flags such as new-task or clear-top carry over.
                launchIntent.setFlags(getIntent().getFlags());
                startActivity(launchIntent);
            }

        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the first intent and its
        // flags.
        setIntent(intent);
    }
}
