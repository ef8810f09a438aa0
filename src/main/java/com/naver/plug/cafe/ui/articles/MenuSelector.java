/*
 * Lets the user pick a menu. On each click, SearchActivity fetches the menus path and builds a
 * Menu from each entry's id and name, then passes the pick to the listener.
 */
package com.naver.plug.cafe.ui.articles;

import android.view.View;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.ui.search.SearchActivity;

/**
 * A click on its view lists the community's menus through the host's menu; a pick goes to the
 * listener.
 */
public class MenuSelector {
    public interface MenuListener {
        void onMenuSelected(Menu menu);
    }

    public MenuSelector(SearchActivity context, View view, MenuListener listener) {
        context.showGroups(view, "Menu", "menus", Menu::new, listener::onMenuSelected);
    }
}
