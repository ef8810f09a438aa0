/*
 * Turns one JSON page of an article search into its titles and whether more pages follow.
 */
package com.naver.plug.cafe.api;

import com.naver.plug.core.api.PlugApi;

import org.json.JSONObject;

import java.util.List;

public class Responses {
    /**
     * One page of an article search.
     */
    public static class ArticlesResponse {
        public final List<String> titles;
        public final boolean hasMore;

        public ArticlesResponse(JSONObject json) {
            titles = PlugApi.titles(json.optJSONArray("articles"));
            // A missing hasMore reads as false, so paging stops.
            hasMore = json.optBoolean("hasMore");
        }
    }
}
