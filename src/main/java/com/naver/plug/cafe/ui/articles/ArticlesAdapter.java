/*
 * Fetches article titles through PlugApi, shows them through TitlesAdapter, and asks for the next
 * page from getView. The query, menu and sort set on it apply to the next load. page, hasMore and
 * loading record the last answer and whether a request is pending.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.PlugApi;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.ui.TitlesAdapter;

import java.util.Collections;

/**
 * The articles that match a query, within a menu (or all), in an order, page by page: the next
 * page loads when the list shows its last title.
 */
public class ArticlesAdapter extends TitlesAdapter {
    public enum SORT_BY {
        NEWEST, ACC
    }

    public interface ResponseListener {
        void onResponse(int page, Responses.ArticlesResponse response, PlugError error);
    }

    private final ResponseListener listener;
    private String query;
    private Menu menu;
    private SORT_BY sortBy = SORT_BY.NEWEST;
    private int page;
    private boolean hasMore;
    private boolean loading;

    public ArticlesAdapter(Context context, ResponseListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setSortBy(SORT_BY sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Page 1 replaces the list and a later page extends it. A failed request shows no titles,
     * which for page 1 clears the list. Either way, the listener gets the page, the response and
     * the error.
     */
    public void load(final int page) {
        // Set before the request, so getView cannot start a second load while this one is pending.
        loading = true;
        PlugApi.get("articles", (json, error) -> {
            Responses.ArticlesResponse response = json == null ? null : new Responses.ArticlesResponse(json);
            loading = false;
            this.page = page;
            // A failed page clears hasMore, so paging stops until the next load(1).
            hasMore = response != null && response.hasMore;
            show(page == 1, response == null ? Collections.<String>emptyList() : response.titles);
            listener.onResponse(page, response, error);
        }, "query", query, "menuId", menu == null ? null : menu.menuId, "sort", sortBy, "page", page);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 20 titles on page 1 and hasMore set, drawing position 19 calls load(2).
        if (position == getCount() - 1 && hasMore && !loading) {
            load(page + 1);
        }
        return super.getView(position, convertView, parent);
    }
}
