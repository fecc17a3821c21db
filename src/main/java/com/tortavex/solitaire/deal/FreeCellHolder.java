/*
 * A board that also exposes a stack of free-cell piles, which the deck evaluators fill.
 */
package com.tortavex.solitaire.deal;

import com.tortavex.solitaire.ui.deck.PileBackground;
import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards2.CardStack;

public interface FreeCellHolder extends Board {
	
	public CardStack<PileBackground> getFreeCells();

}
