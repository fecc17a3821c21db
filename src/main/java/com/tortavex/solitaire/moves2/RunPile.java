/*
 * A DrawPile with run helpers used by the hint search. findRunStart measures the face-up,
 * same-suit run ending at an index, where each earlier card is one rank higher. isInTopRun tests
 * whether a card belongs to the run that ends at the top card.
 */
package com.tortavex.solitaire.moves2;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.DrawPile;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.model.rules.Rule;

/**
 * A pile whose top cards form a descending run of one suit
 *
 */
public class RunPile extends DrawPile {

	public RunPile(String label, int maxCards, Rule rule) {
		super(label, maxCards, rule);
	}

	@Override
	public Card[] getCardsOfSuits(Suit[] suitOrders) {
		// An empty pile gives an empty array and an ace gives null. Otherwise the result is a new
		// card one rank lower in the top card's suit, with id -1.
		Card finalCard = peekLast();
		if (finalCard == null) {
			return new Card[0];
		}
		
		int value = finalCard.getValue();
		if (value == 1) {
			return null;
		}
		return new Card[] { 
				new Card(value-1, finalCard.suit, 0, -1)
				};
	}
	
	/**
	 * Find the start index of a contiguous run ending at finalIndex
	 */
	public int findRunStart(final int finalIndex) {
		int cIdx = finalIndex;
		Card end = getCard(finalIndex);
		Suit suit = end.suit;
		int value = end.getValue();
		// Walks down while the earlier card is face up, of the same suit and one rank higher. With
		// 10,9,8 at indices 2 to 4 and a face-down card at 1, findRunStart(4) returns 2.
		// finalIndex must be a valid index.
		while (cIdx > 0) { 
			Card prevCard = getCard(cIdx-1);
			int prevVal = prevCard.getValue();
			if (prevCard.isFaceDown() || !suit.equals(prevCard.suit) || prevVal != value + 1) {
				break;
			}
			cIdx--;
			value = prevVal;
		}
		return cIdx;
	}
	
	public boolean isInTopRun(Card card) {
		int index = indexOf(card);
		// A card not in the pile returns false here; on an empty pile this happens before
		// findRunStart would read index -1.
		if (index < 0) {
			return false;
		}
		int start = findRunStart(size-1);
		return (index >= start);
	}
}
