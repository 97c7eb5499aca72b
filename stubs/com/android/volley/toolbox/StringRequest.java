/*
 * Stand-in: the app calls StringRequest constructors that no served Volley has (a Map of form
 * parameters last). This class replaces the served one with just those constructors and hands
 * the work on to the served Volley's Request: the map, when given, is the POST form body.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Map<String, String> params;

    /** GET, or POST of the form when the map is given; the app passes no JSON body. */
    public StringRequest(String url, JSONObject jsonRequest, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        // jsonRequest is ignored, and the method is chosen only by whether params is null.
        this(params == null ? Method.GET : Method.POST, url, listener, errorListener, params);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
