/*
 * Opens a full-screen swipe-back page that shows UserPrivilegeView, passing on the intent's extras
 * with the type set to verify_type.
 */
package com.quavatro.cyvozo.user.privilege;

import com.galleza.lovepiggy.ActivityConfig;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.user.privilege.view.UserPrivilegeView;

@ActivityConfig(fullScreen = true, transparentBar = true, swipeBack = true)
public class UserPrivilegeActivity extends OnePageSwipebackActivity {

  @Override protected void initView() {
    ViewParam viewParam = new ViewParam();
    // getExtras() returns null when the intent has no extras, so the view may receive null.
    viewParam.extras = getIntent().getExtras();
    viewParam.type = "verify_type";

    showView(UserPrivilegeView.class, viewParam);
  }
}
