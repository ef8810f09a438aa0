/*
 * Turns the JSON answer of a board search into the titles of its posts; when there is no posts
 * array, the list is empty.
 */
package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.PlugApi;

import org.json.JSONObject;

import java.util.List;

public class MootResponses {
    /**
     * The posts of a board that match a search.
     */
    public static class MootBoardPostsResponse {
        public final List<String> titles;

        public MootBoardPostsResponse(JSONObject json) {
            titles = PlugApi.titles(json.optJSONArray("posts"));
        }
    }
}
