/*
 * Builds an SSL socket factory whose trust comes only from the given key store.
 * defaultTrustManager makes a trust manager from that store and requires exactly one X509 trust
 * manager. createSocketFactory installs it in an SSLContext with no key managers, so no client
 * certificate is offered.
 */
package com.galleza.lovepiggy;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {
    public static SSLSocketFactory createSocketFactory(KeyStore rootCaKeyStore) throws KeyManagementException,
            NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{defaultTrustManager(rootCaKeyStore)}, null);
        return sslContext.getSocketFactory();
    }
    public static X509TrustManager defaultTrustManager(KeyStore rootCaKeyStore) {
        try {
            char[] password = "password".toCharArray();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(rootCaKeyStore, password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(rootCaKeyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Zero managers, several managers or a non-X509 one all end in IllegalStateException,
            // with the managers listed in the message.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Throwable e) {
            // Any Throwable caught, including checked ones from getInstance or init, is rethrown
            // unchanged rather than wrapped; the throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }
}
