/*
 * Allows a face-up card onto an empty pile, or onto a card exactly one rank higher regardless of
 * suit, so a 7 may go on any 8. Face-down cards are always refused.
 */
package com.tortavex.solitaire.moves.rules;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.model.rules.Rule;

public class RankSequenceRule extends Rule {

	@Override
	public boolean isValidMove(CardPile<?> source, CardPile<?> destination, Card card) {
		if (!card.isFaceDown()) {
			Card topCard = destination.peekLast();
			return topCard == null || topCard.value == card.value + 1;
		}
		return false;
	}

	@Override
	public Card[] legalMoves(CardPile<?> tableau, Suit[] suitOrders) {
		return null;
	}
}
