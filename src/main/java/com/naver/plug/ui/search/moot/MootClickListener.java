/*
 * Routes clicks to MootSearchFragment.onSearchClick, passing the clicked view and the fragment
 * given to create.
 */
package com.naver.plug.ui.search.moot;

import android.view.View;

final class MootClickListener implements View.OnClickListener {
    private final MootSearchFragment fragment;

    private MootClickListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MootSearchFragment fragment) {
        return new MootClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        MootSearchFragment.onSearchClick(this.fragment, view);
    }
}
