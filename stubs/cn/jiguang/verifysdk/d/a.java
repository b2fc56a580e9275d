// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated auth session behind a login
// page. One-key login is not rebuilt, so no session is ever opened (see d.b) and these calls have
// nothing to act on.
package cn.jiguang.verifysdk.d;

import android.app.Activity;

public class a {
    private a() {
    }

    /** Reports a result code of the page to the session. */
    public void a(int code) {
    }

    /** Attaches the login page to the session. */
    public void a(Activity activity) {
    }

    public void c() {
    }

    public void d() {
    }
}
