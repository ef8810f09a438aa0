package com.naver.plug.cafe.ui.articles;

import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.PlugApi;
import com.naver.plug.ui.search.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A click on its view lists the community's menus through the host's menu; a pick goes to the
 * listener.
 */
public class MenuSelector {
    public interface MenuListener {
        void onMenuSelected(Menu menu);
    }

    public MenuSelector(final SearchActivity context, View view, final MenuListener listener) {
        view.setOnClickListener(v -> PlugApi.get("menus", (json, error) -> {
            if (error != null) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray menus = json.optJSONArray("menus");
            List<Pair<String, Runnable>> items = new ArrayList<>();
            for (int i = 0; i < menus.length(); i++) {
                JSONObject item = menus.optJSONObject(i);
                final Menu menu = new Menu(item.optInt("id"), item.optString("name"));
                items.add(new Pair<>(menu.name, () -> listener.onMenuSelected(menu)));
            }
            context.showMenu("Menu", items);
        }));
    }
}
