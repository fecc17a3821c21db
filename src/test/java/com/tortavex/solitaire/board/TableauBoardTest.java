/*
 * Checks how TableauBoard shares its cards among suits for a given suit count, and that a RunPile
 * reports no completed run for twelve cards or when the next card is placed on them.
 */
package com.tortavex.solitaire.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

public class TableauBoardTest {

    /**
     * Built anew before each test, with null collaborators and a plain Group.
     */
    private TableauBoard board;

    @Before
    public void cards() {
        GdxTestSupport.start();
        board = new TableauBoard(null, new Group(), Assets.getInstance(), null);
    }

    @Test
    public void fourSuitsGiveTwentySixOfEachAndAnUnknownCountFallsBackToOne() {
        // Four suits split the board's 104 cards into 26 of each; a count of 3, which the board
        // has no split for, puts all 104 cards in Pique.
        board.setSuitCount(4);
        assertEquals("{Pique=26, Coeur=26, Trefle=26, Carreau=26}", suits());
        board.setSuitCount(3);
        assertEquals("{Pique=104}", suits());
    }

    @Test
    public void twelveCardsOrAnAceOfAnotherSuitMakeNoCompletedRun() {
        CardActor[] cards = board.getCards();
        RunPile column = new RunPile(52, true);
        // Ids 12 down to 1 place twelve cards, one short of a full run, so no completed run is
        // found.
        for (int id = 12; id >= 1; id--) column.place(cards[id]);
        assertNull(column.findCompletedRun());
        // Placing cards[13] on top still gives no completed run.
        column.place(cards[13]);
        assertNull(column.findCompletedRun());
    }

    /**
     * Counts the board's cards per suit in an EnumMap, so toString lists suits in enum order and
     * leaves out suits with no cards, as in "{Pique=104}".
     */
    private String suits() {
        Map<Suit, Integer> count = new EnumMap<Suit, Integer>(Suit.class);
        for (CardActor card : board.getCards()) count.merge(card.getCard().suit, 1, Integer::sum);
        return count.toString();
    }
}
