/*
 * Builds a process-wide SSLContext and HostnameVerifier that hand every check on to the platform
 * defaults. The trust manager xtm holds no trust logic of its own. Each call goes to
 * platformTrustManager, which looks up the default TrustManagerFactory's X509 manager once and
 * caches it in a static field. The static initializer installs xtm into sslContext. DomainConfig
 * passes both the context's socket factory and xtm to OkHttp, so the two must stay paired.
 */
package com.galleza.common.network.domain;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultSSLFactory {
    private static X509TrustManager sPlatformTrustManager;

    /**
     * Synchronized so that concurrent first calls build and publish a single cached manager. After
     * that it returns the cached field. Initializing the factory with a null KeyStore makes it use
     * the platform's default trusted certificates. Lookup failures are rethrown as
     * CertificateException, the checked type the check methods declare.
     */
    private static synchronized X509TrustManager platformTrustManager() throws CertificateException {
        if (sPlatformTrustManager != null) {
            return sPlatformTrustManager;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    sPlatformTrustManager = (X509TrustManager) tm;
                    return sPlatformTrustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory yields no X509TrustManager. Nothing is cached, so the next call
        // retries the lookup.
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Public and static so DomainConfig can give OkHttp this same instance together with the
     * context it is installed in.
     */
    public static X509TrustManager xtm = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // getAcceptedIssuers cannot throw a checked exception, so a lookup failure is reported
            // as an empty issuer array.
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                X509Certificate[] x509Certificates = new X509Certificate[0];
                return x509Certificates;
            }
        }
    };

    public static SSLContext sslContext;
    public static HostnameVerifier DO_NOT_VERIFY;

    static {
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Only xtm is installed as trust manager, so server chains are checked through
            // platformTrustManager. The null key manager array leaves key selection to the
            // installed providers.
            sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        DO_NOT_VERIFY = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Each call defers to whatever default verifier HttpsURLConnection holds at that
                // moment, so changing that default later changes this verifier too.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

}
