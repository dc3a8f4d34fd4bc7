/*
 * Lets a caller read the status code, headers and body bytes directly instead of a decoded string.
 * The request adds no parameters or body of its own.
 */
package sylarix.thepaathshala.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A Volley request that hands its listener the raw NetworkResponse.
 */
public class VolleyPostRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;

    public VolleyPostRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response through unchanged, parsing its cache headers so Volley can cache it
        // under the usual HTTP rules.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley delivers this on the main thread; the listener is called without a null check, so
        // it must be supplied.
        listener.onResponse(response);
    }
}
