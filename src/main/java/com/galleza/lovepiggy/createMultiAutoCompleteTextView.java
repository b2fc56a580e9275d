package com.galleza.lovepiggy;

import android.os.Bundle;

/**
 * A page of the bubble game panel (e.g. BubbleMagicStickView) that takes its arguments as a
 * Bundle.
 */
public interface createMultiAutoCompleteTextView {

    void cancelAll(Bundle bundle);
}
