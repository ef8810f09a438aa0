package com.naver.plug.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.naver.plug.core.api.PlugApi;
import com.naver.plug.ui.search.article.ArticleSearchFragment;

import java.util.List;

/**
 * Hosts a search screen; it is the screens' context. The Intent's "api_url" is the community
 * API's base URL.
 */
public class SearchActivity extends Activity {
    public static final String EXTRA_API_URL = "api_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlugApi.setBaseUrl(getIntent().getStringExtra(EXTRA_API_URL));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new ArticleSearchFragment()).commitNow();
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
        new AlertDialog.Builder(this).setTitle(title).setItems(labels, (dialog, which) -> items.get(which).second.run()).show();
    }
}
