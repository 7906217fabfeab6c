/*
 * Hostname check that accepts a connection only when both arguments are non-null and the platform
 * default verifier accepts the pair; nulls are refused before that verifier is called.
 */
package app.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    // Platform verifier, read before any instance of this class exists
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        return hostname != null && sslSession != null && DEFAULT_VERIFIER.verify(hostname, sslSession);
    }
}
