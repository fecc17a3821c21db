package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;
import com.zalrovel.game.controller.AbstractController;

/**
 * Represents a summary of all of the information needed to resume a previous
 * game
 *
 */
public class GameSave {
	/**
	 * Must be set before load or save, which call it directly.
	 */
	private GameProgress progress;
	/**
	 * String encoding of all the cards in the game
	 */
	private String cards;

	private int resetCount;

	private AbstractController rules;

	public GameSave(AbstractController rules) {
		super();
		this.rules = rules;
	}

	public void setProgress(GameProgress progress) {
		this.progress = progress;
	}

	public int getResetCount() {
		return resetCount;
	}

	/**
	 * load all the info from the stored preferences
	 */
	public void load(Preferences aPrefs) {
		// An empty string when nothing has been saved.
		cards = aPrefs.getString("cards", "");

		// Read here but not written by save.
		resetCount = aPrefs.getInteger("poicheResetNum", 0);
		// Controller state loads before progress, the same order save uses.
		rules.loadPreferences(aPrefs);
		progress.load(aPrefs);
	}

	public void save(Preferences aPrefs) {
		aPrefs.putString("cards", cards);

		rules.savePreferences(aPrefs);

		progress.save(aPrefs);
		aPrefs.flush();


	}

	public String getCards() {
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	public void clearCards() {
		cards = "";
	}

}
