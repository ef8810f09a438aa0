/*
 * Forwards clicks to ArticleSearchFragment.onSearchClick with the clicked view and the fragment
 * fixed at construction, so one instance serves one fragment.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    private final ArticleSearchFragment fragment;

    private SearchClickListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ArticleSearchFragment fragment) {
        return new SearchClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        ArticleSearchFragment.onSearchClick(this.fragment, view);
    }
}
