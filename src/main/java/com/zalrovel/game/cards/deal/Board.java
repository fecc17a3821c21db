/*
 * Gives an evaluator the board's grid-deck piles and its list of as-decks to fill.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;

public interface Board {
	public CardStack<GridDeckActor> getPiles();
	public NoteActorList getAsDecks();

}
