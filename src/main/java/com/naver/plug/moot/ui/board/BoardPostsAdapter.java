/*
 * Fetches post titles for the current query and board through PlugApi and shows them as one page.
 * Set the query and board before calling load.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;

import com.naver.plug.core.api.PlugApi;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.ui.TitlesAdapter;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;

import java.util.Collections;

/**
 * The posts that match a query, within a board (or all).
 */
public class BoardPostsAdapter extends TitlesAdapter {
    public interface PostsResponseListener {
        void onResponse(MootResponses.MootBoardPostsResponse response, PlugError error);
    }

    private final PostsResponseListener listener;
    private String query;
    private Board board;

    public BoardPostsAdapter(Context context, PostsResponseListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public void load() {
        // Every answer replaces the list, since there is only one page. A failed request clears
        // the list, and the listener still gets the error.
        PlugApi.get("posts", (json, error) -> {
            MootResponses.MootBoardPostsResponse response = json == null ? null : new MootResponses.MootBoardPostsResponse(json);
            show(true, response == null ? Collections.<String>emptyList() : response.titles);
            listener.onResponse(response, error);
        }, "query", query, "boardId", board == null ? null : board.boardId);
    }
}
