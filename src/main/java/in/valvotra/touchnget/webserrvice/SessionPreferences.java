package in.valvotra.touchnget.webserrvice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's stored values (login, chosen location, cart state, the backend address) in SharedPreferences.
 */
public class SessionPreferences {

    private static final String PREF_NAME = "touchnget";

    private final Context context;
    private final SharedPreferences pref;

    public SessionPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key, or "" when it was never set.
     */
    public String GetSharedPreferences(String key) {
        return pref.getString(key, "");
    }

    public void SetSharedPreferences(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * Gives back its key: the key is the endpoint's name.
     */
    public String GC(String key) {
        return key;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The map stored under key as JSON object text; empty when nothing or no JSON object is stored.
     */
    public HashMap<String, String> loadMap(String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(GetSharedPreferences(key));
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, object.getString(k));
            }
        } catch (Exception e) {
        }
        return map;
    }
}
