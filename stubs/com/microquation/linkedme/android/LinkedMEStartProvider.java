// Stand-in for the LinkedME deep-link SDK's start-up hook (not served by any registry): declared in
// the manifest, it starts the SDK stand-in with the application, so that the link which opens a
// page is seen.
package com.microquation.linkedme.android;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class LinkedMEStartProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        LinkedME.start((Application) getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
