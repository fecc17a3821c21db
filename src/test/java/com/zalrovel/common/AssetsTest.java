/*
 * Checks the Assets lookups against the real files under assets/: splash and queued loading, atlas
 * regions and whole textures, animated frame sets, card faces and backs, sounds gated by the sound
 * setting, and string bundles per language with English as the fallback. libGDX is started once
 * for the class.
 */
package com.zalrovel.common;

import static org.junit.Assert.*;

import java.util.MissingResourceException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.testing.GdxTestSupport;
import com.zalrovel.text.Language;

/**
 * The lookups the screens rely on, against the real files under assets/.
 */
public class AssetsTest {

	@BeforeClass
	public static void startGdx() {
		GdxTestSupport.start();
	}

	@Test
	public void loadingScreenPathLoadsEveryQueuedFile() {
		Assets assets = Assets.getInstance();
		// The splash is loaded on its own and is usable before the rest of the assets are queued.
		assets.loadSplash();
		assertTrue(assets.getSplash().getWidth() > 0);
		assets.queueAssets();
		// Yields until every queued file has loaded; onLoaded runs only after that, and music and
		// strings are read only after onLoaded.
		while (!assets.isLoaded()) {
			Thread.yield();
		}
		assets.onLoaded();
		assertNotNull(assets.getMusic());
		assertNotNull(Assets.getString("Loading"));
	}

	@Test
	public void regionsComeFromTheirAtlasAndWholeTexturesByName() {
		AtlasRegion close = Assets.getRegion("setting", "guanbi");
		assertEquals("guanbi", close.name);
		// A region whose name is not ASCII resolves too.
		assertNotNull(Assets.getRegion("setting", "——"));
		// A null region name returns the whole texture as one region.
		AtlasRegion background = Assets.getRegion("setting-bg", null);
		assertTrue(background.getRegionWidth() > 0 && background.getRegionHeight() > 0);
		assertNotNull(Assets.getRegion("main-bg1", null));
	}

	@Test
	public void missingRegionGivesNull() {
		// A missing region gives null and does not throw, unlike a missing string key.
		assertNull(Assets.getRegion("setting", "nothing-here"));
	}

	@Test
	public void frameSetsAreIndexedRegionsInOrder() {
		Array<AtlasRegion> frames = Assets.getInstance().getRegions("cups", "jinbei");
		assertTrue(frames.size > 1);
		// Frames come back sorted by index, starting at 0 with no gaps.
		for (int i = 0; i < frames.size; i++) assertEquals(i, frames.get(i).index);
		// every icon the game animates, flags and avatars included
		for (int i = 0; i <= 10; i++) assertTrue(AnimatedIcon.createIcon(i).getPrefWidth() > 0);
		assertTrue(AnimatedIcon.createIcon(100).getPrefWidth() > 0);
		assertTrue(AnimatedIcon.createIcon(101).getPrefWidth() > 0);
	}

	@Test
	public void everyCardFaceAndBackExists() {
		Assets assets = Assets.getInstance();
		for (int front = 1; front <= 5; front++) {
			for (Suit suit : Suit.ALL_SUITS) {
				for (int value = 1; value <= 13; value++) {
					// Five front styles times every suit times 13 values, each named
					// "PH<style>_<suit letter><value>"; backs run B1 to B5.
					AtlasRegion face = (AtlasRegion) assets.getCardFront("PH" + front, suit.getLetter(), value);
					assertEquals("PH" + front + "_" + suit.getLetter() + value, face.name);
				}
			}
			assertNotNull(assets.getCardBack("B" + front));
		}
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		Settings settings = Settings.getInstance();
		// played records the file of each sound that actually plays.
		GdxTestSupport.played.clear();
		settings.sound = true;
		Assets.getInstance().playSound("flip");
		Assets.getInstance().playSound("score_collect", 10);
		settings.sound = false;
		// With sound off this call records nothing, so only flip and score_collect appear; sound
		// is switched back on for later tests.
		Assets.getInstance().playSound("move");
		settings.sound = true;
		assertEquals("[flip.wav, score_collect.wav]", GdxTestSupport.played.toString());
	}

	@Test(expected = RuntimeException.class)
	public void unknownSoundFails() {
		// Sound must be on, or the unknown name is never looked up.
		Settings.getInstance().sound = true;
		Assets.getInstance().playSound("no-such-sound");
	}

	@Test
	public void keysAreCaseSensitiveAndAMissingOneThrows() {
		assertNotNull(Assets.getString("comingSoon"));
		// Both spellings are separate keys in the bundle.
		assertNotNull(Assets.getString("comingsoon"));
		try {
			Assets.getString("noSuchKey");
			fail();
		} catch (MissingResourceException expected) {
		}
	}

	@Test
	public void everyLanguageSwitchesToItsFontAndStringsWithEnglishFallback() {
		Assets assets = Assets.getInstance();
		assets.setLanguage("en");
		String english = Assets.getString("comingSoon");
		String yes = Assets.getString("yes");
		for (Language language : Language.LANGUAGES) {
			assets.setLanguage(language.code);
			assertSame(language, Assets.getLanguage());
			assertNotNull(assets.getFont());
			// No language has its own comingSoon, so each falls back to the English text.
			assertEquals(english, Assets.getString("comingSoon"));
		}
		assets.setLanguage("ar");
		// Arabic does have its own "yes", and switching back to English restores the English text.
		assertNotEquals(yes, Assets.getString("yes"));
		assets.setLanguage("en");
		assertEquals(yes, Assets.getString("yes"));
	}
}
