// Stand-in for Volley's com.android.volley.VolleyLog: debug logging with a format and its arguments.
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {

    public static void d(String format, Object... args) {
        Log.d("Volley", String.format(Locale.US, format, args));
    }
}
