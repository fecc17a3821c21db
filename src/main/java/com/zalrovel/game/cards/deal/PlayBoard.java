/*
 * A Board that also exposes a draw pile and a draw-one deck.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;

public interface PlayBoard extends Board {
	public DrawPileActor getDrawPile();

	public DeckActor getDrawOnePile();
}
