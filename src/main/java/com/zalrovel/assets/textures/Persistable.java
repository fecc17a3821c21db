package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

/**
 * Base interface for persistable data
 */
public interface Persistable {
	/**
	 * Load contents from preferences
	 * @param prefs
	 */
	public void load(Preferences prefs);

	/**
	 * Save contents to preferences
	 * @param prefs
	 */
	public void save(Preferences prefs);


}
