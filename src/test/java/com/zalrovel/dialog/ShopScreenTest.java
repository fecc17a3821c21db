/*
 * Drives ShopScreen as a player reaches it: one MainGame with RecordingAds is built, its shop is
 * opened from the controller, and the ShopScreen actor is picked out of the table view. Rows are
 * tapped through their buy buttons, and results are read as "hints/magic" from the profile. The
 * private button and price-label arrays are reached through reflection. Game, shop and profile are
 * static and shared by every test, so each test zeroes hints and magic itself before acting.
 */
package com.zalrovel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.zalrovel.common.Assets;
import com.zalrovel.core.MainGame;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shop as the game opens it: the daily gift, the video, the 299-coin bundle, in-app grants. */
public class ShopScreenTest {
    static RecordingAds ads = new RecordingAds();
    static MainGame game;
    static ShopScreen shop;
    static PlayerProfile profile;

    @BeforeClass
    public static void openShop() {
        GdxTestSupport.start();
        // Clearing and flushing the player preferences first lets the profile start with no saved
        // gift time or counts.
        Gdx.app.getPreferences("classic_player").clear();
        Gdx.app.getPreferences("classic_player").flush();
        Assets.getInstance().setLanguage("en");
        game = new MainGame(ads, new DesktopAnalytics(), new DesktopBilling());
        game.getScreen(1).build();
        game.getController().openShop();
        // The shop is found by type among the table view's actors; if none is there, shop stays
        // null and every tap fails.
        for (Actor actor : game.getController().getTableView().getActors()) {
            if (actor instanceof ShopScreen) shop = (ShopScreen) actor;
        }
        profile = game.getProfile();
    }

    static Button button(int row) throws Exception {
        Field field = ShopScreen.class.getDeclaredField("buyButtons");
        field.setAccessible(true);
        return ((Button[]) field.get(shop))[row];
    }

    /** Taps the buy button of a row as a player does; the lower half of the button takes the touch. */
    static void tap(int row) throws Exception {
        Button button = button(row);
        // Hit-tests the horizontal centre, a quarter of the height up from the bottom, in the
        // parent's coordinates, so the tap fails if another actor covers that point.
        Actor touched = button.getParent().hit(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 4, true);
        assertTrue(touched != null && touched.isDescendantOf(button));
        // Once the hit check passes, the click is delivered straight to each ClickListener as a
        // touch at local point 1,1.
        for (EventListener listener : button.getListeners().toArray(EventListener.class)) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 1, 1);
        }
    }

    static String counts() {
        return profile.getHints() + "/" + profile.getMagic();
    }

    @Test
    public void dailyGiftIsGivenOnceADay() throws Exception {
        // A gift time at the epoch makes the gift due; the second tap on the same day grants
        // nothing, leaving one gift's 3 hints and 1 magic.
        profile.setGiftTime(new Date(0));
        profile.setHints(0);
        profile.setMagic(0);
        tap(0);
        tap(0);
        assertEquals("3/1", counts());
    }

    @Test
    public void coinBundleNeeds299Coins() throws Exception {
        profile.setHints(0);
        profile.setMagic(0);
        // 298 is one short of the price, so nothing is granted. With 300 the bundle adds 5 hints
        // and 2 magic and leaves 300 - 299 = 1 coin, which must also be written to the progress
        // preferences file.
        game.getStatsStore().getCoinBank().coins = 298;
        tap(2);
        assertEquals("0/0", counts());
        game.getStatsStore().getCoinBank().coins = 300;
        tap(2);
        assertEquals("5/2", counts());
        assertEquals(1, new HeadlessPreferences("classic_progress", ".prefs-test/").getLong("coins", -1));
    }

    @Test
    public void inAppProductsGrantOnlyWhenPaid() throws Exception {
        profile.setHints(0);
        profile.setMagic(0);
        // Tapping the paid row and passing hints10_magic5 to increment changes nothing; only
        // getValue with hints50_magic20 adds 50 hints and 20 magic.
        tap(5);
        shop.increment("hints10_magic5", 1);
        assertEquals("0/0", counts());
        shop.getValue("hints50_magic20", 1);
        assertEquals("50/20", counts());
    }

    @Test
    public void rewardedVideoFailureSaysNotAvailable() throws Exception {
        profile.setHints(0);
        profile.setMagic(0);
        // ads.callback is whatever the shop registered on RecordingAds, called here as the ad
        // service would call it.
        tap(1);
        ads.callback.onFailed(-1, 0);
        assertEquals(Assets.getString("adNotAvailable"), labelOf(1));
        assertEquals("0/0", counts());
        // After the failure the video row stays tappable, and a reward on the second try grants 3
        // hints and 1 magic.
        assertFalse(button(1).isDisabled());
        tap(1);
        ads.callback.onReward("coins", 1);
        assertEquals("3/1", counts());
    }

    static String labelOf(int row) throws Exception {
        Field field = ShopScreen.class.getDeclaredField("priceLabels");
        field.setAccessible(true);
        return ((Label[]) field.get(shop))[row].getText().toString();
    }
}
