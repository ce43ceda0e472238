// Stand-in for Volley's com.android.volley.request.StringRequest: a request whose answer is the body as text.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(byte[] data, String charset) {
        try {
            return new String(data, charset == null ? "ISO-8859-1" : charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
