/*
 * Captures a MootSearchFragment and its search EditText so that MootSearchFragment.searchText can
 * later run with both, from any code that accepts a Runnable.
 */
package com.naver.plug.ui.search.moot;

import android.widget.EditText;

final class MootSearchTextRunnable implements Runnable {
    private final MootSearchFragment fragment;
    private final EditText searchText;

    private MootSearchTextRunnable(MootSearchFragment fragment, EditText searchText) {
        this.fragment = fragment;
        this.searchText = searchText;
    }

    public static Runnable create(MootSearchFragment fragment, EditText searchText) {
        return new MootSearchTextRunnable(fragment, searchText);
    }

    @Override
    public void run() {
        MootSearchFragment.searchText(this.fragment, this.searchText);
    }
}
