/*
 * startForResult finds or adds the UI-less ResultFragment under TAG. The fragment gives the start
 * a request code, stores the callback under that code and starts the activity. onActivityResult
 * looks the callback up by its code, removes it and calls it. The result code is dropped, so
 * callbacks see only the request code and the data.
 */
package com.galleza.lovepiggy;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result from any object that has only a FragmentActivity at hand: a
 * fragment without UI, added to that activity once, starts the activity and hands its result to
 * the callback (the request code and the returned intent).
 */
public class ActivityResultHelper {
    private static final String TAG = "ActivityResultHelper";

    private final FragmentActivity activity;

    public ActivityResultHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent intent, Callback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looking the fragment up by TAG reuses one fragment per activity, so pending callbacks
        // and the counter carry over between calls.
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Committing now adds the fragment at once, so fragment.start below runs on an added
            // fragment; the state-loss variant also lets the commit go through after the
            // activity's state is saved.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.start(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int requestCode, @Nullable Intent data);
    }

    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        /**
         * Starts at 1 and goes up by one on each start, so no two pending starts in one fragment
         * share a code.
         */
        private int nextRequestCode = 1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining keeps this instance, with its callback map and counter, across a
            // configuration change.
            setRetainInstance(true);
        }

        void start(Intent intent, Callback callback) {
            int requestCode = nextRequestCode++;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = callbacks.get(requestCode);
            // The entry is dropped once it is used; a code with no stored callback is ignored.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, data);
            }
        }
    }
}
