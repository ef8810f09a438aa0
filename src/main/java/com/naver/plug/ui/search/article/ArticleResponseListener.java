/*
 * Routes article-list responses from ArticlesAdapter back to ArticleSearchFragment by calling its
 * static onArticlesResponse with the bound fragment.
 */
package com.naver.plug.ui.search.article;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class ArticleResponseListener implements ArticlesAdapter.ResponseListener {
    private final ArticleSearchFragment fragment;

    private ArticleResponseListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static ArticlesAdapter.ResponseListener create(ArticleSearchFragment fragment) {
        return new ArticleResponseListener(fragment);
    }

    @Override
    public void onResponse(int page, Responses.ArticlesResponse response, PlugError error) {
        // Page, response and error pass through unchanged; this class does not check which of
        // response or error is set.
        ArticleSearchFragment.onArticlesResponse(this.fragment, page, response, error);
    }
}
