/*
 * Sends editor actions from the search field to MootSearchFragment.onEditorAction with the bound
 * fragment.
 */
package com.naver.plug.ui.search.moot;

import android.view.KeyEvent;
import android.widget.TextView;

final class MootEditorActionListener implements TextView.OnEditorActionListener {
    private final MootSearchFragment fragment;

    private MootEditorActionListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(MootSearchFragment fragment) {
        return new MootEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returns the fragment's answer as it is: true marks the action consumed, and false leaves
        // it to the TextView's default handling.
        return MootSearchFragment.onEditorAction(this.fragment, textView, actionId, keyEvent);
    }
}
