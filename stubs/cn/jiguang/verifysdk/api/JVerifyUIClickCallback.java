// Stand-in for the JVerification one-key-login SDK (not served by any registry): the click callback of custom auth page views.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
