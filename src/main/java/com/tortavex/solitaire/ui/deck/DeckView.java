package com.tortavex.solitaire.ui.deck;

import com.tortavex.solitaire.moves.Column;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.model.rules.KingStartRule;

public class DeckView extends GridDeckActor {
	  Column deckLine;
    public DeckView(int pileCount, boolean pickup) {
		super(pileCount, pickup);
	}
    @Override
	protected void createDeck(int pileCount) {
	    KingStartRule king = new KingStartRule();
	    king.kingOnly = false;
	    // deck and deckLine are the same Column, so canAcceptCard checks the deck this actor
	    // shows.
	    model = deckLine = new Column("deckline", pileCount, king);
	}
	public boolean canAcceptCard(CardActor cardActor) {
		return this.deckLine.isMovable(cardActor.getCard());
	}
	/**
	 * We determine whether any action is this list is movable, and if the actor needs to be locked.
	 */
	public void updateCardFlags() {
		int size = getModel().size();
		Card previousCard = null;
		boolean locked = false;
		// Walks from the top card down; once the run breaks, locked stays true and every lower card
		// is selected with no further checks.
		for(int i = size - 1; i >= 0; i --) {
			CardActor thisActor = cardAt(i);
			if (locked) { // if flag is set to true, this card cannot move, and needs to be locked
				thisActor.setSelected(locked);
				continue;
			}
			// Example: a black 7 above a red 8 keeps the 8 free; a red 7 or a black 6 above it
			// locks the 8 and everything below.
			Card thisCard = thisActor.getCard();

			if (previousCard == null) { // top card of the pile is movable
				locked = false;
			}
			// decide if this card cat be moved by incorporating the previous card into the pile
			else if (previousCard.suit.isRed() != thisCard.suit.isRed()
					&& previousCard.getValue() == thisCard.getValue() - 1) {
				locked = false; // keep the top pile not locked.
			} else {
				locked = true; // start locking cards on and after this one.
			}
			thisActor.setSelected(locked);
			previousCard = thisCard;
		}
	}
}
