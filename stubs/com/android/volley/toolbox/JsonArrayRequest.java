/*
 * Stand-in: the app calls a JsonArrayRequest constructor that no served Volley has (a Map of
 * form parameters last). This class replaces the served one with just the constructors the app
 * calls and hands the work on to the served Volley's Request: the map is the POST form body.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonArrayRequest extends Request<JSONArray> {

    private final Response.Listener<JSONArray> listener;
    private final Map<String, String> params;

    /** GET. */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener, null);
    }

    /** The map, when given, is the form body. */
    public JsonArrayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        // jsonRequest is dropped, so no JSON body is ever sent, unlike Volley's JsonRequest, which
        // sends it as an application/json body; only the params map goes out, as a form body.
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }
}
