/*
 * Supplies a fixed array of nineteen Rule entries to the RuleSet superclass through getRules. As a
 * MoveListener, it also writes the third entry to the given Analytics whenever onMove is called.
 */
package com.tortavex.solitaire.achievements;

import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.stats.MoveListener;
import com.zalrovel.stats.Rule;
import com.zalrovel.stats.RuleSet;

/**
 * Rules are read by position: onMove reads index 2 directly, so new entries belong at the end.
 */
public class SpiderAchievements extends RuleSet implements MoveListener {
	/**
	 * A single static array shared by every instance; getRules hands back this same array rather
	 * than a copy.
	 */
	private static final Rule ACHIEVEMENTS[] = {
			new Rule("CgkI3YPR7J8DEAIQAA", 1, 1),
			new Rule("CgkI3YPR7J8DEAIQAQ", 13, 2),
			new Rule("CgkI3YPR7J8DEAIQAg", 3, 1),
			new Rule("CgkI3YPR7J8DEAIQAw", 1, 10L, true),
			new Rule("CgkI3YPR7J8DEAIQBA", 13, 3),
			new Rule("CgkI3YPR7J8DEAIQBQ", 1, 100L, true),
			new Rule("CgkI3YPR7J8DEAIQBg", 0, 1000L, true),
			new Rule("CgkI3YPR7J8DEAIQBw", 7, 5L, true),
			new Rule("CgkI3YPR7J8DEAIQCA", 8, 10L, true),
			new Rule("CgkI3YPR7J8DEAIQCQ", 1, 500L, true),
			new Rule("CgkI3YPR7J8DEAIQCg", 0, 5000L, true),
			new Rule("CgkI3YPR7J8DEAIQCw", 0, 10000L, true),

			new Rule("CgkI3YPR7J8DEAIQDA", 4, 115L),
			new Rule("CgkI3YPR7J8DEAIQDQ", 4, 95L),
			new Rule("CgkI3YPR7J8DEAIQDg", 5, 225L),
			new Rule("CgkI3YPR7J8DEAIQDw", 5, 165L),
			new Rule("CgkI3YPR7J8DEAIQEA", 6, 5000L),
			new Rule("CgkI3YPR7J8DEAIQEQ", 6, 7000L),
			new Rule("CgkI3YPR7J8DEAIQEg", 6, 10000L),
	};
	@Override
	public void onMove(int size, Analytics value) {
		// The size argument is not read, so every call writes the same rule whatever the move.
		ACHIEVEMENTS[2].writeTo(value);
	}
	@Override
	protected Rule[] getRules() {
		return ACHIEVEMENTS;
	}
}
