/*
 * Builds an SSLContext whose trust managers come from an in-memory key store holding one X.509
 * certificate, decoded from a Base64 string that setCertBase64 stores in a static field. The
 * constructor first decodes the certificate, then fills the key store, trust manager factory and
 * context in that order, so setCertBase64 must be called before an instance is created. Failures
 * set the boolean "isNeedToGetCert" in the caller's bundle instead of throwing. getSslContext
 * returns whatever was assigned, which stays null if the failure came before
 * SSLContext.getInstance.
 */
package com.cmic.sso.sdk.cert;

import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CertSslContext {

    /**
     * Static and shared by every instance; it is read only when a new instance loads its
     * certificate.
     */
    private static String certBase64 = "";
    private SSLContext sslContext;
    private X509Certificate certificate;
    private Bundle bundle;

    public CertSslContext(Bundle bundle) {
        this.bundle = bundle;
        loadCertificate();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, which is required before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("cert", certificate);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException | KeyManagementException | IOException | NoSuchAlgorithmException
                | CertificateException e) {
            // The bundle belongs to the caller, so this flag is how it learns that construction
            // failed.
            bundle.putBoolean("isNeedToGetCert", true);
            e.printStackTrace();
        }
    }

    public static void setCertBase64(String certBase64) {
        CertSslContext.certBase64 = certBase64;
    }

    private void loadCertificate() {
        if (certificate == null) {
            InputStream stream = null;
            try {
                // A malformed Base64 string throws IllegalArgumentException, which the broad catch
                // below also turns into the flag.
                stream = new ByteArrayInputStream(Base64.decode(certBase64.getBytes(), Base64.DEFAULT));
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) certFactory.generateCertificate(stream);
            } catch (Exception e) {
                bundle.putBoolean("isNeedToGetCert", true);
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

}
