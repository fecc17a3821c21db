/*
 * Actor for the stock pile; setSource must run before dealing, because it builds the Stock model
 * over the source deck's model. moveFromPile turns up to the deal count of cards face up onto the
 * source. Once the stock is empty, it pulls the discard back face down. returnToSource does the
 * reverse in the same two ways. The waiting flag only selects the background drawn under the pile.
 */
package com.zalrovel.game.cards2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Stock;

import java.util.ArrayList;

public class DrawPileActor extends DeckActor {
	private Stock pile;
	public static TextureRegion normalRegion;
	public static TextureRegion selectedRegion;
	private DeckActor source;

	public DeckActor getSource() {
		return source;
	}

	public DrawPileActor(int size, boolean createCards) {
		super(size, createCards);
		// The two regions are static and are loaded once for all instances; selectedRegion being
		// null is the test.
		if (selectedRegion == null) {
			normalRegion = Assets.getInstance().getRegion("main", "poichone");
			selectedRegion = Assets.getInstance().getRegion("main", "poichone2");
		}
	}

	public void setSource(StackedDeckActor source) {
		this.source = source;
		model = pile = new Stock(52, source.getModel());
	}

	public int pileSize() {
		return pile.getDealCount();
	}

	public void deal(int count) {
		pile.setDealCount(count);
	}

	public void reset() {
		waiting = false;
		pile.resetDealCount();
	}

	public ArrayList<Card> moveFromPile(int maxCount) {
		ArrayList<Card> list = pile.discardCards(maxCount);
		if (list != null && list.size() > 0) {
			// animation des cartes
			for (Card card : list) {
				card.setFaceDown(false);
				CardActor actor = (CardActor) card.getOwner();
				actor.setOwner(source);
				// relayout(1) leaves the source's top slot to the card placed on the next lines.
				source.relayout(1);
				actor.toFront();
				actor.placeWithRotation(source.topPosition());
			}
		} else {
			// When nothing could be dealt, the discarded cards come back to the stock face down.
			list = pile.refillFromDiscard();
			// animation des cartes
			for (Card card : list) {
				card.setFaceDown(true);
				CardActor actor = (CardActor) card.getOwner();
				actor.setOwner(this);
				actor.toFront();
				actor.placeWithRotation(topPosition());
			}
		}
		return list;
	}

	public ArrayList<Card> returnToSource(ArrayList<Card> cardsToRecall) {
		ArrayList<Card> list = pile.takeFromDiscard(cardsToRecall);
		if (list != null && list.size() > 0) {
			// animation des cartes
			for (Card card : list) {
				card.setFaceDown(true);
				CardActor actor = (CardActor) card.getOwner();
				actor.setOwner(this);
				source.relayout(0);
				actor.toFront();
				actor.placeWithRotation(topPosition());
			}
		} else {
			// Otherwise the cards returned by discardAll go to the source face up.
			list = pile.discardAll();
			// animation des cartes
			for (Card card : list) {
				card.setFaceDown(false);
				CardActor actor = (CardActor) card.getOwner();
				actor.setOwner(source);
				actor.toFront();
				actor.placeWithRotation(source.topPosition());
			}
		}
		return list;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	boolean waiting = false;

	public boolean isWaiting() {
		return waiting;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		batch.draw(this.waiting ? selectedRegion : normalRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
		super.draw(batch, alpha);
	}

}
