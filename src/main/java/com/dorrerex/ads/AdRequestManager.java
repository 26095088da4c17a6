/*
 * Keeps one Volley request queue behind a lazily built singleton, so all callers share it. Only
 * the context from the first getInstance call is stored, and the queue is built from its
 * application context. addToRequestQueue goes through getRequestQueue, so a queue exists before
 * the first add.
 */
package com.dorrerex.ads;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AdRequestManager {
    private static AdRequestManager instance;
    private RequestQueue requestQueue;
    private Context context;

    private AdRequestManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized AdRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestManager(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
