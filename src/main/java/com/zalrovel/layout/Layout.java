/*
 * Moves a fixed set of cards between two piles as an undoable action. start moves them from
 * primary to secondary and stop moves them back. toSpec describes the same move as an ActionArray
 * built from the owners of the cards and piles.
 */
package com.zalrovel.layout;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.GridDeckActor;

public class Layout implements UndoableAction {
	Card[] cards;
	protected CardPile primary;
	protected CardPile secondary;

	@Override
	public void start() {
		for (Card c : cards) {
			primary.removeCard(c);
			secondary.addCard(c);
		}
	}
	
	@Override
	public void stop() {
		for (Card c : cards) {
			secondary.removeCard(c);
			primary.addCard(c);
		}
	}
	

	public CardPile getPrimary() {
		return primary;
	}


	public CardPile getSecondary() {
		return secondary;
	}


	public Card[] getCards() {
		return cards;
	}


	public Layout(Card[] arrayOfCards, CardPile primary, CardPile secondary) {
		super();
		this.cards = arrayOfCards;
		this.primary = primary;
		this.secondary = secondary;
	}
	

	/**
	 * Generates an action that represents this transfer
	 */
	public ActionArray toSpec() {
		Card[] cards = getCards();
		CardActor[] arrayOfCards = new CardActor[cards.length]; 
		for (int i = 0; i < cards.length; i++) {
			arrayOfCards[i] = cards[i].getOwner();
		}
		
		// The cast requires the primary pile's owner to be a GridDeckActor; any other owner throws
		// ClassCastException.
		return new ActionArray(arrayOfCards, (GridDeckActor)getPrimary().getOwner(), getSecondary().getOwner());
	}
	

	@Override
	public UndoableAction copy() {
		// Returns this same object, so the copy shares the cards array and both piles.
		return this;
	}
}
