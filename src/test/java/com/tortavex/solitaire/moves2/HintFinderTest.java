/*
 * Checks run detection on a RunPile and the order in which HintFinder ranks moves. hint() builds
 * real column actors from a short card notation, asks HintFinder for its first choice, and reports
 * the move as "source>target" column indexes.
 */
package com.tortavex.solitaire.moves2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.moves.rules.RankSequenceRule;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

public class HintFinderTest {

    @Test
    public void theTopRunStopsAtAFaceDownCardASuitChangeOrARankGap() {
        RunPile pile = new RunPile("column", 13, new RankSequenceRule());
        // Indexes 0 to 5: a face-down 9, then Pique 8 and 7, then Coeur 6 and 5, then a Coeur 3.
        for (String card : "9sd 8s 7s 6h 5h 3h".split(" ")) pile.addCard(card(card));
        // From the 7 the run goes back to the 8 and stops at the face-down card; from the 5 it
        // stops at the suit change at the 6; the 3 stands alone because no 4 is below it.
        assertEquals(1, pile.findRunStart(2));
        assertEquals(3, pile.findRunStart(4));
        assertEquals(5, pile.findRunStart(5));
        assertTrue(pile.isInTopRun(card("3h")));
        assertFalse(pile.isInTopRun(card("5h")));
        // A card that is not in the pile is not in its top run either.
        assertFalse(pile.isInTopRun(card("4h")));
    }

    @Test
    public void hintsRevealACardFirstThenEmptyAColumnThenKeepTheSuitThenMoveTheHigherCard() {
        GdxTestSupport.start();
        // Moving the 7 of hearts onto the 8 reveals the face-down Queen, which wins over the 3 to
        // 4 that would empty column 1.
        assertEquals("3>2", hint("4s", "3s", "8s", "12hd 7h"));
        // No move reveals a card, so emptying column 1 (3 onto 4) wins over the same-suit 7 onto
        // 8.
        assertEquals("1>0", hint("4s", "3h", "8s", "12h 7s"));
        // Neither move reveals a card or empties a column; the Pique 3 onto the Pique 4 keeps its
        // suit, so it wins.
        assertEquals("1>0", hint("4s", "11s 3s", "8s", "12h 7h"));
        // Both moves change suit, so the higher card moves: the 7 onto the 8.
        assertEquals("3>2", hint("4s", "11h 3h", "8s", "12h 7h"));
    }

    /** The columns' cards bottom to top: rank, s(pades) or h(earts), "d" when face down. */
    private static String hint(String... columns) {
        CardStack<GridDeckActor> piles = new CardStack<GridDeckActor>();
        for (String column : columns) {
            GridDeckActor pile = new com.tortavex.solitaire.board.RunPile(13, true);
            for (String card : column.split(" ")) pile.place(new CardActor(card(card), Assets.getInstance()));
            piles.add(pile);
        }
        // The wrapped choice is an ActionArray holding the source and target piles, which indexOf
        // turns into column numbers.
        ActionArray move = (ActionArray) new HintFinder(null, piles, null).peekChoice().getWrapped();
        return piles.indexOf(move.getFirst()) + ">" + piles.indexOf(move.getSecond());
    }

    private static Card card(String text) {
        // The digits give the rank; "s" gives Pique and anything else Coeur, and a trailing "d"
        // makes the card face down.
        Card card = new Card(Integer.parseInt(text.replaceAll("\\D", "")), text.contains("s") ? Suit.Pique : Suit.Coeur, 0);
        card.setFaceDown(text.endsWith("d"));
        return card;
    }
}
