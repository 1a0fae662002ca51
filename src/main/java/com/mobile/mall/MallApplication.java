/*
 * Application subclass that runs once per process and sets up shared services before any screen
 * opens: it starts the Baidu map SDK, creates a SharedPreManager over AppConfig.MAP, and builds an
 * OSS client. These are kept in static fields, so other code can reach them through the static
 * getters or the public oss field. A single Volley RequestQueue is created on first use, and every
 * request added through this class gets a tag, so callers can later cancel requests as a group.
 */
package com.mobile.mall;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.db.SharedPreManager;
import com.squareup.leakcanary.RefWatcher;

public class MallApplication extends Application {

    /**
     * Assigned in onCreate and null before it, so getInstance returns null if called that early.
     */
    private static MallApplication mApplication;

    private static RequestQueue mRequestQueue = null;
    private static SharedPreManager sp;

    public static final String OSS_BUCKET = "emmet-resource";
    public static final String OSS_BUCKET_HOST_ID = "http://oss-cn-hangzhou.aliyuncs.com/";

    private static final String accessKey = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String secretKey = "YOUR_OSS_ACCESS_KEY_SECRET";
    public static OSS oss;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Runs before the preferences and OSS set-up, because it is the first step of onCreate.
        SDKInitializer.initialize(getApplicationContext());
        // The same instance is returned by getsp; getsp builds it only if this field is still
        // null.
        sp = new SharedPreManager(mApplication,AppConfig.MAP);
        initOSSConfig();
    }

    private void initOSSConfig() {
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(accessKey, secretKey);
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are in milliseconds (15 s each); at most 5 OSS requests run
        // at once, and a failed one is retried up to 2 times.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Stored in a public static field, so every caller shares this one client, bound to the
        // bucket host above.
        oss = new OSSClient(getApplicationContext(), OSS_BUCKET_HOST_ID, credentialProvider, conf);
    }

    /**
     * Gives back the instance saved in onCreate, or null before onCreate has run.
     */
    public static MallApplication getInstance() {
        if (mApplication != null) {
            return mApplication;
        }
        return null;
    }

    public static SharedPreManager getsp() {
        if (sp == null){
            sp = new SharedPreManager(mApplication,AppConfig.MAP);
        }
        return sp;
    }


    /**
     * Built lazily on first call and then reused from the static field; it uses the application
     * object, not an activity, so it is not tied to any screen's lifetime.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mApplication);
        }

        return mRequestQueue;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either one falls back to
     * AppHost.DEFAULT_TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? AppHost.DEFAULT_TAG : tag);

        getRequestQueue().add(req);
    }

    /**
     * Always uses AppHost.DEFAULT_TAG, so cancelRequestsByTag(AppHost.DEFAULT_TAG) also cancels
     * requests added with an empty tag through the other overload.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(AppHost.DEFAULT_TAG);

        getRequestQueue().add(req);
    }

    /**
     * Volley cancels every queued or running request whose tag equals this one; if no queue exists
     * yet, getRequestQueue creates one first.
     */
    public void cancelRequestsByTag(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
