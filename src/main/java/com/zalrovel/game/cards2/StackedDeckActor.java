/*
 * Pile that stacks its cards at one spot or, when fanned, spreads the top three to the left.
 */
package com.zalrovel.game.cards2;

import com.badlogic.gdx.math.Vector3;
import com.zalrovel.core.MainGame;

public class StackedDeckActor extends DeckActor
{

	boolean fanned = false;

	public StackedDeckActor(int size, boolean createCards, boolean fanned)
	{
		super(size, createCards);
		this.fanned = fanned;
	}

	@Override
	public Vector3 positionOf(int cardIndex)
	{
		// The top card gets shift 0, the one below it 1, and all lower cards 2; each step is a
		// third of a card width.
		int stackShift = fanned ? Math.min(getModel().size() - 1 - cardIndex, 2) : 0;
		Vector3 pos = new Vector3(getX() - (MainGame.getCardWidth() / 3 * stackShift), getY(), 0);
		return pos;
	}

	@Override
	public void placeCard(CardActor actor, float delay)
	{
		super.placeCard(actor, delay);

		relayout(1);
		actor.toFront();
	}

	@Override
	public void takeCard(CardActor actor)
	{
		super.takeCard(actor);
		relayout(0);
	}

}
