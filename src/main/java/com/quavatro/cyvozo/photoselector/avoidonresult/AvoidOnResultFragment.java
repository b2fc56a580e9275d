package com.quavatro.cyvozo.photoselector.avoidonresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.galleza.lovepiggy.ResultLauncher;

/**
 * A headless fragment that starts activities for a result on behalf of a {@link ResultLauncher}
 * and hands each result to the callback given with its start.
 */
public class AvoidOnResultFragment extends Fragment {

    private final SparseArray<ResultLauncher.OnResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 0x4100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ResultLauncher.OnResultCallback callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultLauncher.OnResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }
}
