/*
 * Acts as one game that wraps several solitaire variants. The current variant string picks a
 * per-variant game, which is created lazily and cached, and most calls for screens, rules, stats,
 * preferences and challenges are forwarded to it. The collection screen, store info, ad config,
 * prefix and the shared reporter and rule set are answered here. setVariant only changes the key,
 * so the next forwarded call switches to the other game.
 */
package com.tortavex.solitaire.collection;

import com.tortavex.solitaire.collection.rules.AchievementRules;
import com.tortavex.solitaire.collection.rules.StatsReporter;
import com.tortavex.solitaire.collection.screen.CollectionScreen;
import com.tortavex.solitaire.freecell.FreecellGame;
import com.tortavex.solitaire.game.SpiderGame;
import com.zalrovel.common.Assets;
import com.zalrovel.assets.textures.PreferencesFactory;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.EventSink;
import com.zalrovel.d.tracking.LevelProgress;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.DayRecordStore;
import com.zalrovel.ui.data.FlagArray;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.ui.data.StringTable;
import com.zalrovel.screen.LoadingScreen;
import com.zalrovel.screen.StageScreen;
import com.zalrovel.stats.ResultListener;
import com.zalrovel.stats.RuleSet;

import java.util.HashMap;
import java.util.Map;

public class GameCollection extends BaseGame {

    public static final String[] gameNames =
            {"classic_1", "spider_1", "freecell_1",
                    "classic_2", "spider_2", "freecell_2",
                    "classic_3", "spider_3", "freecell_3"};

    private Map<String, BaseGame> gamesByVariant;
    private String variant = "classic";
    /**
     * Filled per variant by getStoreInfo, and entries are never removed.
     */
    private Map<String, ResultInfo> profilesByVariant = new HashMap<>();
    ResultListener leaderboardProvider;
    RuleSet achievementProvider;

    AdConfig adConfig;

    public GameCollection(LevelProgress adController, EventSink analytics, Analytics billing) {
        // this() runs first, so the assets and both screens exist before the services are stored;
        // variant games read these service fields later, when currentGame first creates them.
        this();
        this.adController = adController;
        this.analytics =  analytics;
        this.billing = billing;
    }

    public GameCollection() {
        super();
        this.assets = Assets.getInstance(); // singleton assets
        gameScreen = new CollectionScreen(this, assets);
        loadingScreen = new LoadingScreen(assets, this, gameScreen);
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    private BaseGame currentGame() {
        if (gamesByVariant == null) {
            gamesByVariant = new HashMap<String, BaseGame>();
        }
        BaseGame game = gamesByVariant.get(variant);
        // Any variant other than "spider" or "freecell", unknown strings included, gets a
        // MainGame, cached under its own key.
        if (game == null) {
            if (variant.equals("spider")) {
                game = new SpiderGame(adController, analytics, billing);
            } else if (variant.equals("freecell")) {
                game = new FreecellGame(adController, analytics, billing);
            } else {
                game = new MainGame(adController, analytics, billing);
            }
            gamesByVariant.put(variant, game);
            // A new game is linked to this collection and its phase 1 screen is built, only once,
            // when the game is created.
            game.setParent(this);
            StageScreen screen = game.getScreen(1);
            screen.build();
        }
        return game;
    }

    @Override
    public StageScreen getScreen(int phase) {
        switch (phase) {
            // Phase 5 is the collection's own screen, and every other phase comes from the current
            // variant game.
            case 5:
                return gameScreen;
        }
        return currentGame().getScreen(phase);
    }

    @Override
    public SavableShape createChallenge(DayRecord dayRecord) {
        return currentGame().createChallenge(dayRecord);
    }

    @Override
    public SavableShape createRules() {
        return currentGame().createRules();
    }

    @Override
    public FlagArray getTableConfig() {
        return currentGame().getTableConfig();
    }

    @Override
    public StringTable getChallengeList() {
        return currentGame().getChallengeList();
    }

    @Override
    public ResultInfo getStoreInfo() {
        ResultInfo profile = profilesByVariant.get(variant);
        if (profile == null) {
            // The keys are built from the uppercased variant, so "spider" gives CL_SPIDER_EVERYDAY
            // and CL_SPIDER_PROFILE.
            profile = new ResultInfo(
                    "https://play.google.com/store/apps/details?id=com.tortavex.solitaire.collection",
                    "CL_" + variant.toUpperCase() + "_EVERYDAY",
                    "CL_" + variant.toUpperCase() + "_PROFILE"
            );
            profilesByVariant.put(variant, profile);
        }
        return profile;
    }

    @Override
    public TournamentApi createLayout() {
        return currentGame().createLayout();
    }

    @Override
    public ResultListener getPlatformServices() {
        if (leaderboardProvider == null) {
            // One reporter serves all variants and is built with this collection rather than with
            // a variant game.
            leaderboardProvider = new StatsReporter(this);
        }
        return leaderboardProvider;
    }

    @Override
    public RuleSet getFeedback() {
        if (achievementProvider == null) {
            // Like the reporter, a single rule set serves every variant.
            achievementProvider = new AchievementRules(this);
        }
        return achievementProvider;
    }

    @Override
    public AdConfig getAdConfig() {
        if (adConfig == null) {
            // Built on first request and reused after that.
            adConfig = new AdConfig(
                    "ca-app-pub-0000000000000000~0000000000",
                    "ca-app-pub-0000000000000000/0000000001",
                    "ca-app-pub-0000000000000000/0000000002",
                    "ca-app-pub-0000000000000000/0000000003"
            );
        }
        return adConfig;
    }

    @Override
    public String getPrefix(boolean daysScreen) {
        // Returns the same prefix for both values of daysScreen and for every variant.
        return "collection_";
    }

    @Override
    public Statistics getStatsStore() {
        // Stats, preferences and challenges follow the current variant, so they change after
        // setVariant, and calling these methods may create and build that variant's game.
        return currentGame().getStatsStore();
    }

    @Override
    public PreferencesFactory getPreferences() {
        return currentGame().getPreferences();
    }

    @Override
    public DayRecordStore getChallenges() {
        return currentGame().getChallenges();
    }
}
