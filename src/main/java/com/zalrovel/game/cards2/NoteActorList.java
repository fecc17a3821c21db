package com.zalrovel.game.cards2;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Placement;
import com.zalrovel.game.cards.Suit;

@SuppressWarnings("serial")
public class NoteActorList extends CardStack<NoteActor>
{
	public Suit[] getLines()
	{
		return pile.getOpenSuits();
	}

	/**
	 * Finds the lowest-valued card, across all decks, among suits outside getLines(). Returns null
	 * when no deck has such a card.
	 */
	public Placement findBestMatch()
	{
		/*
		 * Planet l'idée de trouver parmi toutes les cartes de toutes les lignes
		 * celle qui a la plus petite valeur Mais à condition que cette valeur
		 * ne soit pas couvert par la ligne de cette couleur (complement de
		 * linecolors)
		 */
		Card bestCard = null;
		DeckActor bestTarget = null;
		for (NoteActor deck : this)
		{
			Card[] cards = deck.getModel().getCardsOfSuits(Suit.complement(getLines()));
			// A deck with no matching cards may return null and is skipped.
			if (cards != null)
			{
				for (Card card : cards)
				{
					// The strict comparison keeps the first card found when values tie.
					if (bestCard == null || bestCard.getValue() > card.getValue())
					{
						bestTarget = deck;
						bestCard = card;
					}
				}
			}
		}
		if (bestCard != null)
			return new Placement(bestCard, bestTarget);
		return null;
	}

	public boolean hasNoMatch()
	{
		Placement bestMatch = findBestMatch();
		return bestMatch == null;
	}

}
