/*
 * Holds a board's id and name, fixed when made.
 */
package com.naver.plug.moot.model.lounge;

/**
 * A board of the lounge: a section that posts are written in.
 */
public class Board {
    public final int boardId;
    public final String name;

    public Board(int boardId, String name) {
        this.boardId = boardId;
        this.name = name;
    }
}
