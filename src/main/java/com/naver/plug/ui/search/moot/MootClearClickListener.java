/*
 * Forwards clicks on the clear control to MootSearchFragment.onClearClick with the bound fragment
 * and the clicked view; instances come only from create.
 */
package com.naver.plug.ui.search.moot;

import android.view.View;

final class MootClearClickListener implements View.OnClickListener {
    private final MootSearchFragment fragment;

    private MootClearClickListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MootSearchFragment fragment) {
        return new MootClearClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        MootSearchFragment.onClearClick(this.fragment, view);
    }
}
