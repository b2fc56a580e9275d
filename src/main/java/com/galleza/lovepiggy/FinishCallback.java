/*
 * Declares a finish callback, called with or without a list of result items.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;

public interface FinishCallback {
   void onFinish();

   void onFinish(ArrayList<ResultItem> items);
}
