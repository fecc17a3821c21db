/*
 * Checks on a headless game that the premium flag stops interstitial ads, and that only the
 * remove-ads product turns it on and keeps it across a restart. Each test starts from an emptied
 * purchase preference file and ends with the shared PremiumState flag cleared. startGame builds a
 * game with a recording ad service and builds screen 1 before the controller is used.
 */
package com.zalrovel.game.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.zalrovel.assets.textures.PremiumState;
import com.zalrovel.core.MainGame;
import com.zalrovel.dialog.RecordingAds;
import com.zalrovel.testing.GdxTestSupport;
import com.zalrovel.ui.widget.HomePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Remove-ads: premium comes from that product's billing result, is kept, and stops interstitials. */
public class PremiumAdsTest {

    @Before
    public void noSavedPurchase() {
        GdxTestSupport.start();
        // Clearing and then flushing writes the empty file, so the next game to start loads no
        // purchase saved by an earlier test.
        Gdx.app.getPreferences("classic_purchase").clear();
        Gdx.app.getPreferences("classic_purchase").flush();
    }

    @After
    public void notPremium() {
        // PremiumState is a process-wide singleton, so a flag left on would silence ads in later
        // tests.
        PremiumState.getInstance().setPremium(false);
    }

    static MainGame startGame(RecordingAds ads) {
        MainGame game = new MainGame(ads, new DesktopAnalytics(), new DesktopBilling());
        game.getScreen(1).build();
        return game;
    }

    @Test
    public void noInterstitialForPremiumPlayers() {
        RecordingAds ads = new RecordingAds();
        AbstractController controller = startGame(ads).getController();
        controller.showAdIfAllowed();
        // Whatever the first call recorded is dropped, so the assertion sees only the second and
        // third calls.
        ads.shown.setLength(0);
        controller.showAdIfAllowed();
        PremiumState.getInstance().setPremium(true);
        controller.showAdIfAllowed();
        // A single entry means the second call showed an ad and the third, made after premium was
        // set, recorded nothing.
        assertEquals("0:100 ", ads.shown.toString());
    }

    @Test
    public void premiumFromTheRemoveAdsPurchaseIsSavedAndLoaded() {
        MainGame game = startGame(new RecordingAds());
        game.getController().getControlPanel().showHome();
        HomePanel home = null;
        for (Actor actor : game.getController().getTableView().getActors()) {
            if (actor instanceof HomePanel) home = (HomePanel) actor;
        }
        // A purchase result for another product must leave the flag off.
        home.getValue("hints10_magic5", 1);
        assertFalse(PremiumState.getInstance().isPremium());
        home.getValue("solitareclassic_adremove", 1);
        // Only the in-memory flag is cleared here, so premium seen after the restart can come only
        // from what the new game loads at start.
        PremiumState.getInstance().setPremium(false);
        startGame(new RecordingAds());
        assertTrue(PremiumState.getInstance().isPremium());
    }
}
