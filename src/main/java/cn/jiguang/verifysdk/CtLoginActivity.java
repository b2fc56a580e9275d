/*
 * Runs a one-tap login screen for the carrier named by the intent extras, CU by default or CT.
 * initContentView builds the view through k and registers with the auth helper from b.a, and
 * onClick routes close and login presses. The login button needs the privacy check box set and is
 * capped at three presses by an atomic counter. Closing reports 6002 to the auth helper and a view
 * that cannot be built reports 6003. When the screen is finishing, onPause calls k and the helper
 * once more and passes the config's create time to releaseUIConfig.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.b.d;
import cn.jiguang.verifysdk.b.h;
import cn.jiguang.verifysdk.d.a;
import cn.jiguang.verifysdk.d.b;
import cn.jiguang.verifysdk.d.c;
import cn.jiguang.verifysdk.d.k;
import cn.jiguang.verifysdk.f.i;

import java.util.concurrent.atomic.AtomicInteger;

public class CtLoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    a_2 {
  private static final String TAG = "CtLoginActivity";
  /**
   * Presses 1 to 3 go through and later presses are ignored; once loginCnt reaches 3, a rebuilt
   * view gets true as its fifth constructor argument.
   */
  public static final int MAX_LOGIN_CNT = 3;
  private k uiHelper;
  private k.b operator;
  private String operatorString = null;
  private int orientation;
  /**
   * Starts from privacyState of the config for the current orientation, then follows the check
   * box; a login press does nothing until it is true.
   */
  private boolean checkBoxState;
  /**
   * Read from the "autoFinish" extra, defaulting to true; when set, every login result finishes
   * the activity.
   */
  private boolean autoFinish;

  private String appId;
  private String appSecret;
  private String accessCode;

  /**
   * Never reset by initContentView, so the press count carries across orientation rebuilds of the
   * same instance.
   */
  private AtomicInteger loginCnt = new AtomicInteger(0);

  private a authHelperInstance;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read first because getCustomUIConfig is keyed by orientation, and onConfigurationChanged
    // compares against this value.
    orientation = getResources().getConfiguration().orientation;
    checkBoxState = VerifySDK.getInstance().getCustomUIConfig(orientation).privacyState();
    initContentView(checkBoxState);
  }

  /**
   * Called from onCreate and again on every orientation change; any Throwable is logged and the
   * activity finishes without reporting a result code.
   */
  private void initContentView(boolean checkBoxState) {
    Intent intent = getIntent();
    String mobile = "";
    try {
      operator = k.b.OPERATOR_CU;
      if (intent != null) {
        mobile = intent.getStringExtra("mobile");
        operatorString = intent.getStringExtra("operator");
        appId = intent.getStringExtra("appId");
        appSecret = intent.getStringExtra("appSecret");
        autoFinish = intent.getBooleanExtra("autoFinish", true);

        // Any other value, including null, keeps OPERATOR_CU, but operatorString is still passed
        // unchanged to b.a; accessCode is read only for CT.
        if ("CU".equals(operatorString)) {
          operator = k.b.OPERATOR_CU;
        } else if ("CT".equals(operatorString)) {
          accessCode = intent.getStringExtra("accessCode");
          operator = k.b.OPERATOR_CT;
        }
      }
      authHelperInstance = b.a(getApplicationContext(), operatorString);
      // The fifth argument is true only after three presses, for example when the screen is
      // rotated after the third login attempt.
      uiHelper = new k(operator, mobile, checkBoxState, orientation, this.loginCnt.get() >= MAX_LOGIN_CNT, this, this);
      // Passes this activity and the event's field c to its callback, then uses finishSelf when
      // flag a is set, so 6002 is reported.
      uiHelper.a(new d() {
        @Override
        public void a(h clickEvent) {
          JVerifyUIClickCallback callback = clickEvent.d;
          boolean finish = clickEvent.a;
          if (callback != null) {
            callback.onClicked(CtLoginActivity.this, clickEvent.c);
          }
          if (finish) {
            finishSelf();
          }
        }
      });
      // With a helper present, 6003 is reported and the activity finishes before it registers
      // itself with the helper.
      if (!uiHelper.a(this)) {

        if (authHelperInstance != null) {
          // report that the login view could not be created
          authHelperInstance.a(6003);
          finish();
          return;
        }

      }

      if (authHelperInstance != null) {
        authHelperInstance.a(this);
      }

    } catch (Throwable t) {
      i.g(TAG, "init " + TAG + " error:" + t);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // close button
    if (viewId == 1001) {
      finishSelf();
    // login button
    } else if (viewId == 1007) {
      // With the box unchecked, no login is attempted and the press counter is left untouched.
      if (!checkBoxState) {
        uiHelper.a(getApplicationContext());
      } else {
        // The counter is incremented before anything else, so a press whose login call later
        // throws still uses up one of the three attempts.
        if (shouldPerforLoginClick()) {
          uiHelper.c();
          c.a(8, "login button clicked.");

          try {

            // CU logs in with appId and appSecret, CT with accessCode; both callbacks ignore the
            // result code, message and content.
            if (operator == k.b.OPERATOR_CU) {
              cn.jiguang.verifysdk.d.i.a((Context) this).a(appId, appSecret, new VerifyListener() {
                @Override
                public void onResult(final int code, final String message, final String content) {

                  uiHelper.e();
                  // After the second press loginCnt is 2, so true is passed; after the third it is
                  // 3, and 3 < 3 gives false.
                  uiHelper.a(loginCnt.get() < MAX_LOGIN_CNT);
                  if (autoFinish) {
                    finish();
                  }

                }
              });
            } else if (operator == k.b.OPERATOR_CT) {

              cn.jiguang.verifysdk.d.h ctAuth = cn.jiguang.verifysdk.d.h.f();
              if (ctAuth != null) {
                ctAuth.a(accessCode, new VerifyListener() {
                  @Override
                  public void onResult(final int code, final String message, final String content) {
                    uiHelper.a(loginCnt.get() < MAX_LOGIN_CNT);
                    uiHelper.e();

                    if (autoFinish) {
                      finish();
                    }
                  }
                });
              } else {
                // No CT instance is handled like a thrown error: it is logged and uiHelper.d() is
                // called.
                i.g(TAG, "click login button error: CT auth not available");
                uiHelper.d();
              }

            }

          } catch (Throwable t) {
            i.g(TAG, "click login button error:" + t);
            uiHelper.d();
          }

        }
      }

    }
  }

  /**
   * Shared by the close button, back press, close() and click events with the finish flag, so each
   * of these reports 6002.
   */
  private void finishSelf() {

    if (authHelperInstance != null) {
      // result code reported when the page is closed
      authHelperInstance.a(6002);
    }

    finish();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    checkBoxState = isChecked;
  }

  private boolean shouldPerforLoginClick() {
    // Atomic increment-then-compare: a count of 2 becomes 3 and passes, while 3 becomes 4 and
    // fails.
    return loginCnt.addAndGet(1) <= MAX_LOGIN_CNT;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Runs only when the activity is finishing, not on an ordinary pause; with no config, 0 is
    // passed to releaseUIConfig.
    if (isFinishing()) {
      uiHelper.b();
      if (authHelperInstance != null) {
        authHelperInstance.d();
        authHelperInstance.c();
      }
      JVerifyUIConfig uiConfig = uiHelper.a();
      VerifySDK.getInstance().releaseUIConfig(uiConfig == null ? 0 : uiConfig.getCreateTime());
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Rebuilds only on a real orientation change and reuses the current checkBoxState instead of
    // reading privacyState again.
    if (orientation != newConfig.orientation) {
      orientation = newConfig.orientation;
      initContentView(checkBoxState);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // The superclass call handles the back press, then finishSelf reports 6002.
    super.onBackPressed();
    finishSelf();
  }

  @Override
  public void close() {
    finishSelf();
  }
}
