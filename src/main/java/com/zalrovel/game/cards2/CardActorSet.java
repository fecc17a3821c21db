/*
 * Builds the 52 card actors of a deck and adds each one to the group, or to the stage when the
 * group is null. When a controller is given, each card also gets a drag listener.
 */
package com.zalrovel.game.cards2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.controller.AbstractController;

public class CardActorSet
{

	protected CardActor[] cards = null;
	protected AbstractController listener;

	public CardActorSet(Stage stage, Group group, Assets assets, AbstractController listener)
	{
		this.listener = listener;
		createCards(stage, group, assets);
	}

	public CardActor[] getCards()
	{
		// Returns a copy of the array, so callers can reorder it without changing this set.
		CardActor[] cs = new CardActor[cards.length];
		for (int i = 0; i < cards.length; i++)
			cs[i] = cards[i];
		return cs;
	}

	public CardActor getCardActor(Card card)
	{
		// The slot is the suit ordinal times 13, plus the value, minus 1, which matches
		// createCards only if Suit's ordinals run Pique, Coeur, Trefle, Carreau. For example,
		// ordinal 2 and value 1 give slot 26, which is i = 27, Trefle 1.
		return cards[card.suit.ordinal() * 13 + card.value - 1];
	}

	public void resetFaces()
	{
		if (cards != null)
			for (int i = 0; i < cards.length; i++)
				cards[i].loadTextures();
	}

	protected void createCards(Stage stage, Group group, Assets assets)
	{
		cards = new CardActor[52];
		for (int i = 1; i <= 52; i++)
		{
			Suit suit;
			int val;
			if (i <= 13)
			{
				suit = Suit.Pique;
				val = i;
			}
			else if (i <= 26)
			{
				val = i - 13;
				suit = Suit.Coeur;
			}
			else if (i <= 39)
			{
				val = i - 26;
				suit = Suit.Trefle;
			}
			else
			{
				val = i - 39;
				suit = Suit.Carreau;
			}
			Card card = new Card(val, suit, 0);
			CardActor actor = new CardActor(card, assets);
			if (listener != null)
			{
				actor.addListener(new CardDragListener(actor, listener));
			}
			cards[i - 1] = actor;
			if (group != null)
				group.addActor(actor);
			else
				stage.addActor(actor);
		}
	}

}
