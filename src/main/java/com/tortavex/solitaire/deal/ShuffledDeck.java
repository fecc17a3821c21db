/*
 * Deals a standard 52-card deck face up, round-robin across eight piles, with staggered start
 * times. The order comes from createDeck unless setCards supplied one earlier, because evaluate
 * only deals when the list is still null. Subclasses replace createDeck to fix the order.
 */
package com.tortavex.solitaire.deal;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards.deal.BaseEvaluator;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShuffledDeck extends BaseEvaluator implements Deck {

	private List<Card> cards;

	public ShuffledDeck(FreeCellHolder board) {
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
		cards = createDeck();

	}

	@Override
	public float evaluate(CardActorSet cardActors) {
		FreeCellHolder fcBoard = (FreeCellHolder) board;
		// evaluate reads exactly 52 entries, so any list given to setCards must hold at least that
		// many.
		if (cards == null) {
			deal();
		}

		float startDelay = 0.00f;
		for (int x = 0; x < 52; x++) {
			Card card = cards.get(x);

			CardActor ca = cardActors.getCardActor(card);
			ca.getCard().setFaceDown(false);
			// Each card starts 0.05 s after the previous; the last starts at 2.6 s, so evaluate
			// returns 3.6.
			startDelay += 0.05f;
			// Card x goes to pile x % 8. With 52 = 6·8 + 4, piles 0–3 get seven cards and piles
			// 4–7 get six.
			fcBoard.getPiles().get(x % 8).placeCard(ca, startDelay);
		}
		return startDelay + 1.0f;
	}

	/**
	 * this implementation does currently use a full range of randomly available Cards.
	 */
	protected List<Card> createDeck() {
		List<Card> cards = new ArrayList<Card>(52);
		// Indices 1–13, 14–26, 27–39 and 40–52 become ranks 1–13 of each suit in turn; for
		// example, x = 27 gives rank 1 of Pique.
		for (int x = 1; x < 53; x++) {
			if (x <= 13) {
				cards.add(new Card(x, Suit.Carreau, 0));
			} else if (x <= 26) {
				cards.add(new Card(x - 13, Suit.Coeur, 0));
			} else if (x <= 39) {
				cards.add(new Card(x - 26, Suit.Pique, 0));
			} else {
				cards.add(new Card(x - 39, Suit.Trefle, 0));
			}
		}
		Collections.shuffle(cards);
		return cards;
	}

}
