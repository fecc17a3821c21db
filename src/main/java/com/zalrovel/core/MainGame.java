/*
 * Sets up the classic variant and holds the static layout sizes that the screens read. Its
 * constructors build the assets, controller and screens first and then attach the services. The
 * overridden factories either create a new object on every call (challenge, rules, tournament
 * layout) or build it once and cache it (flags, challenge list, store info, reporter, rules set,
 * ad config, statistics). Every preference and log key of this game starts with "classic_".
 */
package com.zalrovel.core;

import com.badlogic.gdx.Gdx;
import com.zalrovel.assets.textures.SolvedScoring;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.common.Assets;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.EventSink;
import com.zalrovel.d.tracking.LevelProgress;
import com.zalrovel.game.controller.ChallengeController;
import com.zalrovel.game.controller.GameController;
import com.zalrovel.game.controller.NormalModeHandler;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.game.controller.TournamentController;
import com.zalrovel.screen.ExitConfirmScreen;
import com.zalrovel.screen.LoadingScreen;
import com.zalrovel.stats.DefaultRules;
import com.zalrovel.stats.ResultListener;
import com.zalrovel.stats.ResultReporter;
import com.zalrovel.stats.RuleSet;
import com.zalrovel.ui.data.FlagArray;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.ui.data.StringTable;

import java.util.HashMap;

/**
 * The classic (Klondike) game, and the layout sizes every screen shares. Sizes are virtual units
 * of a portrait screen 1080 wide; the height follows the device's aspect.
 */
public class MainGame extends BaseGame {

    /**
     * The fixed virtual width. Heights are computed from it, so sizes stay in proportion on every
     * device.
     */
    private static final int SCREEN_WIDTH = 1080;
    private static final int CARD_WIDTH = 128;
    private static final int CARD_HEIGHT = 192;

    /** Column steps of a face-down and of a face-up card. */
    public static int faceDownStep = 30;
    /**
     * Both steps are public mutable statics shared by every game, so a change alters
     * getCardSpacing everywhere.
     */
    public static int faceUpStep = 60;

    /**
     * Package-private caches, each filled on the first call of its getter.
     */
    ResultListener reporter;
    RuleSet rules;
    AdConfig adConfig;
    private ResultInfo storeInfo;
    private FlagArray tableFlags;
    private StringTable challenges;

    public MainGame(LevelProgress adController, EventSink analytics, Analytics billing) {
        // Runs the no-argument constructor first, so settings, controller and screens exist before
        // the three services are set.
        this();
        // Until these assignments the services are null. A game made with the no-argument
        // constructor keeps them null, which BaseGame.showAd and logEvent accept.
        this.adController = adController;
        this.analytics = analytics;
        this.billing = billing;
    }

