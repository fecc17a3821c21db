/*
 * Validates and lists moves onto a pile built down in alternating colours, with empty piles taking
 * kings unless kingOnly is false.
 */
package com.zalrovel.model.rules;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

public class KingStartRule extends Rule {
	public boolean kingOnly = true;
	
	@Override
	public boolean isValidMove(CardPile<?> from, CardPile<?> to, Card card) {
		boolean faceUp = !card.isFaceDown();
		boolean ret = false;
		// Face-down cards are always rejected.
		if (faceUp) {
			Card nextCard = to.peekLast();
			if (nextCard == null) {
				if (kingOnly) {
					ret = card.value == 13;
				} else {
					ret = true;
				}
			} else {
				// The top's colour must differ and the card must be one lower: a black 8 accepts a
				// red 7.
				ret = nextCard.suit.isBlack() == card.suit.isRed() && nextCard.value == card.value + 1;
			}
		}
		System.out.print("ret="+ret);
		return ret;
	}

	@Override
	public Card[] legalMoves(CardPile<?> to, Suit[] suits) {
		Card nextCard = to.peekLast();
		if (nextCard == null) {
			// Suits are ignored and kingOnly is not consulted; an empty pile always lists the four
			// kings.
			return new Card[]{ new Card(13, Suit.Carreau, 0), new Card(13, Suit.Coeur, 0), new Card(13, Suit.Pique, 0), new Card(13, Suit.Trefle, 0)}; 
		} else {
			int val = nextCard.getValue();
			if (val == 1) {
				return null;
			}
			if (nextCard.suit.isBlack()) {
				return new Card[]{ new Card(val - 1, Suit.Carreau, 0), new Card(val - 1, Suit.Coeur, 0) };
			} else {
				return new Card[]{ new Card(val - 1, Suit.Pique, 0), new Card(val - 1, Suit.Trefle, 0) };
			}
		}
	}

	
}
