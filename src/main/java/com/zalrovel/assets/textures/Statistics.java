package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.BaseGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Information about all previous games played and the top 10 scores
 *
 */
public abstract class Statistics {
	/** Stats per level */
	public LevelStats[] levelStats;

	/** Player current streak */
	private int streak = 0;
	
	/** Whether the player won the last game */
	private boolean lastWon = false;
	
	/** Top score records per level */
	List<ScoreRecord>[] history = new ArrayList[2];

	/**
	 * Balance is seeded from wins on load if zero.
	 */
	CoinWallet coinBank;
	HourlyStats dailyTracker;

	public CoinWallet getCoinBank() {
		return coinBank;
	}

	public Statistics() {
		history[0] = new ArrayList<ScoreRecord>();
		history[1] = new ArrayList<ScoreRecord>();

		levelStats = new LevelStats[2];
		levelStats[0] = new LevelStats();
		levelStats[1] = new LevelStats();
		coinBank = new CoinWallet();
		dailyTracker = new HourlyStats();
	}
	
	/**
	 * Level stats for level 0 or 1; aggregates both levels for any other value
	 * @param level
	 */
	public LevelStats getLevelStats(int level) {
		// Any level other than 0 or 1 returns a new combined object; changes to it are not stored.
		if (level == 0 || level == 1) return levelStats[level];
		
		LevelStats ls = new LevelStats();
		ls.wins = levelStats[0].wins + levelStats[1].wins;
		ls.played = levelStats[0].played + levelStats[1].played;
		ls.winsNoUndo = levelStats[0].winsNoUndo + levelStats[1].winsNoUndo;
		ls.winsNoHint = levelStats[0].winsNoHint + levelStats[1].winsNoHint;
		// Mins keep MAX_VALUE only if neither level has a win.
		ls.timeCost = Math.min(levelStats[0].timeCost, levelStats[1].timeCost);
		ls.minMoves = Math.min(levelStats[0].minMoves, levelStats[1].minMoves);
		ls.topScore = Math.max(levelStats[0].topScore, levelStats[1].topScore);
		
		
		return ls;
		
	}

	/**
	 * Get the rank for player's score
	 * @param score
	 * @param advanced
	 */
	public int getRank(int score, boolean advanced) {
		// Rank counts only strictly higher scores, so ties rank equal: with [500, 300, 300] a
		// score of 300 ranks 2.
		ArrayList<ScoreRecord> history = getHistory(advanced ? 1 : 0);
		int i = 0;
		while (i < history.size() && score < history.get(i).score) i++;

		return i + 1;
	}
	
	
	/**
	 * Get the score history for a level
	 * @param key
	 */
	public ArrayList<ScoreRecord> getHistory(int key) {
		// Any key other than 0 maps to level 1.
		return (ArrayList<ScoreRecord>) history[key == 0 ? 0 : 1];
	}
	

	/**
	 * Sort the list in-place based on score
	 * @param al
	 */
	private void sortDescending(List<ScoreRecord> al) {

		Collections.sort(al, new Comparator<ScoreRecord>() {

			@Override
			public int compare(ScoreRecord o1, ScoreRecord o2) {
				return compareScores(o1, o2);
			}

			public int compareScores(ScoreRecord sr1, ScoreRecord sr2) {
				// Higher scores first.
				return sr2.score - sr1.score;
			}
		});
	}

	
	/**
	 * Chooses the level (0 or 1) a game is recorded under; it indexes levelStats and history
	 * directly.
	 */
	public abstract int levelOf(Settings settings);

	/**
	 * Record the result of the game and pass it on to the feedback and platform services
	 */
	public void recordGame(GameProgress progress, Settings settings, BaseGame game) {
		// Stats are updated before the feedback and platform services see them.
		recordResult(progress, levelOf(settings));
		
		// Call the event handler and feed it the score
		BaseGame root = game.getRoot();
		Analytics analytics = root.getBilling();
		root.getFeedback().evaluate(progress, this, settings, analytics);
		root.getPlatformServices().report(progress, settings, analytics);
		

	}
	

