package com.zenmevex.centrocity.utils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that every screen adds its requests to.
 * When the system property {@link #API_URL_PROPERTY} is set, requests addressed under
 * Constant.BASE_URL go to that base URL instead.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    public static final String API_URL_PROPERTY = "centrocity.api.url";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String base = System.getProperty(API_URL_PROPERTY);
                    if (base != null && originalUrl.startsWith(Constant.BASE_URL)) {
                        return base + originalUrl.substring(Constant.BASE_URL.length());
                    }
                    return originalUrl;
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
