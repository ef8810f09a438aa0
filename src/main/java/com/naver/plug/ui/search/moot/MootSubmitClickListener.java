package com.naver.plug.ui.search.moot;

import android.view.View;

/**
 * Forwards submit-button clicks, with the clicked view, to MootSearchFragment.onSubmitClick.
 */
final class MootSubmitClickListener implements View.OnClickListener {
    private final MootSearchFragment fragment;

    private MootSubmitClickListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MootSearchFragment fragment) {
        return new MootSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        MootSearchFragment.onSubmitClick(this.fragment, view);
    }
}
