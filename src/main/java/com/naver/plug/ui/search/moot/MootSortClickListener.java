/*
 * Shows a two-entry sort menu for board search; picking an entry rewrites the label and calls
 * MootSearchFragment.refreshAdapter with the fragment's adapter.
 */
package com.naver.plug.ui.search.moot;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

class MootSortClickListener extends SafeClickListener {
    final MootSearchFragment fragment;
    final TextView textView;

    MootSortClickListener(MootSearchFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onSafeClick(View v) {
        List<Pair<String, Runnable>> items = new ArrayList<>();
        items.add(new Pair<>(fragment.context.getString(R.string.search_recent), new Runnable() {
            @Override
            public void run() {
                // The label is set before the refresh. The adapter is read from the fragment when
                // the entry runs, not when the menu was built.
                textView.setText(fragment.context.getString(R.string.search_recent));
                MootSearchFragment.refreshAdapter(fragment, fragment.adapter);
            }
        }));
        items.add(new Pair<>(fragment.context.getString(R.string.search_correct), new Runnable() {
            @Override
            public void run() {
                textView.setText(fragment.context.getString(R.string.search_correct));
                MootSearchFragment.refreshAdapter(fragment, fragment.adapter);
            }
        }));

        // The title is a fixed literal; entries appear in list order, with the recent entry first.
        fragment.context.showMenu("Sort", items);
    }
}
