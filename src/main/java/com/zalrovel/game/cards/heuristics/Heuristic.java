package com.zalrovel.game.cards.heuristics;

import com.zalrovel.d.actions.Action2;

/**
 * Each implementation supplies its own action, time and count scoring.
 */
public interface Heuristic {
	abstract int scoreCard(Action2 action);
	public abstract int baseScore();
	public abstract int scoreByTime(long val);
	public abstract boolean acceptsCount(int cur, boolean advanced);

}
