/*
 * Configures a BaseGame for spider. The no-arg constructor builds the controller, the game screen
 * and the loading screen in that order, because the screen takes the controller and the loading
 * screen takes the screen. The three-arg constructor runs it first and then stores the ad, event
 * and billing handles on inherited fields. The remaining overrides return factories and objects
 * built lazily on first call and cached in fields, so later calls get the same instance: table
 * flags, challenge strings, store info, reporter, rule set, ad ids and the statistics store.
 */
package com.tortavex.solitaire.game;

import com.tortavex.solitaire.achievement.AchievementTable;
import com.tortavex.solitaire.achievement.AchievementReporter;
import com.tortavex.solitaire.game.factory.EvdGameController;
import com.tortavex.solitaire.game.factory.NormalGameController;
import com.tortavex.solitaire.game.factory.SpiderGameController;
import com.tortavex.solitaire.scoring2.DeckIndexSelector;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.Assets;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.EventSink;
import com.zalrovel.d.tracking.LevelProgress;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.screen.ExitConfirmScreen;
import com.zalrovel.screen.LoadingScreen;
import com.zalrovel.stats.ResultListener;
import com.zalrovel.stats.RuleSet;
import com.zalrovel.ui.data.FlagArray;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.ui.data.StringTable;

import java.util.HashMap;

public class SpiderGame extends BaseGame {
    ResultListener statsReporter;
	RuleSet achievements;
    AdConfig ads;
    private ResultInfo storeInfo;
	private FlagArray layoutFlags = null;
    StringTable metadata = null;
    public SpiderGame(LevelProgress adController, EventSink analytics, Analytics billing) {
		this();
		this.adController = adController;
		this.analytics = analytics;
		this.billing = billing;
	}
	public SpiderGame() {
		this.assets = Assets.getInstance();
		controller = new SpiderGameController(this);
		gameScreen = new ExitConfirmScreen(this, controller, assets);
	    loadingScreen = new LoadingScreen(assets, this, gameScreen);
    }

	@Override
	public SavableShape createChallenge(DayRecord date) {
		// A fresh controller is built for the given day on every call, with null as its first
		// argument.
		return new EvdGameController(null, date);
	}
	@Override
    public SavableShape createRules() {
		// Unlike the cached getters below, this returns a new controller on every call.
		return new NormalGameController();
	}

	@Override
	public FlagArray getTableConfig() {
		if (layoutFlags == null) {
			// Twelve flags: the first four are false and the remaining eight true.
			layoutFlags = new FlagArray(new boolean[]{
					false, false, false, false,
					true, true, true, true, true,
					true, true, true
			});
		}
		return layoutFlags;
	}
    /**
     * Fixed pixel size. BaseSolitaireScreen.refreshLayout sizes every pile from this and
     * getCardHeight.
     */
    public int getCardWidth() {
        // 52 * 2 = 104.
        return 52 * 2;
    }
    @Override
    public String getPrefix(boolean isChallenge) {
        // The flag is ignored, so challenge and normal games share one prefix.
        return "spider_";

    }

	public int getCardHeight() {
		// 6 + 50 * 3 = 156, so with getCardWidth a card is 104 by 156.
		return 6 + 50 * 3;
	}
	@Override
	public TournamentApi createLayout() {
		// Returns null, so no layout object comes from this game.
		return null;
	}
    @Override
    public StringTable getChallengeList() {
        if (metadata == null) {
            // Built once from three challenge rows, four two-column pairs and a map of three extra
            // named entries.
            metadata = new StringTable(new String[][] {
                    {"challenge0", "spider_onesuit"},
                    {"challenge1", "spider_challengeDesc1"},
                    {"challenge2", "spider_twosuit"},
            },
                    new String[][] {
                            {"spider_onesuit", "twoplayers"},
                            {"spider_onesuit", "fourplayers"},
                            {"spider_twosuit", "twoplayers"},
                            {"spider_twosuit", "fourplayers"},
                    }, new HashMap<String, String>() { {
                // The double-brace form is an anonymous HashMap subclass whose instance
                // initializer runs these puts.
                put("watermark", "logospider");
                put("stat1", "spider_onesuit");
                put("stat3", "spider_twosuit");

             } });
        }
        return metadata;
    }

    @Override
    public ResultInfo getStoreInfo() {
        if (storeInfo == null) {
            storeInfo = new ResultInfo("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID",
                    "SP_EVERYDAY", "SP_PROFILE");
        }
        return storeInfo;
    }
    @Override
    public ResultListener getPlatformServices() {
        if (statsReporter == null) {
            statsReporter = new AchievementReporter(this);
        }
        return statsReporter;
    }
    @Override
    public RuleSet getFeedback() {
        if (achievements == null) {
            achievements = new AchievementTable();
        }
        return achievements;
    }

    @Override
    public AdConfig getAdConfig() {
        if (ads == null) {
            ads = new AdConfig("ADMOB_APP_ID", // app id
                    "ADMOB_AD_UNIT_ID_1",
                    "ADMOB_AD_UNIT_ID_2",
                    "ADMOB_AD_UNIT_ID_3"
            		);
        }
        return ads;
    }

	@Override
	public Statistics getStatsStore() {
		if (statsStore == null) {
			// The field is assigned before loading, and history is loaded before loadAll; both
			// reads use the progress preferences, and loadAll also takes the timeslice
			// preferences.
			statsStore = new DeckIndexSelector();
			statsStore.loadHistory(getPreferences().getProgressPreferences());
			statsStore.loadAll(getPreferences().getProgressPreferences(), getPreferences().getTimeslicePreferences());
		}
		return statsStore;
	}
}
