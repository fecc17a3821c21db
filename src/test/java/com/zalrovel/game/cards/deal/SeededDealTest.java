/*
 * Pins SeededDeal's order: a day and a key always give the same 52-card list, the hour of the day
 * makes no difference, and changing either the key or the day changes the order.
 */
package com.zalrovel.game.cards.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;

/** The daily deal: the order follows the SHA-512 of "yyyy-MM-dd-key", so a day and key give one deal. */
public class SeededDealTest {

	@Test
	public void aDateAndKeyGiveOneFullDeal() {
		Date day = new GregorianCalendar(2024, 2, 5, 15, 0).getTime();
		List<Card> deal = new SeededDeal(day, "H1").buildShuffledCards();
		// SHA-512("2024-03-05-H1") starts with the indexes 41, 8, 37
		assertEquals(new Card(2, Suit.Trefle, 0), deal.get(0));
		assertEquals(new Card(8, Suit.Carreau, 0), deal.get(1));
		assertEquals(new Card(11, Suit.Pique, 0), deal.get(2));
		// Comparing card names through a set shows that no card is dealt twice.
		assertEquals(52, new HashSet<String>(names(deal)).size());
		// The same day at a morning hour gives an equal list, so only the day enters the seed.
		assertEquals(deal, new SeededDeal(new GregorianCalendar(2024, 2, 5, 9, 0).getTime(), "H1").buildShuffledCards());
		assertNotEquals(deal, new SeededDeal(day, "H3").buildShuffledCards());
		assertNotEquals(deal, new SeededDeal(new GregorianCalendar(2024, 2, 6).getTime(), "H1").buildShuffledCards());
	}

	private static List<String> names(List<Card> cards) {
		List<String> names = new java.util.ArrayList<String>();
		for (Card card : cards) names.add(card.toString());
		return names;
	}
}
