/*
 * Entry object for Freecell that wires the assets singleton, the FreeCellGameController, the
 * exit-confirm game screen and the loading screen, in that order, since each later piece takes the
 * earlier one. It also supplies factories: FreeCellGameData as the rules shaper, ScoreShaper for a
 * dated challenge, and a new TournamentGameController on each createLayout call. Configuration
 * objects such as table flags, the challenge table, store info, stats reporter, achievements, ad
 * config and the statistics store are built on first request and then reused. Card size is fixed
 * at 128 by 192, which the board reads when it builds its piles.
 */
package com.tortavex.solitaire.freecell;

import com.tortavex.solitaire.achievements.SpiderAchievements;
import com.tortavex.solitaire.achievements.SpiderStatsReporter;
import com.tortavex.solitaire.controller.FreeCellGameController;
import com.tortavex.solitaire.controller.FreeCellGameData;
import com.tortavex.solitaire.controller.ScoreShaper;
import com.tortavex.solitaire.controller.TournamentGameController;
import com.tortavex.solitaire.scoring.ScoreCalculator;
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

public class FreecellGame
    extends BaseGame
{

    ResultInfo gameInfo;
    ResultListener statsProvider;
    RuleSet achievements;
    AdConfig adConfig;

    private FlagArray cellFlags = null;
    StringTable challengeSet = null;

    public FreecellGame(LevelProgress adController, EventSink analytics, Analytics billing)
    {
        // The no-argument constructor runs first, so the three services are assigned only after
        // the controller and both screens have been built.
        this();
        this.adController = adController;
        this.analytics = analytics;
        this.billing = billing;
    }

    public FreecellGame()
    {
        this.assets = Assets.getInstance();

        // The controller must exist before the game screen, which takes it, and the game screen
        // before the loading screen, which takes the screen.
        controller = new FreeCellGameController(this);

        gameScreen = new ExitConfirmScreen(this, controller, assets);

        this.loadingScreen = new LoadingScreen(assets, this, gameScreen);
    }

    @Override
    public SavableShape createChallenge(DayRecord dayRecord)
    {
        // The round state comes from the given day record. The delegate is null, which passes the
        // ViewProvider check in ScoreShaper.setDefinition.
        return new ScoreShaper(null, dayRecord);
    }

    @Override
    public String getPrefix(boolean daysScreen)
    {
        // The same prefix is returned whether or not daysScreen is set.
        return "freecell_";
    }


    @Override
    public SavableShape createRules()
    {
        return new FreeCellGameData();
    }


    @Override
    public FlagArray getTableConfig()
    {
        if (cellFlags == null)
        {
            // Built once and cached. Of the twelve entries, only indexes 4 to 9 are true.
            cellFlags = new FlagArray(new boolean[]{false, false, false, false, true, true, true, true, true, true, false, false});
        }
        return cellFlags;
    }

    @Override
    public StringTable getChallengeList()
    {
        if (challengeSet == null)
        {
            // Built once on first call from two string tables and a map. The map is an anonymous
            // HashMap subclass whose instance initializer runs the three puts.
            challengeSet =
                    new StringTable(new String[][]
                            {
                                    {"challenge0", "freecell_challengeDesc0"},
                                    {"challenge1", "freecell_challengeDesc1"},
                                    {"challenge2", "freecell_challengeDesc2"}
                            },
                            new String[][]
                                    {
                                            {"freecell_challengeDesc0", "twoplayers"},
                                            {"freecell_challengeDesc0", "fourplayers"},
                                            {"freecell_challengeDesc0", "twoplayers"},
                                            {"freecell_challengeDesc0", "fourplayers"}
                                    },
                            new HashMap<String, String>()
                            {{
                                put("watermark", "logofreecell");
                                put("stat1", "statOneCard");
                                put("stat3", "statThreeCard");
                            }});
        }
        return challengeSet;
    }

    @Override
    public ResultInfo getStoreInfo()
    {
        if (gameInfo == null)  gameInfo = new ResultInfo("https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID", "FC_EVERYDAY", "FC_PROFILE");
        return gameInfo;
    }

    @Override
    public TournamentApi createLayout()
    {
        // Unlike the cached getters, this returns a new controller on every call.
        return new TournamentGameController(this);
    }

    @Override
    public ResultListener getPlatformServices()
    {
        if (statsProvider == null)
        {
            statsProvider = new SpiderStatsReporter(this);
        }
        return statsProvider;
    }

    @Override
    public RuleSet getFeedback()
    {
        if (achievements == null) achievements = new SpiderAchievements();
        return achievements;
    }

    @Override
    public AdConfig getAdConfig()
    {
        if (adConfig == null)
        {
            adConfig = new AdConfig("ADMOB_APP_ID",
                    "ADMOB_AD_UNIT_ID_1",
                    "ADMOB_AD_UNIT_ID_2",
                    "ADMOB_AD_UNIT_ID_3");
        }
        return adConfig;
    }

    @Override
    public Statistics getStatsStore ()
    {
        // History and saved data load only when the store is first created. Both loads read the
        // statistics file, and loadAll also receives the hourly one.
        if (statsStore == null)
        {
            statsStore = new ScoreCalculator();
            statsStore.loadHistory(getPreferences().getProgressPreferences());
            statsStore.loadAll(getPreferences().getProgressPreferences(), getPreferences().getTimeslicePreferences());
        }
        return statsStore;
    }
    
    /**
     * Fixed sizes, not scaled to the screen. BaseBoard derives its column gap from eight of these
     * widths.
     */
    public int getCardWidth() {
        return 128;
    }
    
    public int getCardHeight() {
        return 192;
    }

}
