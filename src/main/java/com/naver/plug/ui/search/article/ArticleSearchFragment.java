/*
 * Wires the article search screen. The field, the submit button, the sort toggle and the menu
 * filter all end in a reload of page 1 with the adapter's query, menu and sort. Answers come back
 * through the adapter's listener to onArticlesResponse, which updates the notice.
 */
package com.naver.plug.ui.search.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.MenuSelector;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.search.SearchFragment;

/**
 * Searches the community's articles: a query, within a menu, in an order.
 */
public class ArticleSearchFragment extends SearchFragment {
    ArticlesAdapter adapter;
    ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;
    private Runnable refreshRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is made before inflate, which sets it on the list.
        adapter = new ArticlesAdapter(context, ArticleResponseListener.create(this));
        View view = inflate(inflater, container, adapter);
        // editText is set only by inflate, so this line must come after it.
        searchRunnable = SearchTextRunnable.create(this, editText);
        refreshRunnable = ArticleRefreshRunnable.create(this);
        editText.setOnEditorActionListener(SearchEditorActionListener.create(this));
        view.findViewById(R.id.search).setOnClickListener(SearchClickListener.create(this));
        view.findViewById(R.id.clear).setOnClickListener(SearchClearClickListener.create(this));
        view.findViewById(R.id.submit).setOnClickListener(SearchSubmitClickListener.create(this));
        TextView sort = view.findViewById(R.id.sort);
        sort.setOnClickListener(new ArticleSortClickListener(this, sort));
        // The selector attaches itself to the filter view's clicks, so the object does not need to
        // be kept.
        new MenuSelector(context, view.findViewById(R.id.filter), ArticleMenuListener.create(this));
        return view;
    }

    @Override
    protected void search(String query) {
        adapter.setQuery(query);
        // Menu and sort stay as set, so a new query keeps the current filter and order.
        refreshRunnable.run();
    }

    static void refreshArticles(ArticleSearchFragment fragment) {
        // Loading page 1 replaces the list rather than extending it.
        fragment.adapter.load(1);
    }

    static void onMenuSelected(ArticleSearchFragment fragment, Menu menu) {
        fragment.adapter.setMenu(menu);
        fragment.refreshRunnable.run();
    }

    static void applySort(ArticleSearchFragment fragment, ArticlesAdapter adapter, ArticlesAdapter.SORT_BY sortBy) {
        adapter.setSortBy(sortBy);
        fragment.refreshRunnable.run();
    }

    static void onArticlesResponse(ArticleSearchFragment fragment, int page, Responses.ArticlesResponse response, PlugError error) {
        // Only a first page can show the none notice. If page 2 adds nothing, the earlier titles
        // remain and the notice hides.
        fragment.showResult(page == 1 && fragment.adapter.getCount() == 0, error);
    }
}
