// Stand-in for Volley's com.android.volley.request.JsonObjectRequest: sends an optional JSON body and parses
// the answer to a JSONObject.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class JsonObjectRequest extends Request<JSONObject> {

    private final JSONObject jsonRequest;
    private final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.jsonRequest = jsonRequest;
        this.listener = listener;
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected byte[] getBody() {
        try {
            return jsonRequest == null ? null : jsonRequest.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected JSONObject parseResponse(byte[] data, String charset) throws VolleyError {
        try {
            return new JSONObject(new String(data, charset == null ? "utf-8" : charset));
        } catch (JSONException | UnsupportedEncodingException e) {
            // Volley reports these failures as ParseError, but here they come back as a plain
            // VolleyError.
            throw new VolleyError(e);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
