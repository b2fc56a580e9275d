package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel;

/**
 * Hears the identity check's saved state (status 0 to submit, 1 passed, 2 refused, 3 in review)
 * loaded by {@link AuthUploader}.
 */
public interface AuthStatusCallback {
    void onAuthStatus(CertificationDataDetailModel data);
}
