package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

import java.util.Date;

public class Settings implements Cloneable {
	/**
	 * Singleton; the private constructor allows other instances only through copy.
	 */
	private static Settings instance = null;
	/** true if three mode is on */
	public boolean threeCards = false;
	/** true if las vegas score system is on  */
	public boolean lasvegasMode = false;

	/** true if las vegas sum score system is on */
	public boolean lasvegasSum = false;

	/** true if time mode is on */
	public boolean timeMode = false;
	
	/** user put card by right hand or left hand,suit for right-hand-use mode */
	public boolean rightHand = true;

	/** if background music is on */
	public boolean music = true;

	/**if sound is on  */
	public boolean sound = true;

	/** if hint move is on  */
	public boolean autoHint = true;
	
	/** true if move animations should be shown */
	public boolean showAnimations = true;
	
	/** 背景主题 */
	public String theme = "main-bg1";
	/** 牌面主题 */
	public String cardsFront = "PH1";
	/** 牌背主题 */
	public String cardsBack = "B1";

	/** the direction of the play ,Portrait mode represents Vertical screen, other way represents Horizontal screen  */
	public boolean portrait = true;
	
	/** language used */
	public String language = null;
	
	/** true if user has already rated the app */
	public boolean rated = false;

	/** The base game number for ratings prompt */
	public int rateBaseNo = -1;

	/** The previous number for show number*/
	public int lastShowNo = 0;

	/** Spider specific: number of suits to use */
	private int spiderSuit = 1;
	
	/** Spider specific: strict distribution*/
	private boolean strictDistr = false;

	/** Stored daily play time */
	public Date dailyPlayTime;
	
	/**
	 * dailyPlayTime stays null until load, and save calls dailyPlayTime.getTime(), so load must
	 * run before save.
	 */
	private Settings() {

	}
	
	public int getSpiderSuit() {
		return spiderSuit;
	}

	public void setSpiderSuit(int spiderSuit) {
		this.spiderSuit = spiderSuit;
	}

	public boolean isStrictDistr() {
		return strictDistr;
	}
	public void setStrictDistr(boolean strictDistr) {
		this.strictDistr = strictDistr;
	}
	
	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}
	
	/**
	 * load the settings from the cached pref
	 */
	public void load(Preferences prefs) {
		threeCards = prefs.getBoolean("threeCards", false);
		lasvegasMode = prefs.getBoolean("lasvegasMode", false);
		lasvegasSum = prefs.getBoolean("lasvegasSum", false);
		timeMode = prefs.getBoolean("timeMode", true);

		rightHand = prefs.getBoolean("rightHand", true);
		music = prefs.getBoolean("music", true);
		sound = prefs.getBoolean("sound", true);
		autoHint = prefs.getBoolean("autoHint", true);

		theme = prefs.getString("theme", "main-bg1");

		cardsFront = prefs.getString("cardsFront", "PH1");
		cardsBack = prefs.getString("cardsBack", "B1");

		portrait = prefs.getBoolean("portrait", true);
		// Null when no language has been saved yet.
		language = prefs.getString("language", null);

		rated = prefs.getBoolean("rated", false);
		rateBaseNo = prefs.getInteger("rateBaseNo", -1);
		lastShowNo = prefs.getInteger("lastShowNo", 0);
		long time = prefs.getLong("dailyPlayTime", 0);
		// A missing value becomes the epoch date, not null.
		dailyPlayTime = new Date(time);
		strictDistr = prefs.getBoolean("strictDistr", false);
		spiderSuit = prefs.getInteger("spiderSuit", 1);
	}

	/**
	 * save settings to the cached pref
	 */
	public void save(Preferences prefs) {
		prefs.putBoolean("threeCards", threeCards);
		prefs.putBoolean("lasvegasMode", lasvegasMode);
		prefs.putBoolean("lasvegasSum", lasvegasSum);
		prefs.putBoolean("timeMode", timeMode);

		prefs.putBoolean("rightHand", rightHand);
		prefs.putBoolean("music", music);
		prefs.putBoolean("sound", sound);
		prefs.putBoolean("autoHint", autoHint);
		prefs.putString("theme", theme);
		prefs.putString("cardsFront", cardsFront);
		prefs.putString("cardsBack", cardsBack);
		prefs.putBoolean("portrait", portrait);
		prefs.putString("language", language);

		prefs.putBoolean("rated", rated);
		prefs.putInteger("rateBaseNo", rateBaseNo);
		prefs.putInteger("lastShowNo", lastShowNo);
		prefs.putLong("dailyPlayTime", dailyPlayTime.getTime());

		prefs.putBoolean("strictDistr", strictDistr);
		prefs.putInteger("spiderSuit", spiderSuit);
		prefs.flush();

	}
	
	/**
	 * Make a copy of this settings object
	 */
	public Settings copy() {
		Settings copy = null;
		try {
			copy = (Settings)this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return copy;
	}

}
