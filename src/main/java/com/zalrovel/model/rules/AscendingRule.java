/*
 * Validates and lists moves onto a pile that builds up from ace in one suit.
 */
package com.zalrovel.model.rules;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

import java.util.ArrayList;

/**
 * 
 * Card piles placed on this one must follow the ascending order >, by same suit
 *
 */
public class AscendingRule extends Rule {
	@Override 
	public boolean isValidMove(CardPile<?> from, CardPile<?> to, Card card){ 
		Card nextCard = to.peekLast();
		
		// An empty pile takes only a value-1 card, of any suit.
		if(nextCard == null){
			if(card.value == 1){
				return true;	
			}else {
				return false;
			}
		}
		// A top 4 of a suit accepts only the 5 of that suit.
		if(nextCard.suit.equals(card.suit) && nextCard.value == card.value - 1)
			return true;
		return false;
	}

	@Override
	public Card[] legalMoves(CardPile<?> to, Suit[] suits) {
		Card nextCard = to.peekLast();
		if (nextCard == null) {
			ArrayList<Card> rcards = new ArrayList<Card>();
			for (Suit suit : suits) {
				rcards.add(new Card(1, suit, 0));
			}
			Card[] ret = new Card[rcards.size()];
			rcards.toArray(ret);
			return ret;
		} else {
			int val = nextCard.getValue();
			// A top value of 13 yields null rather than an empty array, so callers must check for
			// null.
			if (val == 13) {
				return null;
			}
			return new Card[]{new Card(val + 1, nextCard.suit, 0)};
		}		
	}

}
