/*
 * Hands out preconfigured OkHttp and Retrofit builders for server calls through one shared
 * instance. A caller gets the instance from getInstance and builds an HTTP client with
 * getOkHttpClientBuilder. It pairs that client with getRetrofitBuilder, which adds RxJava2 call
 * adapting and Jackson conversion. The client builder sets fixed timeouts and hostname checks. It
 * then either redirects all traffic to a local server named by a system property, or, for https
 * base URLs, installs a TLSv1.3 socket factory that trusts the system CA entries.
 */
package com.samsung.android.ipsgeofence.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ServerCommUtil {

    private static final String TAG = "[IPSA] ServerCommUtil";
    private static final String ANDROID_CA_STORE = "AndroidCAStore";
    /**
     * The one setting that points every server at this machine, e.g. "http://127.0.0.1:8080/".
     * Unset, each request goes to the server that the code names.
     */
    public static final String LOCAL_SERVER_PROPERTY = "ips.server.local";
    /**
     * Base client: builders made by newBuilder() share its connection pool and dispatcher, so
     * every client handed out reuses the same resources.
     */
    private final OkHttpClient client = new OkHttpClient();

    private ServerCommUtil() {
        LogUtil.i(TAG, "ServerCommUtil");
    }

    private static void logDebug(String message) {
        LogUtil.d(TAG, message);
    }

    /**
     * Holds the instance so that JVM class initialisation creates it lazily and only once, the
     * first time getInstance runs.
     */
    public static class SingletonHolder {
        private static final ServerCommUtil instance = new ServerCommUtil();

        private SingletonHolder() {

        }
    }

    @NonNull
    public static ServerCommUtil getInstance() {
        return ServerCommUtil.SingletonHolder.instance;
    }

    /**
     * Delegates to the platform default verifier, so the host name must still match the server
     * certificate.
     */
    private static boolean acceptHostname(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    /**
     * Builds a socket factory that trusts only the system CA certificates of the Android CA store.
     */
    @Nullable
    private SSLSocketFactory getIpsSocketFactory() {
        logDebug("getIpsSocketFactory");
        SSLSocketFactory sslSocketFactory = null;
        String defaultType = KeyStore.getDefaultType();
        try {
            KeyStore keyStore = KeyStore.getInstance(defaultType);
            keyStore.load(null, null);

            KeyStore AndroidCAStore = KeyStore.getInstance(ANDROID_CA_STORE);
            AndroidCAStore.load(null, null);
            Enumeration<String> aliases = AndroidCAStore.aliases();

            String alias;
            X509Certificate cert;
            while (aliases.hasMoreElements()) {
                alias = aliases.nextElement();
                cert = (X509Certificate) AndroidCAStore.getCertificate(alias);
                // Only aliases prefixed "system:" are copied into the empty key store, so the
                // Android CA store's other entries are not trusted by the resulting factory.
                if (alias.startsWith("system:")) {
                    keyStore.setCertificateEntry(alias, cert);
                }
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
            sslContext.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException
                | KeyManagementException e) {
            // Any failure is only printed and null is returned, so the caller keeps OkHttp's
            // default socket factory.
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * Get OkHttpClient.Builder
     */
    public OkHttpClient.Builder getOkHttpClientBuilder(String baseUrl)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(ServerCommUtil::logDebug);

        // Allows 10 s to connect and 20 s for each read or write; a failed connection is not
        // retried, so the caller sees the error at once.
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);

        builder.hostnameVerifier(ServerCommUtil::acceptHostname);

        // When the property is set, the method returns here before the https setup, so no custom
        // socket factory is installed and LocalServerInterceptor rewrites every request.
        // HttpUrl.get throws IllegalArgumentException if the value is not an http or https URL.
        String localServer = System.getProperty(LOCAL_SERVER_PROPERTY);
        if (localServer != null) {
            LogUtil.w(TAG, "getOkHttpClientBuilder : " + baseUrl + " is served by " + localServer);
            builder.addInterceptor(new LocalServerInterceptor(HttpUrl.get(localServer)));
            return builder;
        }

        // A malformed base URL throws MalformedURLException, an IOException that the method passes
        // on; lowercasing with Locale.US lets "HTTPS" match too.
        URL url = new URL(baseUrl);
        String protocol = url.getProtocol();
        protocol = protocol.toLowerCase(Locale.US);

        if (protocol.equals("https")) {
            LogUtil.v(TAG, "https : " + baseUrl);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManager = trustManagerFactory.getTrustManagers();

            SSLSocketFactory sslSocketFactory = getIpsSocketFactory();

            if (sslSocketFactory == null) {
                LogUtil.e(TAG, "sslSocketFactory is null");
            } else {
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManager[0]);
            }
        } else {
            LogUtil.i(TAG, "not https");
        }

        return builder;
    }

    /**
     * Get Retrofit.Builder
     */
    public Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        // Each call returns a new builder that still needs a client and build(). baseUrl throws
        // IllegalArgumentException unless the string is a valid http or https URL ending in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create());
    }

    /**
     * Sends each request to the local server instead, with the host that it was meant for in the
     * header "X-Original-Host".
     */
    public static class LocalServerInterceptor implements Interceptor {
        private final HttpUrl localServer;

        LocalServerInterceptor(HttpUrl localServer) {
            this.localServer = localServer;
        }

        @Override
        @NonNull
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .scheme(localServer.scheme()).host(localServer.host()).port(localServer.port()).build();
            return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
        }
    }

    public static class LogInterceptor implements Interceptor {
        @Override
        @NonNull
        public Response intercept(@NonNull Chain chain) throws IOException {
            @NonNull
            Request request = chain.request();
            logDebug("// ** Request ** //");
            logDebug("method: " + request.method());
            logDebug("header: " + request.headers());
            logDebug("url: " + request.url());

            @NonNull
            Response response = chain.proceed(request);
            logDebug("// ** Response ** //");
            logDebug("code: " + response.code());
            logDebug("url: " + response.request().url());
            logDebug("header: " + response.headers());
            ResponseBody responseBody = response.body();
            // peekBody copies the body into memory without consuming it, so the caller can still
            // read the response; Long.MAX_VALUE sets no size cap, so a large body is buffered
            // whole.
            logDebug("body: " + (responseBody == null ? "null" : response.peekBody(Long.MAX_VALUE).string()));

            return response;
        }
    }
}
