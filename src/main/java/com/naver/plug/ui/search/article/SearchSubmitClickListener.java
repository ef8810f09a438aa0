/*
 * Forwards submit clicks to ArticleSearchFragment.onSubmitClick with the clicked view and the
 * fragment fixed at construction; create returns it typed as View.OnClickListener.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
    private final ArticleSearchFragment fragment;

    private SearchSubmitClickListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ArticleSearchFragment fragment) {
        return new SearchSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        ArticleSearchFragment.onSubmitClick(this.fragment, view);
    }
}
