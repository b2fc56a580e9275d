/*
 * Lets other processes read the signed-in account through ContentProvider.call with two method
 * names, one for the user model and one for the login result. Each object is turned into JSON with
 * a shared Gson instance, encoded as UTF-8, Base64-encoded, and returned as a byte array under the
 * key "data". An unknown method, a missing account object or a thrown exception all produce a null
 * Bundle. The query, insert, delete and update operations return fixed values and touch no data.
 */
package com.quavatro.cyvozo.business.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galleza.lovepiggy.CurrentAccount;
import com.google.gson.Gson;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("NullableProblems")
public class UserProvider extends ContentProvider {

    @NonNull
    public static final Uri CONTENT_URI = Uri.parse("content://com.quavatro.cyvozo.EXPOSE.UserProvider");
    private static final String GET_USER_METHOD = "GET_USER";
    private static final String GET_LOGIN_RESULT_METHOD = "GET_LOGIN_RESULT";
    private static final String GET_USER_EXTRA_DATA = "data";
    /**
     * Holds one lazily created Gson that every call reuses.
     */
    private static final AtomicReference<Gson> cachedEncoder = new AtomicReference<>(null);

    public UserProvider() {
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getCallingPackage();
        }
        // Method names must match exactly. Each branch catches its own failure and falls through
        // to the final null, so a caller cannot tell an error from an unknown method.
        if (TextUtils.equals(GET_USER_METHOD, method)) {
            try {
                return getUserBundle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(GET_LOGIN_RESULT_METHOD, method)) {
            try {
                return getLoginResultBundle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    private Bundle getUserBundle() {
        final UserModel userModel = CurrentAccount.getInstance().getUser();
        // With no current user, the reply is the same null as for an unknown method.
        if (userModel == null) {
            return null;
        }

        final Bundle result = new Bundle();
        final byte[] data = toBase64(encode(userModel));
        result.putByteArray(GET_USER_EXTRA_DATA, data);

        return result;
    }

    @Nullable
    private Bundle getLoginResultBundle() {
        final LoginResultModel loginResult = CurrentAccount.getInstance().getLoginResult();
        if (loginResult == null) {
            return null;
        }

        final Bundle result = new Bundle();
        final byte[] data = toBase64(encode(loginResult));
        // The login result uses the same "data" key as the user reply; the method name alone tells
        // them apart.
        result.putByteArray(GET_USER_EXTRA_DATA, data);

        return result;
    }

    private static String encode(@NonNull Object value) {
        // If two threads make the first call together, each may build a Gson, but only the first
        // one stored is kept and used by both.
        cachedEncoder.compareAndSet(null, new Gson());
        return cachedEncoder.get().toJson(value);
    }

    @VisibleForTesting
    static byte[] toBase64(String data) {
        // Base64.DEFAULT keeps padding and inserts line breaks, ending with a newline, so readers
        // must decode with a line-tolerant decoder.
        return Base64.encode(data.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up, since all data is read from CurrentAccount on each call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Cursor queries are not supported; data is only available through call.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "text/*";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Nothing can be deleted; -1 is returned instead of a row count, and update does the same.
        return -1;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

}
