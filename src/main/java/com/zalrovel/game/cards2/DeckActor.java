/*
 * Base actor for a card pile that keeps a CardPile model and the on-screen card actors in step.
 * Placing a card adds it to the model first, then slides its actor to the spot positionOf gives
 * for its index. Subclasses override positionOf and layout to stack or spread cards. Lookups go
 * from model cards back to actors through each card's owner, which CardActor sets when it is
 * built.
 */
package com.zalrovel.game.cards2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.DrawPile;

public abstract class DeckActor extends Actor {

	protected ShapeRenderer renderer;
	protected CardPile model;
	private Vector2 origin = new Vector2(0, 0);

	public CardPile<?> getModel() {
		return model;
	}

	/**
	 * createDeck runs before any subclass field initialisers. When createCards is false, model
	 * stays null until a subclass assigns it.
	 */
	public DeckActor(int size, boolean createCards) {
		initRenderer();
		if (createCards)
			createDeck(size);
		if (model != null)
			model.setOwner(this);
		this.setWidth(MainGame.getCardWidth());
		this.setHeight(MainGame.getCardHeight());
	}

	protected void createDeck(int size) {
		model = new DrawPile("deck", size, null);
	}

	protected void initRenderer() {
		renderer = new ShapeRenderer();
		this.setWidth(MainGame.getCardWidth());
		this.setHeight(MainGame.getCardHeight());
	}

	public Vector3 topPosition() {
		return positionOf(getModel().size() - 1);
	}

	/**
	 * The base pile puts every card at the actor's own position; subclasses offset by index.
	 */
	public Vector3 positionOf(int cardIndex) {
		Vector3 pos = new Vector3(getX(), getY(), 0);
		return pos;
	}

	public void place(CardActor actor) {
		placeCard(actor, 0f);
	}

	/**
	 * The card joins the model before topPosition is read, so the target is the slot of the new
	 * top card.
	 */
	public void placeCard(CardActor actor, float delay) {
		Card card = actor.getCard();
		model.addCard(card);
		actor.setOwner(this);
		actor.toFront();
		Vector2 owSize = new Vector2(getWidth(), getHeight());
		// Cibler
		actor.slideTo(topPosition(), owSize, delay);
	}

	public void placeAll(CardActor[] actors, float delay) {
		for (CardActor actor : actors)
			placeCard(actor, delay);
	}

	/**
	 * After the slide, the whole pile is laid out again with rotation, so cards above the inserted
	 * index move to their new slots.
	 */
	public void placeAtIndex(CardActor actor, int cardIndex) {
		Card card = actor.getCard();
		model.insertCard(card, cardIndex);
		actor.setOwner(this);
		// Cibler
		actor.slideTo(positionOf(cardIndex), new Vector2(getWidth(), getHeight()), 0, new Runnable() {
			@Override
			public void run() {
				relayout(0);
			}
		});
	}

	/**
	 * Take a card from its owner pile, by specifying the card
	 * 
	 * @param actor
	 */
	public void takeCard(CardActor actor) {
		// Removes the card from the pile of the deck that currently owns the actor, which need not
		// be this deck. The actor's owner and position are left unchanged.
		DeckActor src = actor.getOwner();
		CardPile pile = src.getModel();
		pile.removeCard(actor.getCard());
	}

	public void takeAll(CardActor[] cards) {
		for (CardActor card : cards)
			card.getOwner().getModel().removeCard(card.getCard());
	}

	public boolean containsCard(CardActor actor) {
		return model.canPlay(actor.getCard());
	}

	public boolean isTopCard(CardActor actor) {
		return model.peekLast() == actor.getCard();
	}

	public int indexOfCard(CardActor actor) {
		return model.indexOf(actor.getCard());
	}

	public CardActor cardActorOf(Card card) {
		Card cdr = (Card) model.findCard(card);
		if (cdr == null)
			return null;
		else
			return (CardActor) cdr.getOwner();
	}

	public int indexOf(Card card) {
		return model.indexOf(card);
	}

	public CardActor cardAt(int cardIndex) {
		return (CardActor) model.getCard(cardIndex).getOwner();
	}

	private CardActor[] toActors(Card[] cards) {
		if (cards == null)
			return null;
		CardActor[] cardActors = new CardActor[cards.length];
		for (int i = 0; i < cards.length; i++)
			cardActors[i] = (CardActor) cards[i].getOwner();
		return cardActors;
	}

	public String toString() {
		return model.toString();
	}

	public void relayout(int above) {
		layout(above, true);
	}

	public void layout(int above, boolean placeWithRotation) {
		// above skips that many top cards, which leaves a card that is still animating alone. With
		// five cards and above = 1, indexes 0 to 3 move, and each is brought to the front in turn
		// so higher indexes draw on top.
		for (int i = 0; i < getModel().size() - above; i++) {
			CardActor cardActor = cardAt(i);
			Vector3 pos = positionOf(i);
			if (placeWithRotation)
				cardActor.placeWithRotation(pos);
			else
				cardActor.setPosition(pos.x, pos.y);
			cardActor.toFront();
		}
	}

	public void moveBase(float x, float y) {
		setBasePosition(x, y);
		relayout(0);
	}

	public Rectangle bounds() {
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	public boolean containsPoint(float x, float y) {
		return bounds().contains(x, y);
	}

	public void setBasePosition(float x, float y) {
		this.origin.x = x;
		this.origin.y = y;
		setPosition(x, y);
	}

	/**
	 * Captures the current position, shakes 20 units each way over 0.6 s, then snaps to the base
	 * stored by setBasePosition.
	 */
	public void shakeBase() {
		float fx = getX(), fy = getY();
		addAction(sequence(
				moveTo(fx - 20, fy, 0.2f, Interpolation.pow3Out),
				moveTo(fx + 20, fy, 0.2f, Interpolation.pow3Out),
				moveTo(fx, fy, 0.2f, Interpolation.pow3Out),
				run(new Runnable() {
					@Override
					public void run() {
						setPosition(origin.x, origin.y);
					}
				})));
	}

	public CardActor topCard() {
		Card c = model.peekLast();
		if (c == null)
			return null;
		else
			return (CardActor) c.getOwner();
	}

	public CardActor popCard() {
		Card c = model.pop();
		if (c == null)
			return null;
		else
			return (CardActor) c.getOwner();
	}

	public CardActor[] cardsAbove(CardActor actor) {
		// Null from the model is passed through; otherwise the owners of the returned cards come
		// back in model order.
		Card[] cards = model.getCardsStartingAt(actor.getCard());
		if (cards == null)
			return null;
		CardActor[] cardActors=new CardActor[cards.length];
		for (int i=0;i<cards.length;i++)
			cardActors[i] = (CardActor)cards[i].getOwner();
		return cardActors;
	}

	public CardActor[] cardsInColumn(int colIndex) {
		return toActors(model.getCardsFrom(colIndex));
	}
}
