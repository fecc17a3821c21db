/*
 * Lays cards out in groups of 13 along x: indexes 0 to 12 sit at the pile's x, 13 to 25 shift 30
 * right, and y never changes.
 */
package com.tortavex.solitaire.board;

import com.badlogic.gdx.math.Vector3;
import com.zalrovel.game.cards2.NoteActor;

public class ColumnPile extends NoteActor {

    public ColumnPile(int width, boolean flipped) {
        super(width, flipped);
    }

    @Override
    public Vector3 positionOf(int index) {
        return new Vector3(getX() + (index / 13) * 30, getY(), 0);
    }
}
