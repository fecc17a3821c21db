/*
 * Scores moves by source and target deck type and rewards fast finishes, accepting any count.
 */
package com.zalrovel.game.cards.heuristics;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.StackedDeckActor;

public class AdvancedHeuristic implements Heuristic {
	@Override
	public int scoreCard(UndoableAction action) {
		if (action instanceof BaseAction) {
			BaseAction move = (BaseAction)action;
			DeckActor source = move.getFirst();
			// Checks run in order, so a move onto a NoteActor scores 10 even when it starts from
			// one.
			if (move.getSecond() instanceof NoteActor) {
				return 10;
			} else if (source instanceof NoteActor) {
				return -15;
			} else if (source instanceof StackedDeckActor) {
				return 5;
			} else if (move.isStarted()) {
				return 5;
			}
		}
		return 0;
	}

	@Override
	public int scoreByTime(long val) {
		// Small values score 0, which also avoids dividing by zero; 100 gives 7000, 700 gives
		// 1000.
		if (val < 30) {
			return 0;
		} else {
			return (int)(700000/val);
		}
	}

	@Override
	public int baseScore() {
		return 0;
	}

	@Override
	public boolean acceptsCount(int cur, boolean adv) {
		return true;
	}

}
