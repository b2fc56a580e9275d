/*
 * On application creation, runs the base class setup, then initializes Fresco with the
 * application.
 */
package com.galleza.lovepiggy;

import android.app.Application;

public class AppFrescoInit extends AppComponentBase {

    @Override
    public void onAppCreate(@androidx.annotation.NonNull Application app) {
        super.onAppCreate(app);
        FrescoInitializer.initialize(app);
    }
}
