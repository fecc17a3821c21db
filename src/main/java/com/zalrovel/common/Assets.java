package com.zalrovel.common;

import java.util.HashMap;
import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalrovel.assets.textures.PreferencesFactory;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.text.Language;

/**
 * The one holder of the game's resources: atlases, whole textures, card faces, sounds, the music,
 * the font and the strings of the current language. Files live under assets/ (atlas/, bg/,
 * sounds/, music/, fonts/, i18n/) and load through an AssetManager on first use, so the instance
 * may be created before libGDX starts.
 */
public class Assets {
	private static final String TAG = "Assets";

	private static final String[] ATLASES = {"setting", "main", "newgame", "cards", "everyday", "everydayhelp",
			"tournament", "tournamenthelp", "cups", "stars"};

	private static final String[] SOUNDS = {"animation", "button", "cheer", "coins", "countdown", "distribute", "flip",
			"get", "go", "hint", "magic", "move", "seek", "shake", "score_collect", "score_collect_all", "toursuccess",
			"tourfail", "win"};

	private static final String BUNDLE = "i18n/strings";
	private static final String MUSIC = "music/background.wav";
	private static final String SPLASH = "bg/splash.png";

	private static Assets instance;

	private AssetManager manager;
	private Language language;
	private I18NBundle bundle;
	/** Whole textures wrapped as regions, by name. */
	private final HashMap<String, AtlasRegion> textures = new HashMap<String, AtlasRegion>();

	private Assets() {
	}

	public static Assets getInstance() {
		if (instance == null) {
			instance = new Assets();
		}
		return instance;
	}

	/**
	 * Throws MissingResourceException for a key the bundle lacks.
	 */
	public static String getString(String key) {
		return getInstance().getBundle(null).get(key);
	}

	/**
	 * With name null, the whole texture bg/<atlas>.png. A region missing from its atlas is logged
	 * and gives null.
	 */
	public static AtlasRegion getRegion(String atlas, String name) {
		return getInstance().findRegion(atlas, name);
	}

	public static Drawable getDrawable(String atlas, String name) {
		return new TextureRegionDrawable(getRegion(atlas, name));
	}

	public static Language getLanguage() {
		return getInstance().currentLanguage();
	}

	public I18NBundle getBundle(String unused) {
		if (bundle == null) {
			currentLanguage();
			bundle = load(BUNDLE, I18NBundle.class);
		}
		return bundle;
	}

	public BitmapFont getFont() {
		return load("fonts/" + currentLanguage().fontName + ".fnt", BitmapFont.class);
	}

	/**
	 * The indexed frames named name (TextureAtlas.findRegions).
	 */
	public Array<AtlasRegion> getRegions(String atlas, String name) {
		return load("atlas/" + atlas + ".atlas", TextureAtlas.class).findRegions(name);
	}

	/**
	 * Faces are named front_letter+value in the cards atlas, e.g. PH1_T10.
	 */
	public TextureRegion getCardFront(String front, String letter, int value) {
		return findRegion("cards", front + "_" + letter + value);
	}

	public TextureRegion getCardBack(String back) {
		return findRegion("cards", back);
	}

	public Music getMusic() {
		return load(MUSIC, Music.class);
	}

	/**
	 * Silent while Settings.sound is off.
	 */
	public void playSound(String name) {
		if (Settings.getInstance().sound) {
			load(soundPath(name), Sound.class).play();
		}
	}

	/**
	 * The count raises the pitch, one step per count (score_collect rises with the card value).
	 */
	public void playSound(String name, int count) {
		if (Settings.getInstance().sound) {
			load(soundPath(name), Sound.class).play(1f, 1f + count * 0.05f, 0f);
		}
	}

	public void loadSound(String name) {
		load(soundPath(name), Sound.class);
	}

	/**
	 * Switches the strings and the font to the language and stores the choice in the settings
	 * preferences.
	 */
	public void setLanguage(String code) {
		Language chosen = Language.findLanguage(code);
		if (chosen == null) {
			chosen = Language.LANGUAGES[0];
		}
		language = chosen;
		Preferences prefs = new PreferencesFactory("").getSettingPreferences();
		prefs.putString("language", chosen.code);
		prefs.flush();
		if (manager().contains(BUNDLE)) {
			manager().unload(BUNDLE);
		}
		bundle = null;
		manager().load(BUNDLE, I18NBundle.class, bundleParameter());
	}

	public void loadSplash() {
		load(SPLASH, Texture.class);
	}

	public Texture getSplash() {
		return load(SPLASH, Texture.class);
	}

	/**
	 * Queues everything the screens use (the strings are queued with the language); isLoaded then
	 * loads a step per frame.
	 */
	public void queueAssets() {
		AssetManager m = manager();
		m.load("fonts/" + currentLanguage().fontName + ".fnt", BitmapFont.class);
		for (String atlas : ATLASES) {
			m.load("atlas/" + atlas + ".atlas", TextureAtlas.class);
		}
		for (String sound : SOUNDS) {
			m.load(soundPath(sound), Sound.class);
		}
		m.load(MUSIC, Music.class);
	}

	public boolean isLoaded() {
		return manager().update();
	}

	public void onLoaded() {
		bundle = manager().get(BUNDLE, I18NBundle.class);
	}

	private AtlasRegion findRegion(String atlas, String name) {
		if (name == null) {
			AtlasRegion region = textures.get(atlas);
			if (region == null) {
				Texture texture = load("bg/" + atlas + ".png", Texture.class);
				region = new AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
				region.name = atlas;
				textures.put(atlas, region);
			}
			return region;
		}
		AtlasRegion region = load("atlas/" + atlas + ".atlas", TextureAtlas.class).findRegion(name);
		if (region == null) {
			Gdx.app.error(TAG, "missing region " + atlas + "/" + name);
		}
		return region;
	}

	/**
	 * The saved language, else the device's, else English; a first choice is saved.
	 */
	private Language currentLanguage() {
		if (language == null) {
			String code = new PreferencesFactory("").getSettingPreferences().getString("language", null);
			if (code == null) {
				Locale locale = Locale.getDefault();
				code = Language.findCode(locale.toString());
				if (code == null) {
					code = Language.findCode(locale.getLanguage());
				}
			}
			setLanguage(code == null ? "en" : code);
		}
		return language;
	}

	private I18NBundleLoader.I18NBundleParameter bundleParameter() {
		return new I18NBundleLoader.I18NBundleParameter(Locale.forLanguageTag(currentLanguage().code), "UTF-8");
	}

	private static String soundPath(String name) {
		return "sounds/" + name + ".wav";
	}

	private AssetManager manager() {
		if (manager == null) {
			manager = new AssetManager();
		}
		return manager;
	}

	/**
	 * Loads the file now unless it is loaded already.
	 */
	private <T> T load(String path, Class<T> type) {
		AssetManager m = manager();
		if (!m.isLoaded(path, type)) {
			if (!m.contains(path, type)) {
				m.load(path, type);
			}
			m.finishLoadingAsset(path);
		}
		return m.get(path, type);
	}
}
