/*
 * Application subclass that, in onCreate, opens preferences and builds two Retrofit ApiService
 * clients. The first, api, adds token, userid and appname headers to every request, reading their
 * values from AppConstants and preferences. The second, fallbackApi, points at JsonBodies.webUrl.
 * Below Lollipop the main client is also limited to TLS 1.2 through Tls12SocketFactory. The
 * instance is kept in a static field, so getInstance and getNetworkStatus work anywhere after
 * onCreate. It also holds hand-off state for screens: a weakly held cache, a read-once pending
 * list and a payload object.
 */
package com.book.truyen.tangthuvien;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.book.truyen.tangthuvien.models.api.User;

import app.config.AppConstants;
import app.network.api.ApiService;
import app.network.api.JsonBodies;
import app.network.api.Tls12SocketFactory;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;
import app.tracking.PrefsHelper;

import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApplicationTVV extends Application {
    public ApiService api;
    public List<?> pending;
    public Object payload;
    public ApiService fallbackApi;

    /**
     * Values are held through WeakReference, so an object can be collected once nothing else
     * references it, while its key stays in the map.
     */
    public Map<String, WeakReference<Object>> cache = new HashMap<>();
    public static ApplicationTVV instance;

    /**
     * Relies on instance, which is only assigned in onCreate.
     */
    public static int getNetworkStatus() {
        return CommonUtil.getNetworkStatus(getInstance());
    }

    public static ApplicationTVV getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex as soon as the base context is attached, so secondary dex files load
        // before onCreate.
        MultiDex.install(this);
    }

    /**
     * Returns null both for a key never stored and for one whose weakly held object was already
     * collected.
     */
    public Object getCached(String cacheKey) {
        if ((this.cache != null) && (this.cache.get(cacheKey) != null))
            return this.cache.get(cacheKey).get();
        else
            return null;
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Read-once hand-off: the list is returned and the field cleared, so a second call gives null
     * until setPending runs again.
     */
    public List<?> takePending() {
        List<?> pending = this.pending;
        this.pending = null;
        return pending;
    }

    public Object getPayload() {
        return payload;
    }

    public ApiService getFallbackApi() {
        return fallbackApi;
    }


    /**
     * A repeated key replaces the earlier reference, and the map size is logged on every put.
     */
    public void putCached(String cacheKey, Object cachedObject) {
        this.cache.put(cacheKey, new WeakReference<>(cachedObject));
        DebugLog.logMessage("SIZE: " + cache.size());
    }

    public void setPending(List<?> pending) {
        this.pending = pending;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.init(getApplicationContext());
        // Preferences are opened before the client is built because the interceptor reads the
        // token and user from them.
        prefsHelper.openPreferences();
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        // Runs on every request of the main client and reads values at request time, so a login
        // after startup is picked up.
        okBuilder.addInterceptor((chain -> {
            Request request = chain.request();
            // Reloads the token from preferences while the key still holds the placeholder
            // "KEY_REMEMBER_TOKEN" or is empty; once a real token is loaded it is reused.
            if (AppConstants.rememberTokenKey.equalsIgnoreCase("KEY_REMEMBER_TOKEN") || AppConstants.rememberTokenKey.equals("")) {
                AppConstants.rememberTokenKey = PrefsHelper.getInstance().getString("KEY_TOKEN", "");
            }

            // get userid
            if (AppConstants.loadingState == 0) {
                User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
                if (user != null) {
                    if (user.getId() != null) {
                        AppConstants.loadingState = user.getId();
                    }
                }
            }

            Request.Builder newRequest = request.newBuilder();
            newRequest.header("token", AppConstants.rememberTokenKey);
            newRequest.header("userid", AppConstants.loadingState + "");
            newRequest.header("appname", "ttv");
            // Keeps the original method and body, so only the headers change.
            newRequest.method(request.method(), request.body());
            Request finalRequest = newRequest.build();
            return chain.proceed(finalRequest);
        }));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            X509TrustManager trustManager = null;
            //set tls 1.2
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp's sslSocketFactory needs one X509TrustManager to pair with the factory,
                // so any other default setup is rejected here.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                trustManager = (X509TrustManager) trustManagers[0];
            } catch (KeyStoreException | NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }

            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, new TrustManager[]{trustManager}, null);
                okBuilder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);

                // Restricts connections to the MODERN_TLS cipher suites with TLS 1.2 only.
                ConnectionSpec cs =
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .tlsVersions(TlsVersion.TLS_1_2)
                                .build();

                okBuilder.connectionSpecs(Collections.singletonList(cs));
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }

        OkHttpClient okHttpClient = okBuilder.build();

        // Built on okHttpClient, so the header interceptor and any TLS setup apply to every call
        // made through api.
        api = new Retrofit.Builder()
                .baseUrl(JsonBodies.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ApiService.class);

        // Built with a fresh new OkHttpClient() instead of okHttpClient, so neither the token lambda nor the
        // pre-Lollipop TLS setup applies to this client.
        fallbackApi = new Retrofit.Builder()
                .baseUrl(JsonBodies.webUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build()
                .create(ApiService.class);
    }
}
