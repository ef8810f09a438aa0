/*
 * Shows a two-entry sort menu for article search. When the user picks an entry, it updates the
 * label, records the order on the fragment and reapplies it through
 * ArticleSearchFragment.applySort.
 */
package com.naver.plug.ui.search.article;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

class ArticleSortClickListener extends SafeClickListener {
    final ArticleSearchFragment fragment;
    final TextView textView;

    ArticleSortClickListener(ArticleSearchFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onSafeClick(View v) {
        // Entries are shown in insertion order: the recent entry first, then the ACC entry.
        List<Pair<String, Runnable>> items = new ArrayList<>();
        items.add(new Pair<>(fragment.context.getString(R.string.search_recent), new Runnable() {
            @Override
            public void run() {
                textView.setText(fragment.context.getString(R.string.search_recent));
                // sortBy is written before applySort runs because the call reads fragment.sortBy;
                // swapping the two lines would apply the previous order.
                fragment.sortBy = ArticlesAdapter.SORT_BY.NEWEST;
                ArticleSearchFragment.applySort(fragment, fragment.adapter, fragment.sortBy);
            }
        }));
        items.add(new Pair<>(fragment.context.getString(R.string.search_correct), new Runnable() {
            @Override
            public void run() {
                textView.setText(fragment.context.getString(R.string.search_correct));
                fragment.sortBy = ArticlesAdapter.SORT_BY.ACC;
                ArticleSearchFragment.applySort(fragment, fragment.adapter, fragment.sortBy);
            }
        }));

        // The menu title is a fixed literal rather than a string resource, unlike the entry
        // labels.
        fragment.context.showMenu("Sort", items);
    }
}
