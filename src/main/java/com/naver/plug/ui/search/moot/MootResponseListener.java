/*
 * Delivers board-post responses from BoardPostsAdapter to MootSearchFragment.onPostsResponse,
 * together with the fragment bound at construction.
 */
package com.naver.plug.ui.search.moot;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardPostsAdapter;

final class MootResponseListener implements BoardPostsAdapter.PostsResponseListener {
    private final MootSearchFragment fragment;

    private MootResponseListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static BoardPostsAdapter.PostsResponseListener create(MootSearchFragment fragment) {
        return new MootResponseListener(fragment);
    }

    @Override
    public void onResponse(MootResponses.MootBoardPostsResponse response, PlugError error) {
        // Unlike the article response listener, no page number is passed; response and error go
        // through unchanged.
        MootSearchFragment.onPostsResponse(this.fragment, response, error);
    }
}
