/*
 * Passes keyboard editor actions to ArticleSearchFragment.onEditorAction along with the bound
 * fragment.
 */
package com.naver.plug.ui.search.article;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ArticleSearchFragment fragment;

    private SearchEditorActionListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(ArticleSearchFragment fragment) {
        return new SearchEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The fragment's boolean is returned unchanged: true tells the TextView the action was
        // consumed, and false lets its default handling run.
        return ArticleSearchFragment.onEditorAction(fragment, textView, actionId, keyEvent);
    }
}
