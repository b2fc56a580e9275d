/*
 * Implements LoginRouter by turning each routing request into an Activity launch or a direct call
 * into the login layer. Every method that takes a Context logs an error and returns without acting
 * when that Context is null. The two methods without a Context forward straight to
 * LoginDataManager or LoginModel. Screen launches pass the caller's values as Intent extras under
 * fixed string keys.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.login.model.LoginModel;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.PhoneInfoEditActivity;
import com.quavatro.cyvozo.business.login.ui.PhoneLoginActivity;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

public class LoginNavigator implements LoginRouter
{

    @Override
    public void gotoMainActivity( Context context )
    {
        if ( context == null )
        {
            IKLog.e( "call gotoMainActivity error, context is NULL." );
            return;
        }
        Intent intent = new Intent( context, MainActivity.class );
        // Marks this launch under the key from_login; the value is always true here.
        intent.putExtra( "from_login", true );
        ActivityLauncher.startActivity( context, intent );
    }

    @Override
    public void gotoLoginDialog( Context context, String key )
    {
        if ( context == null )
        {
            IKLog.e( "call gotoLoginDialog error, context is NULL." );
            return;
        }

        // Unlike the other screen launches, this goes through SelectLoginActivity's own start
        // helper and passes key through unchanged.
        SelectLoginActivity.start( context, key );
    }

    @Override
    public void gotoSmallLoginDialog( Context context, String key )
    {
        if ( context == null )
        {
            IKLog.e( "call gotoSmallLoginDialog error, context is NULL." );
            return;
        }
        // Opens the same SelectLoginActivity with the same arguments as gotoLoginDialog; the two
        // methods differ only in their log text.
        SelectLoginActivity.start(context,key);
    }

    @Override
    public void gotoPhoneInfoEditActivity( Context context, int skinEditFlag )
    {
        if ( context == null )
        {
            IKLog.e( "call gotoPhoneInfoEditActivity error, context is NULL." );
            return;
        }
        Intent intent = new Intent( context, PhoneInfoEditActivity.class );
        // The caller's flag is passed through untouched under skin_edit_flag; no range check is
        // made here.
        intent.putExtra( "skin_edit_flag", skinEditFlag );
        ActivityLauncher.startActivity( context, intent );
    }

    @Override
    public void gotoPhoneLoginActivity( Context context, String login_type )
    {
        if ( context == null )
        {
            IKLog.e( "call gotoPhoneLoginActivity error, context is NULL." );
            return;
        }
        Intent intent = new Intent( context, PhoneLoginActivity.class );
        // login_type travels under the key FROM_PHONE_LOGIN and may be null, since it is not
        // checked.
        intent.putExtra( "FROM_PHONE_LOGIN", login_type );
        ActivityLauncher.startActivity( context, intent );
    }

    @Override
    public void refreshLoginData()
    {
        // Refreshing here only clears LoginDataManager's cache; nothing is reloaded by this
        // method.
        LoginDataManager.getInstance().clearCache();
    }

    @Override
    public void requestUserInfo( Context context, LoginResultModel data )
    {
        if ( context == null )
        {
            IKLog.e( "call requestUserInfo error, context is NULL." );
            return;
        }

        // A new UserInfoRequester is built on each call with the login result, and its request is
        // started at once.
        new UserInfoRequester( context, data ).request();
    }

    @Override
    public void saveLoginUserInfo(LoginUserInfoBean bean)
    {
        LoginModel.saveUserInfo( bean );
    }
}
