package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

import java.util.Date;

public class ScoreRecord {
	public int score;
	
	public Date date;

	public ScoreRecord() {
		score = 0;
		// Epoch date, so load can set the time on this object in place.
		date = new Date(0);
	}
	
	
	public ScoreRecord(int score, Date date) {
		super();
		this.score = score;
		this.date = date;
	}


	/**
	 * load this record from the given index
	 */
	public void load(Preferences prefs, int index) {
		score = prefs.getInteger("score" + index, 0);
		// Mutates the existing Date in place, so a Date passed to the constructor is changed too.
		date.setTime(prefs.getLong("date" + index, 0));
	}

	/**
	 * save this record at the given index
	 */
	public void save(Preferences prefs, int index) {
		// Key is "score" or "date" plus the index, e.g. index 12 uses "score12".
		prefs.putInteger("score" + index, score);
		prefs.putLong("date" + index, date.getTime());
	}

}
