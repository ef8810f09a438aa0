/*
 * Builds the moot search screen on top of SearchFragment and drives one BoardPostsAdapter from all
 * of its controls. onCreateView creates the adapter first, because the inflated list and every
 * listener work with it. A new query and a picked board each set one setting on that same adapter
 * and then call load. When posts come back, onPostsResponse tells the shared result display
 * whether the adapter ended up empty, and passes along any error.
 */
package com.naver.plug.ui.search.moot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardPostsAdapter;
import com.naver.plug.moot.ui.board.BoardSelector;
import com.naver.plug.ui.search.SearchFragment;

/**
 * Searches the lounge's posts: a query, within a board.
 */
public class MootSearchFragment extends SearchFragment {
    /**
     * Shared by search, selectBoard and onPostsResponse; it is null until onCreateView has run.
     */
    BoardPostsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new BoardPostsAdapter(context, MootResponseListener.create(this));
        View view = inflate(inflater, container, adapter);
        searchRunnable = MootSearchTextRunnable.create(this, editText);
        editText.setOnEditorActionListener(MootEditorActionListener.create(this));
        view.findViewById(R.id.search).setOnClickListener(MootClickListener.create(this));
        view.findViewById(R.id.clear).setOnClickListener(MootClearClickListener.create(this));
        view.findViewById(R.id.submit).setOnClickListener(MootSubmitClickListener.create(this));
        TextView sort = view.findViewById(R.id.sort);
        sort.setOnClickListener(new MootSortClickListener(this, sort));
        new BoardSelector(context, view.findViewById(R.id.filter), MootBoardListener.create(this));
        return view;
    }

    @Override
    protected void search(String query) {
        adapter.setQuery(query);
        refreshAdapter(this, adapter);
    }

    /**
     * Static, so the board listener can call it with the fragment. It changes only the board on
     * the adapter, and MootSearchTest shows that the current query carries over into the reload.
     */
    static void selectBoard(MootSearchFragment fragment, Board board) {
        fragment.adapter.setBoard(board);
        refreshAdapter(fragment, fragment.adapter);
    }

    static void refreshAdapter(MootSearchFragment fragment, BoardPostsAdapter adapter) {
        adapter.load();
    }

    static void onPostsResponse(MootSearchFragment fragment, MootResponses.MootBoardPostsResponse response, PlugError error) {
        // A zero count means there is nothing to list, whether the search matched nothing or the
        // request failed. The error, which may be null, is passed along with that flag.
        fragment.showResult(fragment.adapter.getCount() == 0, error);
    }
}
