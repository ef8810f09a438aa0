/*
 * Gives a search screen its layout, its search field handlers and its notice. A subclass inflates
 * through inflate, sets searchRunnable and implements search. The static handlers take the
 * fragment first and work on its fields, so inflate must have run before they are called.
 * searchText trims the field and passes only a query that is not empty on to search. After each
 * answer, showResult hides or fills the notice.
 */
package com.naver.plug.ui.search;

import android.app.Fragment;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;

/**
 * What the article and moot search screens share: the search field, its buttons and the notice
 * shown in place of results.
 */
public abstract class SearchFragment extends Fragment {
    public SearchActivity context;
    protected EditText editText;
    protected TextView notice;
    /**
     * Searches the field's current text; the submit button and the keyboard's action run it.
     */
    protected Runnable searchRunnable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SearchActivity; any other activity throws
        // ClassCastException here.
        this.context = (SearchActivity) context;
    }

    /**
     * The screen, its list showing the adapter.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, ListAdapter adapter) {
        View view = inflater.inflate(R.layout.plug_search, container, false);
        editText = view.findViewById(R.id.search_text);
        notice = view.findViewById(R.id.notice);
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
        return view;
    }

    /**
     * Searches for a query that is not empty.
     */
    protected abstract void search(String query);

    public static void onSearchClick(SearchFragment fragment, View view) {
        fragment.editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(fragment.editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void onClearClick(SearchFragment fragment, View view) {
        // Only clears the text; the results and the notice stay as they are.
        fragment.editText.setText("");
    }

    public static void onSubmitClick(SearchFragment fragment, View view) {
        fragment.searchRunnable.run();
    }

    public static boolean onEditorAction(SearchFragment fragment, TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves other editor actions, such as done or next, to the default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        fragment.searchRunnable.run();
        return true;
    }

    public static void searchText(SearchFragment fragment, EditText searchText) {
        // Spaces at both ends are removed: "  cat " searches cat, and "   " shows the empty
        // notice.
        String query = searchText.getText().toString().trim();
        if (query.isEmpty()) {
            fragment.showNotice(fragment.context.getString(R.string.search_empty));
            return;
        }
        fragment.search(query);
    }

    /**
     * After a response: the error, or a "none" notice for no results, stands in place of the list.
     */
    protected void showResult(boolean empty, PlugError error) {
        if (error != null) {
            showNotice(error.getMessage());
        } else if (empty) {
            showNotice(context.getString(R.string.search_none));
        } else {
            notice.setVisibility(View.GONE);
        }
    }

    protected void showNotice(String message) {
        // The notice stays shown until showResult hides it after an answer that has results.
        notice.setText(message);
        notice.setVisibility(View.VISIBLE);
    }
}
