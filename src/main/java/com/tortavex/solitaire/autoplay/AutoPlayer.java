/*
 * Drives an automatic FreeCell player that is polled for advice and paces itself in real time.
 * getAdvice waits until the configured delay has passed since the last action, then findHint takes
 * the first filtered choice, applies it to the board and returns it, and getAdvice turns the
 * chosen action's flags into a result code. The stuck, cancelled and finished flags end play
 * early, reset clears every counter and the timer, and setDifficulty sets the pick options and the
 * delay.
 */
package com.tortavex.solitaire.autoplay;

import com.tortavex.solitaire.deal.FreeCellHolder;
import com.tortavex.solitaire.moves.SolitaireGame;
import com.tortavex.solitaire.ui.deck.PileBackground;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.game.cards.advisor.PacedAdvisor;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.NoteActorList;

import java.util.ArrayList;
import java.util.Date;

public class AutoPlayer extends SolitaireGame implements FreeCellHolder, PacedAdvisor {
	
	public static final boolean [] hintTierEnabled = { false, false, false, true, true, true, true, true, true };
	public static final boolean [] autoTierEnabled = { false, false, false, false, false, false, true, true, true };
	public static final float [] tierDelays = { 3.0f, 2.6f, 2.0f, 2.0f, 1.5f, 1.0f, 1.0f, 0.8f, 0.7f };
	private int extraMoveCount = 0;
	private int hintCount = 0;
	long lastActionTime = 0;
	protected boolean stuck = false;
	protected boolean cancelled = false;

	
	private static float minDelay = 2.5f;
	private static float maxDelay = 5.0f;

	
	public AutoPlayer(NoteActorList asDecks, CardStack piles, CardStack<PileBackground> freeCells) {
		super(asDecks, piles, freeCells);
		
	}
	
	/**
	 * Applies the next hint once the delay has passed. Returns 1 when done,
	 * 0 when cancelled, -1 while waiting or when nothing applies, and 2 to 4
	 * by the kind of hint. If finish is true, running out of hints finishes
	 * the player.
	 */
	@Override
	public int getAdvice(boolean finish) {
		// Once finish has set stuck, every later poll returns 1 without touching the board.
		if (finished || stuck) {
			return 1;
		}
		if (cancelled) {
			return 0;
		}
		long currentTime = new Date().getTime();
		// The first poll after construction or reset only starts the clock, so no move is made
		// until at least one full delay has passed.
		if (lastActionTime == 0){
			lastActionTime = currentTime;
			return -1;
		}
		// Milliseconds are converted to seconds; for example, a 2600 ms gap gives 2.6, which
		// passes a 2.5 s delay.
		float delay = (float) (currentTime - lastActionTime)/1000.0f;
		if (delay < delaySeconds){
			return -1;
		} else {
			lastActionTime = currentTime;
		}
		// Filtering stays on until three paused hints have been counted. findHint has already
		// applied the move, so the codes below only classify a move that was made.
		FlaggedAction nextHint = findHint(hintCount < 3);
		if (nextHint != null) {
			if (nextHint.isPaused()){
				hintCount++;
				return 2;
			} else if (Math.random() > 0.7 && nextHint.isSkipped() && extraMoveCount < 3){
				extraMoveCount++;
				return 3;
			} else if (nextHint.isRepeat()){
				return 4;
			} else {
				return -1;
			}
		} else {
			if (finish) {
				finish();
				return 1;
			}
		}
		return -1;

	}

	/**
	 * The first choice that survives filtering is applied right away with the current callCount.
	 * Null means the game is finished, exhausted, or has no legal choice left.
	 */
	public FlaggedAction findHint(boolean filtered) {
		if (finished || exhausted) {
			return null;
		}
		ArrayList<FlaggedAction> choices = listChoices();

		ArrayList<FlaggedAction> hints = filterChoices(choices, filtered);

		if (hints.size() > 0) {
			FlaggedAction hint = hints.get(0);
			applyMove(hint, callCount);

			return hint;
		} else {
			// No more moves
			return null;
		}
	}
	

	@Override
	public boolean isStuck() {
		return stuck;
	}

	public void finish() {
		stuck = true;
	}

	/**
	 * The timer is cleared so the next poll starts counting again and returns -1.
	 */
	@Override
	public void reset() {
		super.reset();
		stuck = false;
		cancelled = false;
		extraMoveCount = 0;
		hintCount = 0;
		lastActionTime = 0;
	}

	@Override
	public void setDifficulty(int level) {
		
		// A negative level picks both options at random and a delay spread evenly from 2.5 to 5.0
		// s.
		if (level < 0){
			setRandomPick(Math.random() > 0.5);
			setPreferPlayable(Math.random() > 0.5);
			setDelaySeconds((float) (minDelay + Math.random() * (maxDelay - minDelay)));
		} else {
			// The tier is capped at 2, which narrows the spread. Level 0 gives 2.5–5.0 s, level 1
			// gives 2.5–4.17 s, and level 2 or higher gives 2.5–3.33 s.
			int tier = Math.min(level, 2);
			setRandomPick( tier > 0);
			setPreferPlayable( tier > 1);
			setDelaySeconds((float) (minDelay + Math.random() * (maxDelay - minDelay) * (3 - tier) / 3.0));
		}
		
	}

	@Override
	public CardStack getPiles() {
		return tableau;
	}

	/**
	 * The foundations field is what is handed out as the free cells, so deck evaluators place
	 * their free-cell cards there.
	 */
	@Override
	public CardStack<PileBackground> getFreeCells() {
		return this.foundations;
	}

	@Override
	public NoteActorList getAsDecks() {
		return this.stock;
	}


}
