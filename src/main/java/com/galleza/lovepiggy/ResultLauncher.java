/*
 * Launches activities for a result through a headless platform fragment attached to the activity
 * under the tag AvoidOnResult. The constructor finds that fragment or adds it, then keeps it.
 * startForResult passes the intent and callback to the fragment's own startForResult. Because the
 * fragment is looked up by tag first, launchers made for the same activity share one fragment.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

public class ResultLauncher {
   private com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment fragment;

   public ResultLauncher(Activity activity) {
      // Resolved once per launcher. The fragment field is never replaced afterwards.
      this.fragment = this.getOrCreateFragment(activity);
   }

   private com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment getOrCreateFragment(Activity activity) {
      com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment fragment = this.findFragment(activity);
      if(fragment == null) {
         fragment = new com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment();
         FragmentManager fragmentManager = activity.getFragmentManager();
         // commitAllowingStateLoss lets the add go through even after the activity has saved its
         // state. executePendingTransactions runs the add at once, so the fragment is attached
         // before startForResult is called and a later findFragment sees it.
         fragmentManager.beginTransaction().add(fragment, "AvoidOnResult").commitAllowingStateLoss();
         fragmentManager.executePendingTransactions();
      }

      return fragment;
   }

   private com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment findFragment(Activity activity) {
      // Anything else stored under this tag would fail this cast with a ClassCastException.
      return (com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment)activity.getFragmentManager().findFragmentByTag("AvoidOnResult");
   }

   public void startForResult(Intent intent, ResultLauncher.OnResultCallback callback) {
      this.fragment.startForResult(intent, callback);
   }

   public interface OnResultCallback {
      void onActivityResult(int resultCode, Intent data);
   }
}
