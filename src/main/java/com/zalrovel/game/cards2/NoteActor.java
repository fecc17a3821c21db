/*
 * Foundation pile whose model takes cards under an AscendingRule, drawn with a shared static
 * region. It also runs a hold timer.
 */
package com.zalrovel.game.cards2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.DrawPile;
import com.zalrovel.model.rules.AscendingRule;

public class NoteActor extends DeckActor
{

	public static TextureAtlas atlas;
	public static TextureRegion region;

	public NoteActor(int size, boolean createCards)
	{
		super(size, createCards);
		if (region == null)
			region = Assets.getInstance().getRegion("main", "asdeck");
		// The static atlas is rebuilt by every constructor call, so it holds the texture of the
		// latest instance; the previous atlas and its texture are disposed.
		if (atlas != null)
			atlas.dispose();
		atlas = new TextureAtlas();
		atlas.addRegion("note", new TextureRegion(new Texture("atlas/note.png")));
	}

	@Override
	protected void createDeck(int size)
	{
		model = new DrawPile("deckline", size, new AscendingRule());
	}

	private float holdTime = 0;

	/**
	 * Each call adds one second, and act counts the timer down by the frame delta and clamps it at
	 * zero, so two calls in a row give a hold of about two seconds.
	 */
	public void extendHold()
	{
		holdTime += 1;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	
		if (holdTime > 0)
		{
			holdTime -= delta;
			if (holdTime < 0)
				holdTime = 0;
		}
	}

	@Override
	public void draw(Batch batch, float alpha)
	{
		// The region is drawn after super.draw, so it appears over anything the base draws.
		super.draw(batch, alpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

}
