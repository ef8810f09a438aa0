/*
 * Forwards clicks on the clear control to ArticleSearchFragment.onClearClick, passing the bound
 * fragment and the clicked view; create exposes it only as a View.OnClickListener.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {
    private final ArticleSearchFragment fragment;

    private SearchClearClickListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ArticleSearchFragment fragment) {
        return new SearchClearClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        ArticleSearchFragment.onClearClick(this.fragment, view);
    }
}
