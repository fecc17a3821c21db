/*
 * Checks that WinCondition reports a win (hasNoMatch true) only when the foundation pile it was
 * given holds 104 cards: with 103 it is false, and the 104th card makes it true.
 */
package com.tortavex.solitaire.win;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.board.ColumnPile;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

public class WinConditionTest {

    @Test
    public void theGameIsWonOnlyWhenTheFoundationHoldsAll104Cards() {
        GdxTestSupport.start();
        WinCondition win = new WinCondition();
        ColumnPile home = new ColumnPile(105, true);
        win.pushCard(home);
        // Adds ids 0 to 102 with values cycling 1 to 13, so 103 cards are home and the game is not
        // yet won.
        for (int id = 0; id < 103; id++) home.getModel().addCard(new Card(id % 13 + 1, Suit.Pique, 0, id));
        assertFalse(win.hasNoMatch());
        home.getModel().addCard(new Card(13, Suit.Pique, 0, 103));
        assertTrue(win.hasNoMatch());
    }
}
