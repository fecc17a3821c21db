package com.zalrovel.game.cards2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.DrawPile;
import com.zalrovel.model.rules.KingStartRule;

public class GridDeckActor extends DeckActor {
	public static TextureRegion background;

	public GridDeckActor(int size, boolean createCards) {
		super(size, createCards);
		if (background == null)
			background = Assets.getInstance().getRegion("main", "kongwei");
	}

	protected int spacing = MainGame.faceUpStep;

	@Override
	public Vector3 positionOf(int cardIndex) {
		// Offsets add up over the cards below cardIndex. Face-down cards take faceDownStep and
		// face-up cards take spacing. The column grows downward, so for two face-down cards index
		// 2 sits at getY() minus 2 times faceDownStep.
		int localIndex = Math.min(cardIndex, getModel().size());
		int surface = 0;
		for(int i=1;i<=localIndex;i++){
			Card card = getModel().getCard(i-1);
			surface +=spacingFor(card.isFaceDown());
		}
		Vector3 result = new Vector3(getX(), getY() - surface, 0);
		return result;
	}

	public int spacingFor(boolean faceDown){
		return faceDown ? MainGame.faceDownStep : spacing;
	}
	public static int spacingValue(boolean faceDown){
		return MainGame.getCardSpacing(faceDown);
	}
	@Override
	protected void createDeck(int size) {
		model = new DrawPile("deckline", size, new KingStartRule());
	}

	/**
	 * Flips only a face-down top card and redraws the stage at once. Returns null for an empty
	 * pile or a card already face up.
	 */
	public CardActor revealTop() {
		Card card = model.peekLast();
		if (card != null && !card.isFaceUp()) {
			card.setFaceDown(false);
			card.getOwner().getStage().draw();
			return card.getOwner();
		}
		return null;
	}

	public CardActor hideTop() {
		Card card = model.peekLast();
		if (card != null && !card.isFaceDown()) {
			card.setFaceDown(true);
			card.getOwner().getStage().draw();
			return card.getOwner();
		}
		return null;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		batch.draw(background, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
		super.draw(batch, alpha);
	}

	/**
	 * La ligne est une colonne verticale. Le top est donc en bas
	 */
	@Override
	public Rectangle bounds() {
		// Covers the base and everything below it down to y 0, so a drop anywhere in the column's
		// strip hits it.
		return new Rectangle(getX(), 0, getWidth(), getY() + getHeight());
	}

	@Override
	public void layout(int above, boolean placeWithRotation) {
		DrawPile linePile = (DrawPile) model;

		int nDown = linePile.countLeadingFaceDown();
		int nUp = linePile.size() - nDown;
		float dEmpty = getHeight();

		// Face-up spacing shrinks so the column fits within 1350 units, never beyond faceUpStep.
		// For example, with height 200, three face-down cards at 30 each and 11 face-up cards, the
		// spacing is (1350-200-90)/10 = 106.
		if (nUp <= 1)
			spacing = MainGame.faceUpStep;
		else
			spacing = (int) Math.min(MainGame.faceUpStep, (1350 - dEmpty - nDown * MainGame.faceDownStep) / (float) (nUp - 1));
		// spacing must be set before super.layout, because positionOf reads it.
		super.layout(above, placeWithRotation);
	}
}