	/**
	 * Record the result of the game
	 */
	public void recordResult(GameProgress progress, int key) {
		Date d = new Date();
		
		// key must be 0 or 1; anything else throws.
		LevelStats ls = levelStats[key];
		ls.played++;
		dailyTracker.recordTime(d);
		
		if (progress.isScored()) {
			List<ScoreRecord> al = history[key];
			al.add(new ScoreRecord(progress.getScore(), d));
			// Keeps the top 10 by score after sorting.
			sortDescending(al);
			
			while (al.size() > 10) {
				al.remove(al.size() - 1);
			}

			ls.wins++;
			ls.timeCost = Math.min(ls.timeCost, progress.getElapsedTime());
			ls.minMoves = Math.min(ls.minMoves, progress.getMoves());
			ls.topScore = Math.max(ls.topScore, progress.getScore());
			
			coinBank.coins += progress.getBonus();
			if (!progress.isHintUsed()) ls.winsNoHint++;
			if (!progress.isUndoUsed()) ls.winsNoUndo++;
		}
		
		// A win extends the streak only if the previous game was a win; a loss sets it to 0, a win
		// after a loss sets it to 1.
		if (lastWon && progress.isScored()) {
			streak++;
		}
		else {
			streak = progress.isScored() ? 1 : 0;
		}
		
		lastWon = progress.isScored();
		
	}

	/**
	 * Reset all the players stats
	 */
	public void resetLevelStats() {
		for (LevelStats ls : levelStats) ls.reset();
	}
	

	/**
	 * load the top scores and sort them
	 */
	public void loadHistory(Preferences prefs) {
		for (int key = 0; key < history.length; key++) {
			List<ScoreRecord> scores = history[key];
			scores.clear();

			// Slots are key * 10 + i: level 0 uses 0–9, level 1 uses 10–19. Missing slots load as
			// score 0 with the epoch date, so each list always holds 10 records.
			for (int i = 0; i < 10; i++) {
				ScoreRecord sr = new ScoreRecord();
				sr.load(prefs, key * 10 + i);
				
				scores.add(sr);
			}

			sortDescending(scores);
		}
	}

	/**
	 * save the top scores
	 */
	public void saveHistory(Preferences prefs) {
		for (int key = 0; key < history.length; key++) {
			List<ScoreRecord> highestScores = history[key];

			// Expects at least 10 records per level, as loadHistory leaves them.
			for (int i = 0; i < 10; i++) {
				ScoreRecord sr = highestScores.get(i);
				sr.save(prefs, key * 10 + i);
			}
		}

		prefs.flush();
	}

	/**
	 * load level stats, coins and daily data
	 */
	public void loadAll(Preferences prefs, Preferences gamePrefs) {
		for (int key = 0; key < levelStats.length; key++) {
			levelStats[key].load(prefs, key);
		}

		// Coin bank
		coinBank.loadCoins(prefs);
		// A zero balance counts as unset and is seeded from total wins, e.g. 4 wins gives 120
		// coins.
		if (coinBank.coins == 0) coinBank.coins = getLevelStats(-1).wins * 30;
		
		// Daily
		dailyTracker.loadHourCounts(gamePrefs);
		// Hour counts are rebuilt from these stats when none are stored.
		if (!dailyTracker.hasRecordedHours()) {
			dailyTracker.recordSessions(this);
		}
	}

	/**
	 * save level stats, coins and daily data
	 */
	public void saveAll(Preferences prefs, Preferences gamePrefs) {
		for (int level = 0; level < levelStats.length; level++) {
			levelStats[level].save(prefs, level);
		}
		

		// Coin bank
		coinBank.saveCoins(prefs);
		
		// Daily 
		dailyTracker.saveHourCounts(gamePrefs);
		prefs.flush();
	}

	public void saveEverything(Preferences prefs, Preferences gamePrefs) {
		// History goes first; saveAll flushes at the end.
		saveHistory(prefs);
		saveAll(prefs, gamePrefs);
	}

	public void loadEverything(Preferences prefs, Preferences gamePrefs) {
		// Level stats load after history; the coin seeding needs the loaded win counts.
		loadHistory(prefs);
		loadAll(prefs, gamePrefs);
	}

	/**
	 * Get the daily tracker data
	 */
	public HourlyStats getDailyTracker() {
		return dailyTracker;
	}
	
	/**
	 * Return the streak for the player
	 */
	public int getStreak() {
		return streak;
	}

}
