/*
 * Holds what one solitaire variant shares: service objects, assets, a controller, screens and
 * lazily made stores. A subclass constructor must fill the protected fields before libGDX calls
 * create(), because create builds and shows loadingScreen at once. Preferences, day records, the
 * player profile and the screens for phases 2 to 4 are made on first request and then cached, so
 * later calls return the same objects. The services may stay null; showAd and logEvent check for
 * that before using them.
 */
package com.zalrovel.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.zalrovel.assets.textures.PreferencesFactory;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.DayRecordStore;
import com.zalrovel.common.Assets;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.EventSink;
import com.zalrovel.d.tracking.LevelProgress;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.screen.EverydayScreen;
import com.zalrovel.screen.LoadingScreen;
import com.zalrovel.screen.PanelScreen;
import com.zalrovel.screen.StageScreen;
import com.zalrovel.screen.TourScreen;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.stats.ResultListener;
import com.zalrovel.stats.RuleSet;
import com.zalrovel.ui.data.FlagArray;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.ui.data.StringTable;

/**
 * One game of the collection: its services, its assets, its controller and its screens. The
 * collection is the root game that libGDX runs; each variant's game is its child.
 */
public abstract class BaseGame extends Game {

    protected Assets assets;
    protected LevelProgress adController;
    protected EventSink analytics;
    protected Analytics billing;
    protected AbstractController controller;
    protected StageScreen gameScreen;
    protected StageScreen loadingScreen;
    protected Statistics statsStore;

    private BaseGame parent;
    private StageScreen everydayScreen, tourScreen, panelScreen;
    private PreferencesFactory preferences;
    private DayRecordStore challenges;
    private PlayerProfile profile;

    @Override
    public void create() {
        // Every screen handles BACK itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Building comes before setScreen, so the loading screen is complete when it is shown.
        loadingScreen.build();
        setScreen(loadingScreen);
    }

    public BaseGame getRoot() {
        // Walks up the parent links: a game with no parent is its own root, and a child returns
        // its parent's root.
        return parent != null ? parent.getRoot() : this;
    }

    public void setParent(BaseGame parent) {
        this.parent = parent;
    }

    /**
     * 1 the game screen, 2 the daily challenge, 3 the tournament lobby, 4 the tournament round;
     * each is built on first use and kept.
     */
    public StageScreen getScreen(int phase) {
        // Phase 0 is the loading screen and any unknown phase gives null. A lazily built screen
        // keeps the controller or layout it got on its first call, so replacing controller later
        // does not reach an existing EverydayScreen.
        switch (phase) {
            case 0:
                return loadingScreen;
            case 1:
                return gameScreen;
            case 2:
                if (everydayScreen == null) {
                    everydayScreen = new EverydayScreen(controller);
                    everydayScreen.build();
                }
                return everydayScreen;
            case 3:
                if (tourScreen == null) {
                    tourScreen = new TourScreen(this);
                    tourScreen.build();
                }
                return tourScreen;
            case 4:
                if (panelScreen == null) {
                    panelScreen = new PanelScreen(this, createLayout(), assets);
                    panelScreen.build();
                }
                return panelScreen;
            default:
                return null;
        }
    }

    public StageScreen getGameScreen() {
        return gameScreen;
    }

    public abstract SavableShape createChallenge(DayRecord dayRecord);

    public abstract SavableShape createRules();

    public abstract FlagArray getTableConfig();

    public abstract StringTable getChallengeList();

    public abstract ResultInfo getStoreInfo();

    public abstract TournamentApi createLayout();

    public abstract ResultListener getPlatformServices();

    public abstract RuleSet getFeedback();

    public abstract AdConfig getAdConfig();

    public abstract String getPrefix(boolean daysScreen);

    public abstract Statistics getStatsStore();

    public PreferencesFactory getPreferences() {
        // The prefix is read once with false and cached in the factory, so getPrefix(false) must
        // not change over the game's life.
        if (preferences == null) {
            preferences = new PreferencesFactory(getPrefix(false));
        }
        return preferences;
    }

    public DayRecordStore getChallenges() {
        if (challenges == null) {
            challenges = new DayRecordStore(this);
        }
        return challenges;
    }

    /** The tournament player's profile, loaded on first use. */
    public PlayerProfile getProfile() {
        if (profile == null) {
            // Reads this game's player preferences, so each variant keeps its own profile; load
            // runs only on the first call.
            profile = new PlayerProfile(getPreferences().getPlayerPreferences());
            profile.load();
        }
        return profile;
    }

    public Assets getAssets() {
        return assets;
    }

    public LevelProgress getAdController() {
        return adController;
    }

    public EventSink getAnalytics() {
        return analytics;
    }

    public Analytics getBilling() {
        return billing;
    }

    public AbstractController getController() {
        return controller;
    }

    /** Ad 0 is the interstitial, 1 the banner (+100 shows, -100 hides), 2 the rewarded video. */
    public void showAd(int ad, int level) {
        // Nothing happens when there is no ad controller or when select returns null for the
        // number; level goes unchanged to the selected object's show.
        LevelProgress selected = adController == null ? null : adController.select(ad);
        if (selected != null) {
            selected.show(level);
        }
    }

    /** Logs a user event (a setting, a shop item, an ad) through analytics. */
    public void logEvent(String event) {
        if (analytics != null) {
            // The category is this game's prefix and the label is empty, e.g. MainGame logs
            // ("classic_", event, "").
            analytics.log(getPrefix(false), event, "");
        }
    }
}
