/*
 * Lets the user pick a board. Each click fetches the boards path through SearchActivity, builds a
 * Board from every entry's id and name, and passes the pick to the listener.
 */
package com.naver.plug.moot.ui.board;

import android.view.View;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.ui.search.SearchActivity;

/**
 * A click on its view lists the lounge's boards through the host's menu; a pick goes to the
 * listener.
 */
public class BoardSelector {
    public interface BoardSelectListener {
        void onBoardSelected(Board board);
    }

    public BoardSelector(SearchActivity context, View view, BoardSelectListener listener) {
        context.showGroups(view, "Board", "boards", Board::new, listener::onBoardSelected);
    }
}
