/*
 * Image actor that shows one Card's back or face and moves it with scene2d actions. Each animation
 * sets idle to false, and a final run action makes the card touchable and idle again. draw picks
 * the texture from the card's face-down state every frame and darkens the card while it is
 * selected.
 */
package com.zalrovel.game.cards2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;

public class CardActor extends Image
{

	/**
	 * Deck that holds this card. DeckActor sets it when placing the card, and takeCard reads it to
	 * find which pile's model to remove the card from.
	 */
	DeckActor owner;
	/**
	 * Destination recorded by slideTo and placeWithRotation; shake and the end-of-move runnables
	 * read it back.
	 */
	private Vector3 target;
	private boolean selected = false;

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	protected boolean idle = true;
	/**
	 * Index 0 holds the back and index 1 the face.
	 */
	protected TextureRegionDrawable[] drawables = new TextureRegionDrawable[2];
	private Vector2 grabOffset = new Vector2();

	private final Card card;

	private boolean flipped;

	public CardActor(Card card, Assets assets)
	{
		super();
		// Registers this actor as the card's owner, which lets DeckActor map model cards back to
		// their actors.
		card.setOwner(this);
		this.card = card;
		flipped = false;
		// The lower-left corner starts at the screen centre, and the origin sits in the middle so
		// rotations turn the card about its centre.
		setBounds(MainGame.getScreenWidth() / 2, MainGame.getScreenHeight() / 2, MainGame.getCardWidth(), MainGame.getCardHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		loadTextures();
	}

	public void setOwner(DeckActor owner)
	{
		this.owner = owner;
	}

	public DeckActor getOwner()
	{
		return owner;
	}

	public boolean isIdle()
	{
		return idle;
	}

	public void slideTo(Vector3 target, Vector2 destSize, float delay)
	{
		slideTo(target, destSize, delay, null);
	}

	public void slideTo(Vector3 target, Vector2 destSize, float delay, Runnable callback)
	{
		// The sequence runs an optional delay, then a one-second move (with a resize when destSize
		// is given), then theEnd, which snaps to the target and restores idle and touchability. A
		// callback is appended last, so it runs after idle is already true.
		this.target = target;
		idle = false;
		SequenceAction s;
		Runnable theEnd = new Runnable()
		{

			@Override
			public void run()
			{
				setPosition(CardActor.this.target.x, CardActor.this.target.y);
				setTouchable(Touchable.enabled);
				idle = true;
			}
		};
		ParallelAction a;
		if (destSize == null)
			a = parallel(moveTo(target.x, target.y, 1, Interpolation.pow3Out));
		else
			a = parallel(sizeTo(destSize.x, destSize.y, 1,Interpolation.pow3Out), moveTo(target.x, target.y, 1, Interpolation.pow3Out));
		if (delay <= 0)
			s = sequence(a, run(theEnd));
		else
			s = sequence(delay(delay), a, run(theEnd));
		if (callback != null)
			s.addAction(run(callback));
		addAction(s);

	}

	public void flyTo(Vector3 target)
	{
		this.idle = false;
		addAction(sequence(
			parallel(moveTo(target.x, target.y, 1, Interpolation.pow3Out)),
			run(new Runnable()
				{
					@Override
					public void run()
					{
						setPosition(CardActor.this.target.x, CardActor.this.target.y);
						setTouchable(Touchable.enabled);
						idle = true;
					}
				})));
	}

	public void shake()
	{
		// Swings 20 units left of the stored target, then 20 right, then back, at 0.1 s per step,
		// so the shake lasts 0.3 s before idle returns.
		idle = false;
		addAction(sequence(
			moveTo(target.x - 20, target.y, 0.1f, Interpolation.pow3Out),
			moveTo(target.x + 20, target.y, 0.1f, Interpolation.pow3Out),
			moveTo(target.x, target.y, 0.1f, Interpolation.pow3Out),
			run(new Runnable()
				{
					@Override
					public void run()
					{
						setPosition(CardActor.this.target.x, CardActor.this.target.y);
						setTouchable(Touchable.enabled);
						idle = true;
					}
				})));
	}

	public static void shakeAll(CardActor[] targets)
	{
		for (CardActor target : targets)
			target.shake();
	}

	/**
	 * Needs at least four points and uses only the first four, one second each after the delay. It
	 * returns the finish time, so a delay of 0.5 gives 4.5. The stored target is left unchanged.
	 */
	public float animatePath(Vector3[] path, float delay)
	{
		idle = false;
		addAction(sequence(
			delay(delay),
			parallel(moveTo(path[0].x, path[0].y, 1, Interpolation.pow3Out)),
			parallel(moveTo(path[1].x, path[1].y, 1, Interpolation.pow3Out)),
			parallel(moveTo(path[2].x, path[2].y, 1, Interpolation.pow3Out)),
			parallel(moveTo(path[3].x, path[3].y, 1, Interpolation.pow3Out)),
			run(new Runnable()
				{
					@Override
					public void run()
					{
						setTouchable(Touchable.enabled);
						idle = true;
					}
				})));
		return delay + 4;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The colour is set on every frame, so clearing selected restores full brightness on the
		// next draw.
		if (selected)
		{
			setColor(.5f, .5f, .5f, 1f);
		}
		else
		{
			setColor(1f, 1f, 1f, 1f);
		}
		setDrawable(drawables[card.isFaceDown() ? 0 : 1]);
		super.draw(batch, parentAlpha);
	}

	public void loadTextures()
	{
		// Textures are read from the current Settings themes, so calling this again after a theme
		// change swaps both images.
		drawables[0] = new TextureRegionDrawable(backTexture());
		drawables[1] = new TextureRegionDrawable(faceTexture());
	}

	@Override
	public String toString()
	{
		return card.toString();
	}

	public Card getCard()
	{
		return card;
	}

	public void placeWithRotation(Vector3 target)
	{
		this.target = target;
		// Moves in 0.5 s and turns to target.z degrees in 0.4 s; unlike slideTo, it leaves idle
		// and touchability as they are.
		addAction(sequence(parallel(
			moveTo(target.x, target.y, .5f, Interpolation.pow2Out),
			rotateTo(target.z, .4f, Interpolation.pow2Out))));
	}

	private TextureRegion faceTexture()
	{
		Settings s = Settings.getInstance();
		return Assets.getInstance().getCardFront(s.cardsFront, card.suit.getLetter(), card.getValue());
	}

	private TextureRegion backTexture()
	{
		Settings s = Settings.getInstance();
		return Assets.getInstance().getCardBack(s.cardsBack);
	}

	public void grab(float touchX, float touchY)
	{
		// Keeping the touch-to-corner offset stops the card from jumping: a card at (100, 200)
		// grabbed at (130, 240) and dragged to (300, 300) lands at (270, 260).
		grabOffset.x = touchX - getX();
		grabOffset.y = touchY - getY();
	}

	public void drag(float touchX, float touchY)
	{
		setPosition(touchX - grabOffset.x, touchY - grabOffset.y);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
	}

	@Override
	public void setY(float y)
	{
		super.setY(y);
	}
}
