/*
 * Lays cards out in groups of 10 along x: index 9 sits at the pile's x, index 10 shifts 30 right,
 * and y stays fixed.
 */
package com.tortavex.solitaire.board;

import com.badlogic.gdx.math.Vector3;
import com.zalrovel.game.cards2.DeckActor;

public class FannedPile extends DeckActor {

    public FannedPile(int width, boolean flipped) {
        super(width, flipped);
    }

    @Override
    public Vector3 positionOf(int index) {
        return new Vector3(getX() + (index / 10) * 30, getY(), 0);
    }

}
