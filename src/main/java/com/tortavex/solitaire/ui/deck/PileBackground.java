/*
 * A grid deck actor that draws a shared background texture beneath its cards. The first instance
 * built fetches the texture once into a static field. draw paints it over the actor's position,
 * size, scale and rotation before the superclass draws the pile.
 */
package com.tortavex.solitaire.ui.deck;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tortavex.solitaire.rules.EmptyPileRule;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.DrawPile;
import com.zalrovel.game.cards2.GridDeckActor;

public class PileBackground extends GridDeckActor {
	public static TextureRegion BACKGROUND;
    public PileBackground(int pileCount, boolean pickup) {
		super(pileCount, pickup);
		if (BACKGROUND == null) {
			BACKGROUND = Assets.getInstance().getRegion("main", "kongwei");
		}
	}
    @Override
     protected void createDeck(int pileCount) {
		model = new DrawPile<>("deckline", pileCount, new EmptyPileRule());
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(BACKGROUND, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		super.draw(batch, parentAlpha);
	}
}
