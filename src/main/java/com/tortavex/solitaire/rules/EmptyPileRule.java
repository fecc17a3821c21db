/*
 * Lets any card move onto a destination pile only when that pile is empty. legalMoves gives null
 * for a non-empty source and an empty array otherwise.
 */
package com.tortavex.solitaire.rules;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.model.rules.Rule;

public class EmptyPileRule extends Rule {

	@Override
	public boolean isValidMove(CardPile<?> source, CardPile<?> destination,  Card card) {
		return destination.size() <= 0;
	}

	@Override
	public Card[] legalMoves(CardPile<?> source, Suit[] allowedSuits) {

		if (source.size() > 0) {
			return null;
		} else {
			return new Card[] {};
		}
	}

}
