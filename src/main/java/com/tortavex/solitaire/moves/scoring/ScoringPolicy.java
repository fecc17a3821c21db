/*
 * Scores play: a move whose second element is a ColumnPile earns 100 and any other move scores -1.
 * The base is 500, a time bonus is added, and every count is accepted.
 */
package com.tortavex.solitaire.moves.scoring;

import com.tortavex.solitaire.board.ColumnPile;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.BaseAction;

public class ScoringPolicy implements Heuristic {

	@Override
	public int scoreCard(UndoableAction aMove) {
		int score = -1;
		if (aMove instanceof BaseAction) {
			BaseAction move = (BaseAction) aMove;
			if (move.getSecond() instanceof ColumnPile) {
				score = 100;
			}
		}
		return score;
	}

	@Override
	public int scoreByTime(long timeElapsed) {
		// Gives 25 points per unit left under 600: an elapsed 200 gives 400 × 25 = 10000, and 600
		// or more gives 0.
		return (int)(Math.max(0, 600-timeElapsed)*25);
	}

	@Override
	public int baseScore() {
		return 500;
	}

	@Override
	public boolean acceptsCount(int newScore, boolean added) {
		return true;
	}

}
