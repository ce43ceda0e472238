/*
 * Gives static access to the application's request queue through a Context stored once by
 * setContext.
 */
package in.valvotra.touchnget.activity;

import android.content.Context;

import com.android.volley.Request;

/**
 * Hands requests to the application's one request queue.
 */
public class AppController {

    /**
     * Must be set through setContext before addToRequestQueue is called; otherwise that call
     * throws a NullPointerException.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * The tag is passed on, but MyApplication.addToRequestQueue does not use it.
     */
    public static <T> void addToRequestQueue(Request<T> req, String tag) {
        ((MyApplication) context.getApplicationContext()).addToRequestQueue(req, tag);
    }
}
