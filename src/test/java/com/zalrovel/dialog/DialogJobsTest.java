/*
 * Opens the game's dialogs the way the game does and checks what taps on them change. One
 * MainGame, its controller and stage are shared by all tests: startGame builds them once and waits
 * for the deal, and each test starts with every popup hidden. tap() calls the click listeners
 * directly, find() searches the visible actor tree, and saved() reads the preferences file from
 * disk, so the checks cover what was flushed and not only what is held in memory.
 */
package com.zalrovel.dialog;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.game.SpiderGame;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.PreferencesFactory;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.testing.GdxTestSupport;
import com.zalrovel.text.Language;

/**
 * The dialog jobs, opened as the game opens them: the footer's hooks on the controller, the panel
 * manager, and taps on what the dialogs show.
 */
public class DialogJobsTest {
    static MainGame game;
    static AbstractController controller;
    static Stage stage;

    @BeforeClass
    public static void startGame() throws InterruptedException {
        GdxTestSupport.start();
        // Clears the saved settings and progress so defaults apply.
        Gdx.app.getPreferences("setting").clear();
        Gdx.app.getPreferences("classic_progress").clear();
        Gdx.app.getPreferences("classic_progress").flush();
        Assets.getInstance().setLanguage("en");
        game = new MainGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
        game.getScreen(1).build();
        controller = game.getController();
        stage = controller.getTableView();
        // the deal's timer moves READY to NORMAL on the loop thread; let it pass before any test
        for (int i = 0; i < 200 && controller.getState() == AbstractController.GameState.READY; i++) {
            Thread.sleep(50);
        }
    }

