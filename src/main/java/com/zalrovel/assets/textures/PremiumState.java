package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

/**
 * Attributes of premium for apps which have premium service
 */
public class PremiumState {
	/**
	 * Created lazily by getInstance; the public constructor still allows separate instances.
	 */
	private static PremiumState instance = null;
	/** when get premium, this flag will be true **/
	private boolean premium = false;
	
	public PremiumState() {

	}
	/**
	 * @return premium flag
	 */
	public boolean isPremium() {
		return premium;
	}

	/**
	 * set or disable premium privilege for user
	 * @param premium premium flag
	 */
	public void setPremium(boolean premium) {
		this.premium = premium;
	}
	
	/**
	 * singleton design pattern for getting instance
	 */
	public static PremiumState getInstance() {
		if (instance == null) {
			instance = new PremiumState();
		}
		
		return instance;
	}

	/**
	 * load premium privilege from preference   
	 */
	public void load(Preferences ordinaryPrefs) {
		premium  = ordinaryPrefs.getBoolean("premium", false);
	}

	/**
	 * save premium privilege into preference   
	 */
	public void save(Preferences ordinaryPrefs) {
		ordinaryPrefs.putBoolean("premium", premium);
		// Flushes immediately, so the flag is written to storage at once.
		ordinaryPrefs.flush();
	}
}
