/*
 * Sends the parameters as a POST through Volley and turns the body of the answer into a JSON
 * object. Volley calls getParams and getHeaders to build the request, then parseNetworkResponse on
 * a worker thread to decode the bytes. It then calls deliverResponse to hand the parsed object to
 * the listener; a parse failure goes to the error listener instead.
 */
package com.caltanix.sdk.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * A form POST of the parameters, signed in its Authorization header, whose answer is a JSON object.
 */
public class CGJsonRequest extends Request<JSONObject> {
    private final Map<String, String> parameters;
    private final Response.Listener<JSONObject> listener;
    /**
     * Empty until setAuth is called, so a request queued before then goes out with an empty
     * Authorization header.
     */
    private String auth = "";

    public CGJsonRequest(String url, Map<String, String> parameters, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.parameters = parameters;
        this.listener = listener;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    protected Map<String, String> getParams() {
        return parameters;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This is the only header the request adds itself; call setAuth before the request is
        // added to the queue.
        return Collections.singletonMap("Authorization", auth);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when it names none. A body
            // that is not a JSON object, such as an array or empty text, ends in the ParseError
            // below.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
