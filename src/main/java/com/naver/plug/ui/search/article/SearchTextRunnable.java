/*
 * Binds a fragment and its search EditText into a Runnable that calls
 * ArticleSearchFragment.searchText with both, so the search step can be deferred to wherever a
 * Runnable is run.
 */
package com.naver.plug.ui.search.article;

import android.widget.EditText;

final class SearchTextRunnable implements Runnable {
    private final ArticleSearchFragment fragment;
    private final EditText searchText;

    private SearchTextRunnable(ArticleSearchFragment fragment, EditText searchText) {
        this.fragment = fragment;
        this.searchText = searchText;
    }

    public static Runnable create(ArticleSearchFragment fragment, EditText searchText) {
        return new SearchTextRunnable(fragment, searchText);
    }

    @Override
    public void run() {
        ArticleSearchFragment.searchText(this.fragment, this.searchText);
    }
}