    public MainGame() {
        this.assets = Assets.getInstance();
        // The controller comes first because the game screen is built with it, and the game screen
        // comes before the loading screen, which receives it.
        controller = new GameController(this);
        gameScreen = new ExitConfirmScreen(this, controller, assets);
        loadingScreen = new LoadingScreen(assets, this, gameScreen);
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        // Before the backend exists or while the width is 0, this fallback avoids dividing by
        // zero.
        if (Gdx.graphics == null || Gdx.graphics.getWidth() == 0) {
            return 1920;
        }
        // A 1080x2340 device gives 1080 * 2340 / 1080 = 2340. A 1200x1600 device gives 1440, which
        // max raises to 1920. The product is formed before the division, so the integer result
        // truncates only once.
        return Math.max(1920, SCREEN_WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
    }

    /** A card's width; a pile is as wide. */
    public static int getCardWidth() {
        return CARD_WIDTH;
    }

    /** A card's height; a pile's row is as high. */
    public static int getCardHeight() {
        return CARD_HEIGHT;
    }

    public static int getCardWidth(int divisor) {
        // Integer division, e.g. divisor 3 gives 128 / 3 = 42 and getCardHeight(5) gives 38; a
        // divisor of 0 throws ArithmeticException.
        return CARD_WIDTH / divisor;
    }

    public static int getCardHeight(int divisor) {
        return CARD_HEIGHT / divisor;
    }

    public static int getCardSpacing(boolean faceDown) {
        return faceDown ? faceDownStep : faceUpStep;
    }

    public static int getMargin() {
        return 20;
    }

    /** The score bar at the top of a table. */
    public static int getTopBarHeight() {
        return 120;
    }

    /** The footer's buttons. */
    public static int getBannerHeight() {
        return 144;
    }

    /** The tournament's ranking panel. */
    public static int getDesignWidth() {
        return 330;
    }

    /** The tournament's header holds its ranking panel. */
    public static int getHeaderHeight() {
        // The header is as high as the ranking panel is wide, 330 units.
        return getDesignWidth();
    }

    @Override
    public SavableShape createChallenge(DayRecord dayRecord) {
        // Each call gives a new controller, and its first argument is null.
        return new ChallengeController(null, dayRecord);
    }

    @Override
    public SavableShape createRules() {
        // Unlike the cached getters, this returns a new handler on every call.
        return new NormalModeHandler();
    }

    @Override
    public FlagArray getTableConfig() {
        // Every row but the spider ones (famille, restrict).
        if (tableFlags == null) {
            // Twelve flags, built once; only indexes 10 and 11 are false.
            tableFlags = new FlagArray(new boolean[]{
                    true, true, true, true, true, true, true, true, true, true, false, false});
        }
        return tableFlags;
    }

    @Override
    public StringTable getChallengeList() {
        if (challenges == null) {
            // Three challenge key and description pairs, four stat and player-count rows, and a
            // map from short stat keys to the full string keys.
            challenges = new StringTable(new String[][]{
                    {"challenge0", "challengeDesc0"},
                    {"challenge1", "challengeDesc1"},
                    {"challenge2", "challengeDesc2"},
            }, new String[][]{
                    {"statOneCard", "twoplayers"},
                    {"statOneCard", "fourplayers"},
                    {"statThreeCard", "twoplayers"},
                    {"statThreeCard", "fourplayers"},
            }, new HashMap<String, String>() {{
                // Filled through an anonymous HashMap subclass; only stat1 and stat3 are mapped.
                put("stat1", "statOneCard");
                put("stat3", "statThreeCard");
            }});
        }
        return challenges;
    }

    @Override
    public ResultInfo getStoreInfo() {
        if (storeInfo == null) {
            storeInfo = new ResultInfo("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID",
                    "CL_EVERYDAY", "CL_PROFILE");
        }
        return storeInfo;
    }

    @Override
    public TournamentApi createLayout() {
        // A new controller on each call; BaseGame calls this once, when it builds the phase-4
        // screen.
        return new TournamentController(this);
    }

    @Override
    public ResultListener getPlatformServices() {
        if (reporter == null) {
            // The reporter is given this game and cached for later calls.
            reporter = new ResultReporter(this);
        }
        return reporter;
    }

    @Override
    public RuleSet getFeedback() {
        if (rules == null) {
            rules = new DefaultRules();
        }
        return rules;
    }

    @Override
    public AdConfig getAdConfig() {
        if (adConfig == null) {
            adConfig = new AdConfig("ADMOB_APP_ID", "ADMOB_AD_UNIT_ID_1", "ADMOB_AD_UNIT_ID_2",
                    "ADMOB_AD_UNIT_ID_3");
        }
        return adConfig;
    }

    @Override
    public String getPrefix(boolean daysScreen) {
        // Both values of the flag give the same prefix, so this game's preferences and logs always
        // use "classic_".
        return "classic_";
    }

    @Override
    public Statistics getStatsStore() {
        // The first call loads the history and then the full statistics from the progress
        // preferences. The full load also reads the time-slice preferences, and later calls return
        // the cached store.
        if (statsStore == null) {
            statsStore = new SolvedScoring();
            statsStore.loadHistory(getPreferences().getProgressPreferences());
            statsStore.loadAll(getPreferences().getProgressPreferences(), getPreferences().getTimeslicePreferences());
        }
        return statsStore;
    }
}
