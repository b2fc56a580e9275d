/*
 * Acts as a pass-through screen for tapped pushes. It reports the open if a PushModel extra is
 * present, then reads the target class name from "PUSH_TO_WHERE". A logged-out user is sent to
 * login instead. Otherwise it either opens the push link or starts the named class with a copy of
 * the incoming intent. It finishes itself on every path.
 */
package com.quavatro.cyvozo.business.push.passthrough;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galleza.lovepiggy.LinkOpener;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.PushOpenReporter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

/**
 * @description: 处理 push 消息转发的入口
 */
public class PushTransActivity extends CyvoZoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        PushModel model = ((PushModel) intent.getSerializableExtra("PUSH_MODEL"));
        // Reporting happens before the target is checked, so opens are counted even when nothing
        // is launched afterwards.
        if (model != null) {
            PushOpenReporter.onPushOpened(model);
        }
        Bundle bundle = intent.getExtras();

        String pushTo = intent.getStringExtra("PUSH_TO_WHERE");
        if (TextUtils.isEmpty(pushTo)) {
            finish();
            return;
        }
        // The original target is dropped here; after login the user does not return to it.
        if (!CurrentAccount.getInstance().isLoggedIn()) {
            SelectLoginActivity.start(PushTransActivity.this, "UNDEFINE");
            finish();
            return;
        }
        // Only when the target is the contacts screen and the model carries a link is the link
        // opened instead; without a link, control falls through and the contacts screen starts
        // normally.
        if (IMChatContactsActivity.class.getCanonicalName().equals(pushTo)) {
            if (model != null && !TextUtils.isEmpty(model.link)) {
                LinkOpener.openLink(this, model.link, "push");
                finish();
                return;
            }
        }

        Class clazz = null;
        Intent newIntent = null;
        // An unknown class name such as "com.x.Missing" throws ClassNotFoundException and leaves
        // newIntent null, so nothing starts.
        try {
            clazz = Class.forName(pushTo);
            newIntent = new Intent(intent);
            newIntent.setClass(PushTransActivity.this, clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (newIntent != null) {
            newIntent.putExtras(bundle);
            startActivity(newIntent);
        }
        finish();
    }
}
