/*
 * When the app component attaches, registers a supplier for AppCompatButton in ServiceDirectory.
 * Memoize wrapped around synchronizedSupplier means the first request builds a single
 * applyOverrideConfiguration. Later requests get that same instance, and no button is created
 * until something asks for one.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.base.utils.guava.Suppliers;

public class getListMenuView extends AppComponentBase {
    @Override
    public void onAppAttach(final @androidx.annotation.NonNull Context context) {
        // The base class's attach logic runs before the registration.
        super.onAppAttach(context);
        ServiceDirectory.register(
                AppCompatButton.class,
                Suppliers.memoize(
                        Suppliers.synchronizedSupplier(
                                new ObjectSupplier() {
                                    @Override
                                    public Object get() {
                                        // get returns Object, so it delegates to the typed
                                        // createButton.
                                        return createButton();
                                    }

                                    public AppCompatButton createButton() {
                                        return new applyOverrideConfiguration();
                                    }
                                }
                        )
                )
        );
    }
}
