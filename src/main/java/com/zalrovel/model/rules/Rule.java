/*
 * Base for move rules; fresh starts true and consume clears it, returning this for chaining.
 */
package com.zalrovel.model.rules;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

public abstract class Rule {
	boolean fresh = true;
	
	public Rule consume() {
		this.fresh = false;
		return this;
	}
	public abstract boolean isValidMove(CardPile<?> from, CardPile<?> to, Card card);

	public abstract Card[] legalMoves(CardPile<?> to, Suit[] suits);
}
