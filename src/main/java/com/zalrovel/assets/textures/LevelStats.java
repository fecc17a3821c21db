/*
 * Per-level win, play and best-result counters; save and load append the level number to each key,
 * so several levels can share one Preferences file.
 */
package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

public class LevelStats {
	public int wins;
	
	public int played;
	
	public int minMoves;
	
	public long timeCost;
	
	public int topScore;
	
	public int winsNoUndo;
	
	public int winsNoHint;
	

	public void reset() {
		wins = 0;
		played = 0;
		// Bests start at the maximum value so the first Math.min against a real result replaces
		// them.
		timeCost = Long.MAX_VALUE;
		minMoves = Integer.MAX_VALUE;
		topScore = 0;
		winsNoUndo = 0;
		winsNoHint = 0;
	}
	

	public void save(Preferences prefs, int num) {
		// With num 1 the key is "win1".
		prefs.putInteger("win" + num, wins);
		prefs.putInteger("played" + num, played);
		prefs.putLong("timeCost" + num, timeCost);
		prefs.putInteger("minMoves" + num, minMoves);
		prefs.putInteger("topScore" + num, topScore);
		prefs.putInteger("winNoUndo" + num, winsNoUndo);
		prefs.putInteger("winNoHint" + num, winsNoHint);
	}

	public void load(Preferences prefs, int num) {
		wins = prefs.getInteger("win" + num, 0);
		played = prefs.getInteger("played" + num, 0);
		// A missing key loads as the maximum value, the same "no best yet" marker that reset uses.
		timeCost = prefs.getLong("timeCost" + num, Long.MAX_VALUE);
		minMoves = prefs.getInteger("minMoves" + num, Integer.MAX_VALUE);
		topScore = prefs.getInteger("topScore" + num, 0);
		winsNoUndo = prefs.getInteger("winNoUndo" + num, 0);
		winsNoHint = prefs.getInteger("winNoHint" + num, 0);
	}
}
