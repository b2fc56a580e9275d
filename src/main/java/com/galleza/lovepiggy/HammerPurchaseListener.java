package com.galleza.lovepiggy;

import android.os.Bundle;

/**
 * Told by the bubble game presenter when a magic stick (hammer) purchase has gone through.
 */
public interface HammerPurchaseListener {

    void onHammersBought(Bundle bundle);
}
