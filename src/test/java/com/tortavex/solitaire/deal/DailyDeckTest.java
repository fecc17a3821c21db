package com.tortavex.solitaire.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

/**
 * The daily deal is the same 52 cards in the same order for one date and key, another for another
 * key.
 */
public class DailyDeckTest {

	@Test
	public void oneDateAndKeyGiveOneDeal() {
		Date day = new Date(1700000000000L);
		String deal = deal(day, "H1");
		assertEquals(deal, deal(day, "H1"));
		assertNotEquals(deal, deal(day, "H2"));
		assertEquals(52, new HashSet<String>(Arrays.asList(deal.substring(1, deal.length() - 1).split(", "))).size());
	}

	private static String deal(Date day, String key) {
		DailyDeck deck = new DailyDeck(day, key);
		deck.deal();
		return deck.getCards().toString();
	}
}
