/*
 * Starts the collection as the desktop build does, renders until its CollectionScreen is current,
 * then switches between classic, spider and freecell. Each switch is checked for its own stats
 * store and layout controller, and for the game screen kept per variant.
 */
package com.tortavex.solitaire.collection;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.collection.screen.CollectionScreen;
import com.tortavex.solitaire.controller.TournamentGameController;
import com.tortavex.solitaire.scoring.ScoreCalculator;
import com.tortavex.solitaire.scoring2.DeckIndexSelector;
import com.zalrovel.assets.textures.SolvedScoring;
import com.zalrovel.game.controller.TournamentController;
import com.zalrovel.screen.StageScreen;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

/** The collection's start and its variant switch. */
public class GameCollectionTest {

    @Test
    public void startsOnTheCollectionScreenAndGivesEachVariantItsOwnGame() throws InterruptedException {
        GdxTestSupport.start();
        GameCollection collection = new GameCollection(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
        collection.create();
        // Up to 1000 frames 10 ms apart give the start about ten seconds to reach
        // CollectionScreen; the loop stops as soon as it does.
        for (int i = 0; i < 1000 && !(collection.getScreen() instanceof CollectionScreen); i++) {
            collection.render();
            Thread.sleep(10);
        }
        // Index 5 returns the same instance as the screen now shown, the collection screen.
        assertSame(collection.getScreen(5), collection.getScreen());

        // Before any setVariant call the variant is classic, whose screen is kept for the check at
        // the end.
        StageScreen classic = collection.getScreen(1);
        assertTrue(collection.getStatsStore() instanceof SolvedScoring);
        assertTrue(collection.createLayout() instanceof TournamentController);

        collection.setVariant("spider");
        StageScreen spider = collection.getScreen(1);
        assertTrue(collection.getStatsStore() instanceof DeckIndexSelector);
        // Spider has no layout controller: createLayout returns null.
        assertNull(collection.createLayout());

        collection.setVariant("freecell");
        StageScreen freecell = collection.getScreen(1);
        assertTrue(collection.getStatsStore() instanceof ScoreCalculator);
        assertTrue(collection.createLayout() instanceof TournamentGameController);

        // Each variant builds its own screen for index 1, and going back to classic returns the
        // very instance built first, so screens are kept per variant rather than rebuilt.
        assertNotSame(classic, spider);
        assertNotSame(spider, freecell);
        collection.setVariant("classic");
        assertSame(classic, collection.getScreen(1));
    }
}
