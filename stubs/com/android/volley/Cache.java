// Stand-in for Volley's com.android.volley.Cache: the RequestQueue stand-in keeps no answers, so removing one
// leaves nothing to do and every request goes to the network.
package com.android.volley;

public class Cache {

    public void remove(String key) {
    }
}
