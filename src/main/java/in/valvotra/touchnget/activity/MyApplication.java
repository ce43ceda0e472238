/*
 * Stores the application instance for getInstance and creates the Volley queue lazily on first
 * use. On the first start, when the "abcd" setting is empty, it writes the server_address string
 * resource there and clears "dcba".
 */
package in.valvotra.touchnget.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

/**
 * The application: holds the one request queue, and stores the backend's address setting at start.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        SessionPreferences profsession = new SessionPreferences(this);
        // This runs only while the stored value is empty, so a value saved later is not
        // overwritten on the next start.
        if (profsession.GetSharedPreferences("abcd").isEmpty()) {
            profsession.SetSharedPreferences("abcd", getString(R.string.server_address));
            profsession.SetSharedPreferences("dcba", "");
        }
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and reused afterwards, so every request goes into one queue.
        if (requestQueue == null) {
            requestQueue = new RequestQueue();
        }
        return requestQueue;
    }

    /**
     * The tag is ignored, so requests cannot be cancelled by tag through this path.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        getRequestQueue().add(req);
    }
}
