// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated builder of the operator login
// page. The auth page is not rebuilt: it cannot be shown (a(Activity) answers false), a privacy
// hint is a toast, and the state calls only record the page state.
package cn.jiguang.verifysdk.d;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;

public class k {
    public enum b {
        OPERATOR_CU,
        OPERATOR_CT
    }

    private final JVerifyUIConfig config;
    private cn.jiguang.verifysdk.b.d clickListener;
    private boolean loginEnabled;
    private boolean loading;

    public k(b operator, String mobile, boolean privacyChecked, int orientation, boolean loginLimitReached,
             Activity activity, View.OnClickListener clickHandler) {
        this.config = VerifySDK.getInstance().getCustomUIConfig(orientation);
        this.loginEnabled = !loginLimitReached;
    }

    public void a(cn.jiguang.verifysdk.b.d listener) {
        this.clickListener = listener;
    }

    /** Builds the page into the activity; false, as the auth page is not available. */
    public boolean a(Activity activity) {
        return false;
    }

    /** Asks the user to accept the privacy terms first. */
    public void a(Context context) {
        Toast.makeText(context, "Please accept the privacy terms first", Toast.LENGTH_SHORT).show();
    }

    /** Enables or disables the login button. */
    public void a(boolean enabled) {
        loginEnabled = enabled;
    }

    public JVerifyUIConfig a() {
        return config;
    }

    /** Releases the page. */
    public void b() {
        clickListener = null;
    }

    /** Shows the login as running. */
    public void c() {
        loading = true;
    }

    /** Shows that the login failed. */
    public void d() {
        loading = false;
    }

    /** Shows that the login finished. */
    public void e() {
        loading = false;
    }
}
