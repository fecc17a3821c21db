/*
 * Deals a shuffled 104-card, single-suit pack onto ten piles and a stock. Each card gets a rising
 * start time so the cards can be animated one after another. The card list comes from deal or
 * setCards; if neither has run, the first evaluate calls deal, and subclasses change the order by
 * overriding generateCards.
 */
package com.tortavex.solitaire.moves.deal;

import com.zalrovel.game.cards.deal.BaseEvaluator;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealAnimator extends BaseEvaluator implements Deck {

	/**
	 * Deal order, read front to back by evaluate; null until deal or setCards runs.
	 */
	private List<Card> cards;

	public DealAnimator(GameBoard board) {
		super(board);
	}

	@Override
	public List<Card> getCards() {
		return cards;
	}

	@Override
	public void setCards(List<Card> c) {
		this.cards = c;
	}

	@Override
	public void deal() {
		this.cards = generateCards();
	}

	@Override
	public float evaluate(CardActorSet cardActors) {
		GameBoard board = (GameBoard) this.board;
		// Cards are generated on the first evaluate unless setCards supplied them.
		if (cards == null) {
			deal();
		}
		int idx = 0;
		int cardIndex = 0;
		float startTime = 0;
		// The first 54 cards go round-robin over piles 0 to 9, so piles 0 to 3 get six cards and
		// the rest get five. Indices 44 to 53 land as each pile's last card, and they are the only
		// face-up ones. The list needs at least 54 cards.
		while (idx < 54 ) {
			CardActor actor = cardActors.getCardActor(cards.get(cardIndex));
			actor.getCard().setFaceDown(idx<44);
			startTime += 0.05f;
			board.getPiles().get(idx%10).placeCard(actor, startTime);
			cardIndex++;
			idx++;
		}
		while(cardIndex < cards.size()) {
			CardActor actor = cardActors.getCardActor(cards.get(cardIndex));
			actor.getCard().setFaceDown(true);
			startTime += 0.01f;
			board.getStock().placeCard(actor, startTime);
			cardIndex++;
		}
		// With 104 cards the last start time is 54 × 0.05 + 50 × 0.01 = 3.2, so 4.2 is returned.
		return startTime + 1f;
	}

	 protected List<Card> generateCards() {
		 List<Card> cards = new ArrayList<Card>(52);
		 // Ranks cycle 1 to 13 eight times, and n becomes the card's id, so ids 0 to 103 are
		 // distinct.
		 for (int n=0;n<104;n++) {
			 int crank = n % 13 + 1;
			 cards.add(new Card(crank, Suit.Pique, 0, n));
		 }
		 
		 Collections.shuffle(cards);
		 return cards;
	}
}
