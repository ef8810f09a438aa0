/*
 * Wraps ArticleSearchFragment.refreshArticles as a Runnable bound to one fragment, so a refresh
 * can be handed to any code that accepts a Runnable.
 */
package com.naver.plug.ui.search.article;

final class ArticleRefreshRunnable implements Runnable {
    private final ArticleSearchFragment fragment;

    private ArticleRefreshRunnable(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(ArticleSearchFragment fragment) {
        return new ArticleRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        ArticleSearchFragment.refreshArticles(this.fragment);
    }
}
