/*
 * Adapts BoardSelector's board-selection callback to MootSearchFragment: each chosen Board goes to
 * the static selectBoard, together with the fragment bound at construction.
 */
package com.naver.plug.ui.search.moot;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector;

final class MootBoardListener implements BoardSelector.BoardSelectListener {
    private final MootSearchFragment fragment;

    private MootBoardListener(MootSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returned as the listener interface type, so callers need not name this class.
     */
    public static BoardSelector.BoardSelectListener create(MootSearchFragment fragment) {
        return new MootBoardListener(fragment);
    }

    @Override
    public void onBoardSelected(Board board) {
        MootSearchFragment.selectBoard(this.fragment, board);
    }
}
