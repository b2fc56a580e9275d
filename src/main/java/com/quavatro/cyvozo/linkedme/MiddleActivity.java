/*
 * An activity with no UI for LinkedME deep links. It reads the link URL from its launching intent
 * through LinkMeProcessor and reports the link. It then routes to the URL through RouterComponent,
 * with the source "linkedme", but only when the URL is non-empty and a user is logged in. It
 * finishes itself within onCreate in every case.
 */
package com.quavatro.cyvozo.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.RouterComponent;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

public class MiddleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IKLog.i("LinkedME", "MiddleActivity onCreate");
        Log.e("LinkedME_LinkPage", "MiddleActivity onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            intent.setExtrasClassLoader(LMUniversalObject.class.getClassLoader());
            intent.setExtrasClassLoader(LinkProperties.class.getClassLoader());
            String url = LinkMeProcessor.INSTANCE.handleIntent(intent);
            // The link that brought the user is reported (and kept as the current link for login).
            LinkMeProcessor.INSTANCE.reportLink();
            Log.e("LinkedME_LinkPage", "MiddleActivity LinkedMeProcessor url:" + url + " isLogin: " + UserManager.getInstance().isLogin());
            IKLog.i("LinkedME", "MiddleActivity LinkedMeProcessor url:" + url);
            // If either check fails, nothing is opened here and the stored link properties are
            // left as they are.
            if (!TextUtils.isEmpty(url) && UserManager.getInstance().isLogin()) {
                // 可以进行处理url的逻辑，显示某个页面
                LinkMeProcessor.INSTANCE.setLinkPropertiesValue(null);
                RouterComponent.openLink(this, url, "linkedme");
            }
        } else {
            Log.e("LinkedME_LinkPage", "MiddleActivity no intent data");
            IKLog.i("LinkedME", "MiddleActivity no intent data");
        }
        // Reached on every path, including a null intent, so this activity never stays on the back
        // stack.
        finish();
    }
}
