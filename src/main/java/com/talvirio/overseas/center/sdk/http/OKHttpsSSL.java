/*
 * Builds TLS socket factories whose trust manager wraps the platform's default X509 trust manager.
 * The wrapper logs each call and then passes the certificate check on unchanged. trustAllHosts
 * installs such a factory as the process-wide default for HttpsURLConnection, while
 * gettrustAllHostsSocketFactory returns one to the caller. Both first get the platform manager
 * through defaultTrustManager. DO_NOT_VERIFY likewise forwards hostname checks to the platform
 * default verifier that was captured when the class loaded.
 */
package com.talvirio.overseas.center.sdk.http;

import com.talvirio.common.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OKHttpsSSL {

    /**
     * Captured once at class load, so a later setDefaultHostnameVerifier call does not change what
     * DO_NOT_VERIFY delegates to.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The result is exactly the platform verifier's decision, so a host that does not
            // match the certificate returns false and is rejected.
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system default trust store.
        tmf.init((KeyStore) null);
        // The first X509TrustManager found is returned. If the factory offers none,
        // KeyStoreException reaches the callers, whose catch blocks only log it.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }


    public static void trustAllHosts() {
        // Install a trust manager that validates certificate chains with the system trust store
        try {
            final X509TrustManager platformTrustManager = defaultTrustManager();
            // Every method forwards to the platform manager, so a chain the system store rejects
            // still throws CertificateException here. The wrapper only adds logging.
            TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    Logger.log(1, "X509Certificate getAcceptedIssuers");
                    return platformTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)throws CertificateException {
                    Logger.log(1, "checkClientTrusted");
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)throws CertificateException {
                    Logger.log(1, "checkServerTrusted");
                    platformTrustManager.checkServerTrusted(chain, authType);
                }
            } };

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            // Affects every HttpsURLConnection opened after this call in the process, including
            // those in XianyuHttpUtils and XYHttpnc, which set no factory of their own.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // Any failure leaves the previous default factory in place; the error is only logged.
            Logger.e("---验证失败---The message exception: " + e.toString());
        }

    }


    public static SSLSocketFactory gettrustAllHostsSocketFactory() {
        // Stays null if anything below throws, so callers get null instead of an exception.
        SSLSocketFactory trust = null;
        // Build a socket factory with a trust manager that validates certificate chains with the system trust store
        try {
            final X509TrustManager platformTrustManager = defaultTrustManager();
            TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    Logger.d("X509Certificate getAcceptedIssuers");
                    return platformTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)throws CertificateException {
                    Logger.d("checkClientTrusted");
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)throws CertificateException {
                    Logger.d("checkServerTrusted");
                    platformTrustManager.checkServerTrusted(chain, authType);
                }
            } };

            // Built the same way as in trustAllHosts, but returned to the caller instead of
            // installed as the default.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            trust = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.e("---验证失败---The message exception: " + e.toString());
        }

        return trust;

    }


}
