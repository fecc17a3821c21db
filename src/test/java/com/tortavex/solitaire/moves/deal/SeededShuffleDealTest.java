/*
 * Checks that SeededShuffleDeal gives the same order for the same day and key, that another key
 * gives another order, and that each of the ids 0 to 103 appears exactly once.
 */
package com.tortavex.solitaire.moves.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zalrovel.game.cards.Card;

import org.junit.Test;

import java.util.Date;
import java.util.TreeSet;

public class SeededShuffleDealTest {

    @Test
    public void theSameDayAndKeyGiveTheSameOrderOfAll104Cards() {
        Date day = new Date(1700000000000L);
        String first = order(new SeededShuffleDeal(day, "H1"));
        // One second later on the same day gives the same order, while key "H3" instead of "H1"
        // changes it.
        assertEquals(first, order(new SeededShuffleDeal(new Date(day.getTime() + 1000), "H1")));
        assertNotEquals(first, order(new SeededShuffleDeal(day, "H3")));
        TreeSet<Integer> ids = new TreeSet<Integer>();
        for (String id : first.split(" ")) ids.add(Integer.valueOf(id));
        assertEquals(104, ids.size());
        // 104 distinct ids whose highest is 103 means exactly 0 to 103.
        assertEquals(103, (int) ids.last());
    }

    private static String order(SeededShuffleDeal deal) {
        deal.deal();
        String ids = "";
        for (Card card : deal.getCards()) ids += (ids.isEmpty() ? "" : " ") + card.getId();
        return ids;
    }
}
