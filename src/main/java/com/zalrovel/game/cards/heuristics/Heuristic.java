/*
 * Scoring policy: per-move points, a base score, a time bonus and a count limit.
 */
package com.zalrovel.game.cards.heuristics;

import com.zalrovel.d.actions.UndoableAction;

public interface Heuristic {
	abstract int scoreCard(UndoableAction action);
	public abstract int baseScore();
	public abstract int scoreByTime(long val);
	public abstract boolean acceptsCount(int cur, boolean advanced);

}
