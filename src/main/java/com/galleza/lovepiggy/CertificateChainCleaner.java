/*
 * Abstract hook for reducing a peer's certificate chain for a hostname; get asks CleanerProvider
 * for the implementation matching a trust manager.
 */
package com.galleza.lovepiggy;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateChainCleaner {
    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        return CleanerProvider.instance().cleanerFor(trustManager);
    }

    /**
     * Implementations signal an unacceptable chain by throwing SSLPeerUnverifiedException.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
