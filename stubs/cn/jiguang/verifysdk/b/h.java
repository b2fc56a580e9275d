// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated click event of a custom auth
// page view: whether it closes the page (a), the clicked view (c) and its callback (d).
package cn.jiguang.verifysdk.b;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

public class h {
    public boolean a;
    public View c;
    public JVerifyUIClickCallback d;
}
