package app.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Holds the shared HTTP client and a hostname verifier
 */
public class SslHolder {
    /**
     * Volatile, so a client assigned on one thread is seen by others.
     */
    public static volatile OkHttpClient httpClient;

    /**
     * Null or empty hostnames are rejected here; every other name is decided by the delegate.
     */
    public static class DelegatingHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }
            // Delegates to the shared hostname verifier
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }
}
