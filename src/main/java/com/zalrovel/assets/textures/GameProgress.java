/*
 * Holds the state of one game: score, move count, elapsed time, whether it was won, whether hint
 * or undo was used, and two rule flags. setScore clamps the score, getBonus turns it into coins,
 * and save and load copy most fields to and from libGDX Preferences under fixed keys.
 */
package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

/**
 * Captures all of the important information relating to a game
 *
 */
public class GameProgress {
	/** Current score */
	private int score;

	private long elapsedTime;

	/** Number of player moves made */
	private int moves;
	
	/** true if declared as a winner */
	private boolean scored = false;

	/** True if hint was used */
	private boolean hintUsed = false;
	
	/**True if undo was used*/
	private boolean undoUsed = false;

	private boolean acesUpNoStock;
	
	private boolean cardsUpNoScore;

	private boolean allowNegativeScore = false;



	public boolean isScored() {
		return scored;
	}

	public void setScored(boolean scored) {
		this.scored = scored;
	}

	public boolean isHintUsed() {
		return hintUsed;
	}

	public void setHintUsed(boolean hintUsed) {
		this.hintUsed = hintUsed;
	}

	public boolean isUndoUsed() {
		return undoUsed;
	}

	public void setUndoUsed(boolean undoUsed) {
		this.undoUsed = undoUsed;
	}

	public boolean isAcesUpNoStock() {
		return acesUpNoStock;
	}

	public void setAcesUpNoStock(boolean acesUpNoStock) {
		this.acesUpNoStock = acesUpNoStock;
	}

	public boolean isCardsUpNoScore() {
		return cardsUpNoScore;
	}

	public void setCardsUpNoScore(boolean cardsUpNoScore) {
		this.cardsUpNoScore = cardsUpNoScore;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public int getMoves() {
		return moves;
	}

	public int getScore() {
		return score;
	}
	
	/**
	 * Whether the score can go below zero
	 * @param allowNegativeScore
	 */
	public void setAllowNegativeScore(boolean allowNegativeScore) {
		this.allowNegativeScore = allowNegativeScore;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public void setScore(int score) {
		// Below-zero values become 0 unless negatives are allowed, so setScore(-20) stores 0 or
		// -20; load writes the field directly and skips this clamp.
		this.score = !allowNegativeScore ? Math.max(0, score) : score;
	}

	/**
	 * Writes seven keys and flushes; scored and allowNegativeScore are not among them, so a later
	 * load leaves those two fields as they were.
	 */
	public void save(Preferences prefs) {
		prefs.putInteger("score", score);
		prefs.putLong("elapsedTime", elapsedTime);
		prefs.putInteger("moves", moves);
		prefs.putBoolean("hint", hintUsed);
		prefs.putBoolean("undo", undoUsed);
		prefs.putBoolean("acesUpNoStock", acesUpNoStock);
		prefs.putBoolean("cardsUpNoScore", cardsUpNoScore);
		prefs.flush();

	}

	public void load(Preferences prefs) {
		score = prefs.getInteger("score", 0);
		elapsedTime = prefs.getLong("elapsedTime", 0);
		moves = prefs.getInteger("moves", 0);
		// libGDX returns false for a missing boolean key, matching the reset values.
		hintUsed = prefs.getBoolean("hint");
		undoUsed = prefs.getBoolean("undo");
		acesUpNoStock = prefs.getBoolean("acesUpNoStock");
		cardsUpNoScore =  prefs.getBoolean("cardsUpNoScore");

	}

	/**
	 * allowNegativeScore is kept, so the scoring rule survives a new game.
	 */
	public void reset() {
		elapsedTime = 0;
		moves = 0;
		score = 0;
		hintUsed = false;
		undoUsed = false;
		scored = false;
		acesUpNoStock = false;
		cardsUpNoScore = false;

	}

	/**
	 * Get number of coins earned for the current score
	 */
	public long getBonus() {
		// Integer division: a won game scoring 250 yields 2 coins, any score under 100 yields 0,
		// and an unwon game yields 0.
		return scored ? score / 100 : 0;
	}
}
