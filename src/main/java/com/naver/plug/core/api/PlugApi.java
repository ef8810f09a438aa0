/*
 * Builds a GET URL from a path and name and value pairs, queues it on the shared Volley queue, and
 * hands the JSON answer or a PlugError to the callback. setBaseUrl must run first, because get
 * parses baseUrl.
 */
package com.naver.plug.core.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.caltanix.sdk.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The community API client: GET requests for JSON under a base URL that the host sets.
 */
public class PlugApi {
    public interface Callback {
        /**
         * Exactly one of response and error is null.
         */
        void onResponse(JSONObject response, PlugError error);
    }

    private static String baseUrl;

    public static void setBaseUrl(String baseUrl) {
        PlugApi.baseUrl = baseUrl;
    }

    /**
     * query holds name and value pairs; a null value leaves its name out.
     */
    public static void get(String path, final Callback callback, Object... query) {
        // The path is appended as given, without encoding, while names and values are encoded.
        Uri.Builder url = Uri.parse(baseUrl).buildUpon().appendEncodedPath(path);
        for (int i = 0; i < query.length; i += 2) {
            if (query[i + 1] != null) {
                // Values go as their string form: an int 3 as 3, and an enum by its name.
                url.appendQueryParameter(String.valueOf(query[i]), String.valueOf(query[i + 1]));
            }
        }
        NetworkUtils.add(new JsonObjectRequest(Request.Method.GET, url.build().toString(), null,
                response -> callback.onResponse(response, null),
                error -> callback.onResponse(null, new PlugError("Community request failed: " + error))));
    }

    /**
     * The "title" of each object in a response's array; no array gives none.
     */
    public static List<String> titles(JSONArray items) {
        List<String> titles = new ArrayList<>();
        // A null array ends the loop at once and gives an empty list; an object without a title
        // adds an empty string.
        for (int i = 0; items != null && i < items.length(); i++) {
            titles.add(items.optJSONObject(i).optString("title"));
        }
        return titles;
    }
}
