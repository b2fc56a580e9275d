/*
 * Builds view models through a constructor that takes a ViewController, and gives each one the
 * controller of the activity the factory was made for. One factory is kept in a static field along
 * with a weak reference to its activity. Asking with a different activity, or after that reference
 * has been cleared, replaces the factory. The fragment overloads find their activity and then
 * follow the same path.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galleza.lovepiggy.DefaultViewController;
import com.galleza.lovepiggy.ViewController;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

public class BaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static BaseViewModelFactory instance;
    private static WeakReference<Context>
            activityRef;
    private ViewController viewController;
    public static BaseViewModelFactory getInstance(FragmentActivity activity) {
        // A new factory is made whenever the activity changes. For example, asking with activity A
        // and then activity B gives B its own factory. The weak reference does not keep the old
        // activity from being collected.
        if (activityRef == null || activity != activityRef.get() || instance == null) {
            instance = new BaseViewModelFactory();
            activityRef = new WeakReference<Context>(activity);
            // Only a BaseViewModelActivity supplies a controller. For any other activity the field
            // stays null until create falls back to a default.
            if (activity instanceof BaseViewModelActivity) {
                instance.viewController = ((BaseViewModelActivity) activity).getDefaultViewController();
            }
        }
        return instance;
    }

    public static BaseViewModelFactory getInstance(BaseViewModelFragment fragment) {
        return getInstance(fragment.activity);
    }

    public static BaseViewModelFactory getInstance(Fragment fragment) {
        // The fragment's context is cast, so it must be attached to a FragmentActivity.
        return getInstance((FragmentActivity) fragment.getContext());
    }

    private BaseViewModelFactory() {}

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (ViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // The fallback controller is stored on the factory, so later models made by this
                // same factory share it.
                if (viewController == null) {
                    Log.e("BaseViewModelFactory","view controller is null");
                    viewController = new DefaultViewController();
                }
                // The model class needs a public constructor taking exactly one ViewController. If
                // it is missing or fails, the checked reflection error is wrapped in a
                // RuntimeException.
                return modelClass.getConstructor(ViewController.class).newInstance(viewController);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        return super.create(modelClass);
    }
}
