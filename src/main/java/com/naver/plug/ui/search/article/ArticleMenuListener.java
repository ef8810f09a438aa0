/*
 * Adapts the menu selector's callback to ArticleSearchFragment: each selected Menu goes to the
 * fragment's static onMenuSelected, together with the fragment bound at construction.
 */
package com.naver.plug.ui.search.article;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelector;

final class ArticleMenuListener implements MenuSelector.MenuListener {
    private final ArticleSearchFragment fragment;

    private ArticleMenuListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the listener typed as the interface, so callers never name this class.
     */
    public static MenuSelector.MenuListener create(ArticleSearchFragment fragment) {
        return new ArticleMenuListener(fragment);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        ArticleSearchFragment.onMenuSelected(this.fragment, menu);
    }
}
