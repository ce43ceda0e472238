// Stand-in for Volley's com.android.volley.error.AuthFailureError: thrown by getHeaders()/getParams() when
// a request can't be authorised.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
