/*
 * Contract that turns an activity result, its request code and Intent data, into a ResultEvent.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

public interface IntentResolver<T> {
    ResultEvent resolve(Context context, int requestCode, Intent data);
}
