/*
 * Sets the community API's base URL from the Intent, then adds the article or moot search fragment
 * as the whole screen. It also gives fragments and selectors two helpers. One is a dialog of
 * labeled actions; the other is a click handler that fetches groups and lists them in that dialog.
 */
package com.naver.plug.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.naver.plug.core.api.PlugApi;
import com.naver.plug.ui.search.article.ArticleSearchFragment;
import com.naver.plug.ui.search.moot.MootSearchFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Hosts a search screen; it is the screens' context. The Intent's "api_url" is the community
 * API's base URL.
 */
public class SearchActivity extends Activity {
    public static final String EXTRA_API_URL = "api_url";
    /**
     * "moot" shows the moot post search; otherwise the article search shows.
     */
    public static final String EXTRA_SCREEN = "screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment is added, since the fragments make PlugApi requests that parse
        // this URL.
        PlugApi.setBaseUrl(getIntent().getStringExtra(EXTRA_API_URL));
        // On recreation, the fragment manager restores the earlier fragment, so adding one again
        // would stack a second screen.
        if (savedInstanceState == null) {
            Fragment screen = "moot".equals(getIntent().getStringExtra(EXTRA_SCREEN)) ? new MootSearchFragment() : new ArticleSearchFragment();
            // commitNow adds the fragment at once, before onCreate returns.
            getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        }
    }

    /**
     * Lists the labels under the title; picking one runs its Runnable.
     */
    public void showMenu(String title, final List<Pair<String, Runnable>> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).first;
        }
        // which is the index of the label picked, so labels and items must keep the same order.
        new AlertDialog.Builder(this).setTitle(title).setItems(labels, (dialog, which) -> items.get(which).second.run()).show();
    }

    /**
     * A click on the view lists the groups (menus, boards) that the API path answers; the group
     * picked, made from its id and name, goes to the listener.
     */
    public <T> void showGroups(View view, final String title, final String path, final BiFunction<Integer, String, T> group,
                               final Consumer<T> listener) {
        // Each click fetches the list again, so the dialog shows the groups as they are at that
        // moment.
        view.setOnClickListener(v -> PlugApi.get(path, (json, error) -> {
            if (error != null) {
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The array key is the path itself: path menus reads the menus array.
            JSONArray groups = json.optJSONArray(path);
            List<Pair<String, Runnable>> items = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject item = groups.optJSONObject(i);
                // The group is made now, while the list is built, so a pick passes that same
                // object on.
                final T picked = group.apply(item.optInt("id"), item.optString("name"));
                items.add(new Pair<>(item.optString("name"), () -> listener.accept(picked)));
            }
            showMenu(title, items);
        }));
    }
}
