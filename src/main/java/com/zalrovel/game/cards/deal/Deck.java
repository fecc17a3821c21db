/*
 * An Evaluator that also holds a card list, set directly or built by deal.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards.Card;

import java.util.List;

public interface Deck extends Evaluator {
	public void setCards(List<Card> cards);
	public List<Card> getCards();
	public void deal();

}
