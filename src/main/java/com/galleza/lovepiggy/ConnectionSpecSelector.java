package com.galleza.lovepiggy;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Walks the spec list in order across retries. nextModeIndex marks where the next attempt resumes,
 * so each spec is tried at most once per selector.
 */
public final class ConnectionSpecSelector {
    private final List<ConnectionSpec> connectionSpecs;
    private int nextModeIndex = 0;
    private boolean isFallbackPossible;
    private boolean isFallback;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                // A retry on the same selector starts after this spec, so it is not applied again.
                nextModeIndex = i + 1;
                break;
            }
        }

        if (tlsConfiguration == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback
                    + ", modes=" + connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Looks only at specs after the chosen one. connectionFailed uses it to tell whether a
        // retry has anything left to try.
        isFallbackPossible = isCompatible(sslSocket);

        ConnectionSpecApplier.instance.apply(tlsConfiguration, sslSocket, isFallback);
        return tlsConfiguration;
    }

    /**
     *  returns true if the connection should be retried with another of the remaining specs.
     */
    public boolean connectionFailed(IOException e) {
        // Set before any early return, so the next configureSecureSocket applies its spec in
        // fallback mode and reports isFallback in its error.
        isFallback = true;

        // Without another compatible spec there is nothing to fall back to.
        if (!isFallbackPossible) {
            return  false;
        }

        // A protocol problem is not fixed by retrying, do not retry this mode
        if (e instanceof  ProtocolException) {
            return  false;
        }

        // If we get an interrupted IO exception, do not retry this mode
        if (e instanceof InterruptedIOException) {
            return  false;
        }

        // If we get a certificate exception during the handshake, do not retry this mode
        if (e instanceof SSLHandshakeException) {
            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }

        if (e instanceof  SSLPeerUnverifiedException) {
            return false;
        }

        // SSLHandshakeException and SSLProtocolException are SSLExceptions, so the last test alone
        // admits them. IOExceptions outside SSLException are not retried.
        return e instanceof SSLHandshakeException || e instanceof SSLProtocolException || e instanceof SSLException;
    }

    private boolean isCompatible(SSLSocket socket) {
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).isCompatible(socket)) {
                return true;
            }
        }
        return false;
    }
}
