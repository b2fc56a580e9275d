package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the app's dialog fragments. show() commits allowing state loss, so a dialog asked for
 * after the host activity has saved its state is still shown instead of throwing
 * IllegalStateException and taking the activity down.
 */
public class LeakDialogFragment extends DialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
