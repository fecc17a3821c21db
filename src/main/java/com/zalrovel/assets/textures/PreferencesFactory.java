package com.zalrovel.assets.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * All of the app specific preferences files
 */
public class PreferencesFactory {
	/**
	 * Prepended to every file name except settings, e.g. prefix "abc_" gives "abc_player".
	 */
	private String prefix;
	
	public PreferencesFactory(String prefix) {
		super();
		this.prefix = prefix;
	}

	/**
	 * @return everyday preferences
	 */
	public Preferences getEverydayPreferences() {
		return Gdx.app.getPreferences(prefix + "everyday");
	}
	

	/**
	 * @return purchase information preferences
	 */
	public Preferences getPurchasePreferences() {
		return Gdx.app.getPreferences(prefix + "purchase");
	}

	
	/**
	 * @return player preferences
	 */
	public Preferences getPlayerPreferences() {
		return Gdx.app.getPreferences(prefix + "player");
	}

	/**
	 * @return progress preferences
	 */
	public Preferences getProgressPreferences() {
		return Gdx.app.getPreferences(prefix + "progress");
	}
	
	/**
	 * @return setting preferences, shared without the prefix
	 */
	public Preferences getSettingPreferences() {
		// Has no prefix, so every factory reads and writes the same settings file.
		return Gdx.app.getPreferences("setting");
	}
	

	/**
	 * @return timeslice preferences
	 */
	public Preferences getTimeslicePreferences() {
		return Gdx.app.getPreferences(prefix + "timeslice");
	}

	
}
