/*
 * Deals a card list onto a PlayBoard: seven tableau piles first, then the rest onto the draw pile,
 * each placement with a growing delay.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandardDeck extends BaseEvaluator implements Deck {
	
	private List<Card> cards;
	
	public StandardDeck(PlayBoard board) {
		super(board);
	}

	@Override
	public List<Card> getCards() {
		return cards;
	}
	
	@Override
	public void setCards(List<Card> cards) {
		this.cards = cards;
	}
	
	@Override
	public void deal() {
		this.cards = buildShuffledCards();
	}
	
	@Override
	public float evaluate(CardActorSet set) {
		PlayBoard board = (PlayBoard)this.board;
		float delay = 0;
		// Cards set through setCards are used as given; only a null list triggers a fresh shuffle.
		if (cards == null) {
			deal();
		}
		int k = 0, i = 0, j = 0;
		CardActor c;
		// Tableau: pile i receives i + 1 cards, only the last one face up
		for (j = 0; j < 7; j++) {
			// Row j deals to piles j..6; 28 cards in all, so k ends at 28 and the list must hold
			// at least that many.
			for (i = j; i < 7; i++) {
				c = set.getCardActor(cards.get(k));
				c.getCard().setFaceDown(!(j == i));
				delay += 0.05f;
				board.getPiles().get(i).placeCard(c, delay);
				k++;
			}
		}
		// Remaining cards go face down to the draw pile
		for (; k < cards.size(); k++) {
			c = set.getCardActor(cards.get(k));
			c.getCard().setFaceDown(true);
			delay += 0.01f;
			board.getDrawPile().placeCard(c, delay);
		}
		// With 52 cards: 28 × 0.05 + 24 × 0.01 = 1.64, so 2.64 is returned.
		return 1 + delay;
	}

	protected List<Card> buildShuffledCards() {
		List<Card> rcards = new ArrayList<Card>(52);
		// Indices 1-13, 14-26, 27-39 and 40-52 become values 1-13 of each suit in turn.
		for (int i = 1; i < 53; i++) {
			if (i <= 13) {
				rcards.add(new Card(i, Suit.Carreau, 0));				
			} else if (i <= 26) {
				rcards.add(new Card(i - 13, Suit.Coeur, 0));				
			} else if (i <= 39) {
				rcards.add(new Card(i - 26, Suit.Pique, 0));				
			} else {
				rcards.add(new Card(i - 39, Suit.Trefle, 0));				
			}
		}
		Collections.shuffle(rcards);
		return rcards;
	}
	

	
}
