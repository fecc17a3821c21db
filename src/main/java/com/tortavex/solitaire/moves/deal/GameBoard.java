/*
 * Board view that the deal classes cast to: piles indexed by position, a stock for undealt cards,
 * and indexed as-deck lists that layouts fill.
 */
package com.tortavex.solitaire.moves.deal;

import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;

public interface GameBoard extends Board {
	@Override
	public CardStack<GridDeckActor> getPiles();
	
	public DeckActor getStock();
	
	@Override
	public NoteActorList getAsDecks();
}