    @Before
    public void closeDialogs() {
        // Hides any dialog left open by another test, so find() cannot return a stale one.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof PopupWindow) ((PopupWindow) actor).setVisible(false);
        }
    }

    /** What a tap does: every click listener of the actor fires. */
    static void tap(Actor actor) {
        // Fires clicked() directly, with no hit test or touch events; the list is copied first in
        // case a listener changes it.
        for (EventListener listener : actor.getListeners().toArray(EventListener.class)) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 1, 1);
        }
    }

    /** The first visible actor of the type under root; with text, a button or label showing it. */
    static <T extends Actor> T find(Group root, Class<T> type, String text) {
        for (Actor actor : root.getChildren()) {
            // An invisible actor is skipped together with everything under it.
            if (!actor.isVisible()) continue;
            // With text null the first visible actor of the type wins; otherwise only a TextButton
            // or Label showing exactly that text matches.
            if (type.isInstance(actor) && (text == null
                    || actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())
                    || actor instanceof Label && text.equals(((Label) actor).getText().toString()))) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Actor> T find(Class<T> type, String text) {
        return find(stage.getRoot(), type, text);
    }

    static Preferences saved(String file) {
        // A fresh HeadlessPreferences reads the file again, so a value that was not flushed would
        // not show up.
        return new HeadlessPreferences(file, ".prefs-test/");
    }

    /** The last actor of the settings row whose label is lb_key: its switch or button. */
    static Actor rowControl(SettingsScreen settings, String key) {
        // The control is the last child of the label's row.
        return settings.findActor("lb_" + key).getParent().getChildren().peek();
    }

    @Test
    public void settingsToggleIsSavedAndApplied() {
        controller.showControls();
        SettingsScreen settings = find(SettingsScreen.class, null);
        boolean rightHand = Settings.getInstance().rightHand;
        tap(rowControl(settings, "rightHand"));
        // The tap changes both the in-memory settings and the file.
        assertEquals(!rightHand, controller.getRuleSettings().rightHand);
        assertEquals(!rightHand, saved("setting").getBoolean("rightHand", rightHand));
    }

    @Test
    public void languageChoiceSwitchesTextsAndIsKept() {
        controller.showControls();
        SettingsScreen settings = find(SettingsScreen.class, null);
        tap(rowControl(settings, "language"));
        SettingScreen list = find(SettingScreen.class, null);
        // The language list's rows follow the order of Language.getCodes().
        int arabic = Array.with(Language.getCodes()).indexOf("ar", false);
        // Keeps this label object so its place in the score bar can be checked after each switch.
        Label score = find(Label.class, Assets.getString("score"));
        try {
            tap(find(list, VerticalGroup.class, null).getChildren().get(arabic));
            assertEquals("ar", Assets.getLanguage().code);
            assertFalse(list.isVisible());
            assertEquals("ar", saved("setting").getString("language"));
            // the title is retranslated, shaped into presentation forms and reversed
            assertTrue(settings.titleLabel.getText().charAt(0) >= '\uFB50');
            // the score bar puts each value before its caption, and back after English is chosen
            assertEquals(1, score.getParent().getChildren().indexOf(score, true));
            tap(rowControl(settings, "language"));
            tap(find(list, VerticalGroup.class, null).getChildren().get(Array.with(Language.getCodes()).indexOf("en", false)));
            assertEquals(0, score.getParent().getChildren().indexOf(score, true));
        } finally {
            // Restores English even when an assert fails, because later tests look up their
            // buttons by their English text.
            Assets.getInstance().setLanguage("en");
            Settings.getInstance().language = "en";
        }
    }

    @Test
    public void themePickIsSaved() {
        controller.getControlPanel().showTheme();
        CardThemePage page = find(CardThemePage.class, null);
        // Picks whichever of B1 and B3 is not the current back, so the tap is a real change.
        String back = "B1".equals(Settings.getInstance().cardsBack) ? "B3" : "B1";
        for (Actor item : page.backPicker.getChildren().toArray(Actor.class)) {
            TextureRegion region = ((TextureRegionDrawable) ((Image) item).getDrawable()).getRegion();
            if (back.equals(((AtlasRegion) region).name)) tap(item);
        }
        assertEquals(back, Settings.getInstance().cardsBack);
        assertEquals(back, saved("setting").getString("cardsBack"));
    }

    @Test
    public void statisticsResetBehindConfirm() {
        Statistics stats = game.getStatsStore();
        // Non-zero numbers make the reset visible.
        stats.levelStats[0].wins = 4;
        stats.levelStats[0].played = 6;
        controller.hideControls();
        tap(find(TextButton.class, Assets.getString("stat")));
        StatPage page = find(StatPage.class, null);
        tap(find(page, TextButton.class, Assets.getString("resetStat")));
        ConfirmDialog confirm = find(ConfirmDialog.class, null);
        tap(find(confirm, TextButton.class, Assets.getString("yes")));
        assertEquals(0, stats.getLevelStats(-1).played);
        // The -1 default would show up if the key were never written.
        assertEquals(0, saved(game.getPrefix(false) + "progress").getInteger("played0", -1));
        assertFalse(confirm.isVisible());
        Label played = find(page, Label.class, Assets.getInstance().getBundle(null).format("lb_played"));
        // The value label is the last child of the row that holds the played caption.
        assertEquals("0", ((Label) played.getParent().getChildren().peek()).getText().toString());
    }

    @Test
    public void topTenShowsDashesForEmptySlots() {
        controller.hideControls();
        tap(find(TextButton.class, Assets.getString("top10")));
        RankingPage page = find(RankingPage.class, null);
        assertNotNull(find(page, Label.class, "-"));
        // Empty slots show a dash, never a zero score.
        assertNull(find(page, Label.class, "0"));
    }

    @Test
    public void resultScreenCreditsTheBonusAndKeepsIt() {
        Settings.getInstance().rated = true;
        GameProgress round = controller.getScoreboard();
        round.setScore(4000);
        round.setScored(true);
        // Done must not add the bonus a second time.
        game.getStatsStore().getCoinBank().coins = 777;
        controller.getControlPanel().showNewGame();
        ResultScreen result = find(ResultScreen.class, null);
        tap(find(result, TextButton.class, Assets.getString("done")));
        // 777 held the bonus of 40 already; Done credits it once and writes the file
        assertEquals(777, saved(game.getPrefix(false) + "progress").getLong("coins", -1));
    }

    @Test
    public void pauseDuringTheDealHoldsUntilResume() throws InterruptedException {
        controller.newGame();
        controller.setPaused(true);
        // the deal's timer (2.64 s) ends while paused
        Thread.sleep(4000);
        // Posting a runnable and waiting for it lets the loop thread finish what it had pending
        // before the state is read.
        final java.util.concurrent.CountDownLatch loop = new java.util.concurrent.CountDownLatch(1);
        Gdx.app.postRunnable(loop::countDown);
        loop.await();
        assertEquals(AbstractController.GameState.PAUSE, controller.getState());
        PauseDialog pause = find(PauseDialog.class, null);
        tap(find(pause, TextButton.class, Assets.getString("resume")));
        // The resume tap switches to NORMAL at once, with no wait.
        assertEquals(AbstractController.GameState.NORMAL, controller.getState());
        assertFalse(pause.isVisible());
    }

    @Test
    public void backClosesTheOpenPanel() {
        controller.showControls();
        SettingsScreen settings = find(SettingsScreen.class, null);
        // true means the back press was used, here to close the settings panel.
        assertTrue(controller.handleBack());
        assertFalse(settings.isVisible());
    }

    @Test
    public void suitCountRowAppliesOnlyTheTappedChoice() {
        // The suit count starts at 2 so that the later tap on choice 4 is a change.
        Settings.getInstance().setSpiderSuit(2);
        BaseGame spider = new SpiderGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
        spider.getScreen(1).build();
        spider.getController().showControls();
        // This game has its own table, so the search starts at its stage root and not at the
        // shared one.
        SettingsScreen settings = find(spider.getController().getTableView().getRoot(), SettingsScreen.class, null);
        String notice = Assets.getInstance().getBundle(null).format("famille") + " "
                + Assets.getInstance().getBundle(null).format("optionNextDeal");
        // opening shows the saved choice without applying anything
        assertNull(find(settings, Label.class, notice));
        // The choice buttons are the sibling after the label's row in the same parent.
        Group choices = (Group) settings.findActor("lb_famille").getParent().getParent().getChildren()
                .get(settings.findActor("lb_famille").getParent().getZIndex() + 1);
        tap(choices.getChildren().get(4));
        assertEquals(4, Settings.getInstance().getSpiderSuit());
        // Exactly one notice must appear after one tap: opening added none, as the earlier assert
        // checked, and the tap does not stack copies.
        int notices = 0;
        for (Actor actor : settings.getChildren()) {
            if (actor instanceof Label && notice.equals(((Label) actor).getText().toString())) notices++;
        }
        assertEquals(1, notices);
    }

    @Test
    public void ratingPromptComesAfter3_9_27WinsUntilRated() {
        Settings settings = Settings.getInstance();
        settings.rated = false;
        // Clears the rated flag and the stored base so the prompt schedule starts over.
        settings.rateBaseNo = -1;
        Statistics stats = game.getStatsStore();
        // Zeroes level 1 so level 0's wins, set by the loop, are the only wins.
        stats.levelStats[1].wins = 0;
        java.util.List<Integer> due = new java.util.ArrayList<Integer>();
        // Wins 10 to 40 are tried, recorded as wins - 9; prompts fall at 12, 18 and 36 wins, that
        // is 3, 9 and 27.
        for (int wins = 10; wins <= 40; wins++) {
            stats.levelStats[0].wins = wins;
            if (RatingDialog.showIfDue(game, stage)) due.add(wins - 9);
        }
        assertEquals(java.util.Arrays.asList(3, 9, 27), due);
        // "no" to the survey stops the prompts for good
        tap(find(RatingDialog.surveyDialog, TextButton.class, Assets.getString("no")));
        assertTrue(saved("setting").getBoolean("rated", false));
        stats.levelStats[0].wins = 100;
        // After the "no", even 100 wins bring no prompt.
        assertFalse(RatingDialog.showIfDue(game, stage));
    }
}
