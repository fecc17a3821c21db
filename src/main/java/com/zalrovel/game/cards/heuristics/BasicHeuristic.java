/*
 * Starts at -52 and adds 5 per move onto a NoteActor, ignoring time.
 */
package com.zalrovel.game.cards.heuristics;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.game.cards2.NoteActor;

public class BasicHeuristic implements Heuristic {
	@Override
	public int scoreCard(UndoableAction action) {
		if (action instanceof BaseAction) {
			BaseAction move = (BaseAction)action;
			if (move.getSecond() instanceof NoteActor) {
				return 5;
			}
		}
		return 0;
	}

	@Override
	public int baseScore() {
		return -52;
	}

	@Override
	public int scoreByTime(long val) {
		return 0;
	}

	@Override
	public boolean acceptsCount(int cur, boolean adv) {
		// Advanced mode accepts counts below 3 (0, 1, 2); otherwise only counts below 1.
		return adv ? cur < 3 : cur < 1;
	}
}
